/*
 * Drives four screens under Robolectric: a searchable command list, a help page with collapsible
 * sections, an about page, and a rating screen. Each test builds the screen, then checks it
 * through its views, its dialogs and the intents it starts or returns. setUp stores a shell path
 * preference and waits for the app's background pool to go idle, because App.cacheMap is filled
 * there and a late task could overwrite the list a test puts in. Work that ends on the main thread
 * only shows up after the main looper is idled, so waitFor alternates idling with short sleeps
 * until a condition holds. Dialogs are read through ShadowDialog's latest dialog, so each one has
 * to be read right after the action that opens it.
 */
package com.belromex.qute;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.belromex.qute.ui.About;
import com.belromex.qute.ui.HelpActivity;
import com.belromex.qute.ui.HelpCommands;
import com.belromex.qute.ui.RateActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import unnamed.CommandItem;
import unnamed.EncryptedPrefs;
import unnamed.TaskRunner;

/**
 * Command help, help, about and rate, each started the way MainActivity's menu starts it.
 */
@RunWith(RobolectricTestRunner.class)
public class HelpScreensTest {

    @Before
    public void setUp() throws Exception {
        EncryptedPrefs.putStringPref("ex_path", "/bin/sh");
        // App's start fills App.cacheMap on TaskRunner's background pool (BackgroundTask 3), also
        // for the Applications of earlier tests: let those tasks end before a test puts its own list.
        Field pool = TaskRunner.class.getDeclaredField("BACKGROUND");
        // BACKGROUND is a private static field, so reflection with setAccessible is needed to
        // reach the executor, and the cast expects it to be a ThreadPoolExecutor.
        pool.setAccessible(true);
        ThreadPoolExecutor background = (ThreadPoolExecutor) pool.get(null);
        // Waits at most 600 × 50 ms = 30 s for the active count to reach zero, then carries on
        // without failing, so a task that never ends shows up later as a wrong list rather than
        // here.
        for (int i = 0; i < 600 && background.getActiveCount() > 0; i++) {
            Thread.sleep(50);
        }
    }

    /**
     * Polls up to 200 times, idling the main looper before each 50 ms sleep (about 10 s in all) so
     * results posted by background work get delivered; the final idle and assert make a condition
     * that never comes true fail the test instead of passing silently.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void commandHelpSearchesShowsHelpAndRunsTheCommand() throws Exception {
        ConcurrentHashMap<String, String> commands = new ConcurrentHashMap<>();
        commands.put("echo", "/bin/echo");
        commands.put("ls", "/bin/ls");
        // The two-entry map replaces the shared command cache, so an adapter count of 2 shows the
        // list was built from this map and not from an earlier one.
        App.cacheMap = commands;
        HelpCommands activity = Robolectric.buildActivity(HelpCommands.class,
                new Intent(RuntimeEnvironment.getApplication(), HelpCommands.class)).setup().get();
        // The adapter fills asynchronously, so searching before both items arrive would filter an
        // incomplete list.
        waitFor(() -> activity.adapter.items.size() == 2);

        SearchView search = (SearchView) activity.searchItem.getActionView();
        // setQuery with submit false still fires the text listener: "ech" keeps echo and drops ls,
        // leaving one filtered item.
        search.setQuery("ech", false);
        assertEquals(1, activity.adapter.filteredItems.size());
        assertEquals("echo", ((CommandItem) activity.adapter.filteredItems.get(0)).command);

        RecyclerView list = activity.findViewById(R.id.help_recyclerview);
        // RecyclerView creates view holders only after it has been measured and laid out; without
        // this, findViewHolderForAdapterPosition returns null.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Tapping the row opens a list dialog of actions, and item 0 of that list is the one that
        // asks the command for its help.
        AlertDialog actions = (AlertDialog) ShadowDialog.getLatestDialog();
        actions.getListView().performItemClick(null, 0, 0);

        // "echo --help" prints its argument: that text is the help shown, with Run.
        waitFor(() -> ShadowDialog.getLatestDialog() != actions);
        AlertDialog help = (AlertDialog) ShadowDialog.getLatestDialog();
        TextView message = help.findViewById(android.R.id.message);
        assertEquals("--help", message.getText().toString());
        // Run does not execute the command here: it finishes the activity with RESULT_OK and a
        // result intent naming the mode and the command, for the caller to act on.
        help.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs whatever the click posted to the main thread before the finish state and the result
        // are read.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(activity.isFinishing());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("EXEC_CMD", result.getStringExtra("qute_mode"));
        assertEquals("echo", result.getStringExtra("qute_cmd_name"));
    }

    @Test
    public void helpHeaderOpensAndClosesItsSection() {
        // The section body starts GONE; each header click toggles it, and while it is open the
        // header's state description is set to the expanded string.
        HelpActivity activity = Robolectric.buildActivity(HelpActivity.class).setup().get();
        TextView header = activity.findViewById(R.id.help_root_header);
        View body = activity.findViewById(R.id.help_root_body);
        assertEquals(View.GONE, body.getVisibility());
        header.performClick();
        assertEquals(View.VISIBLE, body.getVisibility());
        assertEquals(activity.getString(R.string.app_expanded), header.getStateDescription());
        header.performClick();
        assertEquals(View.GONE, body.getVisibility());
    }

    @Test
    public void aboutShowsVersionOpensLinksAndCopies() {
        About activity = Robolectric.buildActivity(About.class).setup().get();
        TextView text = activity.findViewById(R.id.text_about);
        assertTrue(text.getText().toString().startsWith("Qute v6.0"));

        Spanned spanned = (Spanned) text.getText();
        // The first ClickableSpan in the about text is the license link; calling onClick with the
        // TextView must start an ACTION_VIEW intent for the license page.
        ClickableSpan[] links = spanned.getSpans(0, spanned.length(), ClickableSpan.class);
        links[0].onClick(text);
        Intent license = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, license.getAction());
        assertEquals("https://examplesoft.example/license", license.getDataString());

        // A long press copies the whole about text, so the clipboard's first item starts with the
        // same version line.
        text.performLongClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().startsWith("Qute v6.0"));
    }

    @Test
    public void rateLeadsToTheStoreOrToFeedbackAndCloses() {
        RateActivity high = Robolectric.buildActivity(RateActivity.class).setup().get();
        ((RatingBar) high.findViewById(R.id.rating_bar)).setRating(5f);
        // A 5-star rating leads to the store page for this package.
        high.rateButton.performClick();
        Intent store = shadowOf(high).getNextStartedActivity();
        assertEquals("market://details?id=com.belromex.qute", store.getDataString());
        // The looper is moved 200 ms forward so that a delayed finish has run before it is
        // checked.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        assertTrue(high.isFinishing());

        RateActivity low = Robolectric.buildActivity(RateActivity.class).setup().get();
        ((RatingBar) low.findViewById(R.id.rating_bar)).setRating(2f);
        // A 2-star rating opens a feedback dialog instead of the store; the text typed into its
        // field becomes EXTRA_TEXT of an ACTION_SENDTO intent, and then the screen finishes.
        low.rateButton.performClick();
        AlertDialog feedback = (AlertDialog) ShadowDialog.getLatestDialog();
        ((TextView) feedback.findViewById(R.id.text_hintname)).setText("more colours");
        feedback.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent mail = shadowOf(low).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("more colours", mail.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(low.isFinishing());

        // Without any rating the screen stays open until its close button is pressed.
        RateActivity later = Robolectric.buildActivity(RateActivity.class).setup().get();
        assertFalse(later.isFinishing());
        later.closeButton.performClick();
        assertTrue(later.isFinishing());
    }
}
