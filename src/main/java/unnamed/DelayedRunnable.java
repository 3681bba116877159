package unnamed;

import android.text.Editable;

import com.belromex.aeview.AETextView;

import java.util.List;
import java.util.concurrent.RejectedExecutionException;

/**
 * Highlight steps of an AETextView. Kind 0 runs after a burst of edits, kind 1 when the window
 * is visible again after the spans were dropped, kind 2 starts a highlight run: the text is
 * parsed on the view's executor and the spans are applied on the main thread if the text did not
 * change meanwhile.
 */
public final class DelayedRunnable implements Runnable {
    public final AETextView view;
    public final byte kind;

    public DelayedRunnable(AETextView view, byte kind) {
        this.view = view;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
            case 1:
                view.scheduleHighlight();
                return;
            default:
                startHighlight();
        }
    }

    private void startHighlight() {
        final AETextView view = this.view;
        final Editable text = view.getText();
        if (text == null || view.executor == null || view.executor.isShutdown()) {
            return;
        }
        final Highlighter highlighter = view.syntax;
        // Texts over the size limit stay plain.
        if (text.length() > view.config.getSizeLimit()) {
            return;
        }
        final String snapshot = text.toString();
        final int stamp = view.changeCounter.get();
        view.highlighting = true;
        view.refreshPending = false;
        try {
            view.highlightTask = view.executor.submit(new Runnable() {
                @Override
                public void run() {
                    final List<int[]> spans;
                    try {
                        spans = highlighter.compute(snapshot);
                    } catch (RuntimeException e) {
                        view.highlighting = false;
                        return;
                    }
                    view.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            view.highlighting = false;
                            Editable current = view.getText();
                            // An edit since the snapshot makes the spans stale; the debounced
                            // runnable highlights again.
                            if (current != null && stamp == view.changeCounter.get()) {
                                Highlighter.apply(current, spans);
                                view.textDirty.set(false);
                            }
                        }
                    });
                }
            });
        } catch (RejectedExecutionException e) {
            view.highlighting = false;
        }
    }
}
