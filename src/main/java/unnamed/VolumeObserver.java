/*
 * Watches content changes and, on a change, hands the work to one background thread as a vl5 task
 * that receives this observer. While changing is true, further changes submit nothing. The
 * observer holds the context, the audio manager, a volume cache that starts at -1.0 and a zr5
 * listener, all reachable by that task through this object.
 */
package unnamed;

import android.content.Context;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.os.Handler;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

public final class VolumeObserver extends ContentObserver {
    public final Handler handler;
    public final Context context;
    public final AudioManager audioManager;
    public final zr5 listener;
    public final AtomicReference volumeCache;
    public final AtomicBoolean changing;
    public final ExecutorService executor;

    public VolumeObserver(final Handler handler, final Context context, final zr5 volumeState) {
        super(handler);
        this.volumeCache = new AtomicReference(Float.valueOf(-1.0f));
        this.changing = new AtomicBoolean(false);
        // A single-thread executor runs submitted tasks one at a time, in the order they were
        // submitted.
        this.executor = Executors.newSingleThreadExecutor();
        this.handler = handler;
        this.context = context;
        // "audio" is the value of Context.AUDIO_SERVICE, so this yields the system AudioManager.
        this.audioManager = (AudioManager) context.getSystemService("audio");
        this.listener = volumeState;
    }

    @Override
    public final void onChange(final boolean b) {
        // getAndSet does the check and the set in one atomic step, so concurrent calls submit only
        // one task; later changes are ignored until changing is set back to false.
        if (this.changing.getAndSet(true)) {
            return;
        }
        final vl5 task = new vl5(this, (byte) 9);
        this.executor.submit(task);
    }
}
