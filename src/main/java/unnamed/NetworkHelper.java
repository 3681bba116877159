/*
 * Holds one untyped object and implements many unrelated callbacks, each of which casts that
 * object to the type it expects: a ServiceClient, a ContentInfo.Builder, HelpCommands, BashEditor,
 * TerminalFragment, a byte pool, a LinkedHashMap of sample sets, JSON settings and others. The
 * constructor chosen decides what the object is, so each instance can serve only the methods whose
 * cast matches it; a mismatched call on a non-null value throws ClassCastException. The largest
 * path is performRequest, which adds cache-validation headers, runs the request through
 * UrlConnectionStack, reads the body with pooled buffers, and retries once with a doubled timeout
 * on some failures.
 */
package unnamed;

import android.app.Application;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;
import android.os.SystemClock;
import android.text.Editable;
import android.text.InputType;
import android.view.ContentInfo;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;

import com.belromex.qute.R;
import com.belromex.qute.ui.BashEditor;
import com.belromex.qute.ui.HelpCommands;
import com.belromex.qute.ui.PremiumActivity;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.internal.BaseGmsClient;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;
import com.google.common.primitives.Longs;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;

public class NetworkHelper implements InputTextListener, MenuCallback, MenuPresenterCallback, MenuItemCallback, ConnectionReportCallback, CollapseCallback, ContentInfoBuilder, QueryTextListener, ResultListener, InstanceProvider, HttpNetwork, ValueObserver, ReleaseCallback, UserMessagingPlatform.OnConsentFormLoadFailureListener, SuccessHandler, CacheFactory {
    /**
     * The single object every method works on; its runtime type is fixed by the constructor used.
     * registerNetworkCallback sets it to null when callback registration fails.
     */
    public Object value;
    /**
     * Releases the engine stored in the EngineHolder held by value, not one reached through the
     * argument; the argument must still be an AdEngine or the cast throws.
     */
    @Override
    public void releaseEngine(Object engine) {
        AdEngine sbrEngine = (AdEngine) engine;
        AdLog.info("Releasing engine reference.");
        ((EngineHolder)value).engine.release();
    }
    /**
     * Byte 23 selects an insertion-ordered LinkedHashMap, the form cacheEntry and buildCombined
     * cast to; any other byte gives a ConcurrentHashMap with initial capacity 16, which those two
     * methods cannot use.
     */
    public NetworkHelper(byte b) {
        switch (b) {
            case 23:
                this.value = new LinkedHashMap();
                return;
        }
        this.value = new ConcurrentHashMap(16);
    }
    /**
     * Creates a helper whose value is null and registers an adapter for it as the default-network
     * callback. Without a connectivity service nothing is registered, but the helper is still
     * returned; a RuntimeException from registration is swallowed and value is set to null under
     * the class lock.
     */
    public static NetworkHelper registerNetworkCallback(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkHelper helper = new NetworkHelper();
        if (connectivityManager != null){

            NetworkCallbackAdapter callback = new NetworkCallbackAdapter(helper, (byte) 1);
            try {
                connectivityManager.registerDefaultNetworkCallback(callback);
            } catch (RuntimeException ignored) {
                // Registration failed: drop the held value
                synchronized (NetworkHelper.class) {
                    helper.value = null;
                }
            }
        }
        return helper;
    }

    /**
     * The boolean argument is ignored; the CompatDelegate held in value closes its action menu for
     * the given menu.
     */
    @Override
    public void addMenu(MenuBuilder menu, boolean z) {
        ((CompatDelegate)this.value).closeActionMenu(menu);
    }

    /**
     * Backs handleConnectionResult; a null client fails here with NullPointerException instead of
     * later inside a callback.
     */
    public NetworkHelper(ServiceClient LogicBlock) {
        Objects.requireNonNull(LogicBlock);
        this.value = LogicBlock;
    }

    /**
     * Stores any object as is, with no null check, for methods whose expected type has no
     * dedicated constructor.
     */
    public NetworkHelper(Object wh) {
        this.value = wh;
    }

    /**
     * Value must be a ContentInfo.Builder, as made by the ClipData constructor; the platform
     * ContentInfo it builds is wrapped twice before returning.
     */
    @Override
    public ContentPayload build() {
        return new ContentPayload(new PlatformContentInfo(((ContentInfo.Builder) this.value).build()));
    }

    /**
     * On success asks the client for its remote service with its own scopes and a null first
     * argument; on failure hands the result to the client's failed-connection listener, and the
     * result is dropped when no listener is set.
     */
    @Override
    public void handleConnectionResult(ConnectionResult connectionResult) {
        boolean success = connectionResult.isSuccess();
        ServiceClient client = (ServiceClient) this.value;
        if (success) {
            client.getRemoteService(null, client.getScopes());
            return;
        }

        BaseGmsClient.BaseOnConnectionFailedListener failedListener = client.failedListener;
        if (failedListener != null) {
            failedListener.onConnectionFailed(connectionResult);
        }
    }

    @Override
    public boolean dispatchMenuItem(MenuBuilder menu, MenuItem item) {
        // Returns true only if a listener exists and either the toolbar's menu host or the window
        // callback accepts the item. With no listener the item is never handled.
        boolean isSelectedChoice = true;
        // Reads ActionMenuView's private click listener through LibraryFields; that listener must
        // be a Holder whose target is the owning Toolbar.
        ActionMenuView.OnMenuItemClickListener listener = (ActionMenuView.OnMenuItemClickListener) LibraryFields.get(this.value, ActionMenuView.class, "mOnMenuItemClickListener");
        if (listener != null) {
            Toolbar toolbar = (Toolbar) ((Holder) listener).target;
            // The toolbar's menu host gets the first chance; only if it declines is the Toolbar's
            // private click listener read, and that path forwards the item to the window callback
            // with feature id 0.
            if (LibraryFields.hostMenuItemSelected(toolbar, item)) {
                isSelectedChoice = true;
            } else {
                Toolbar.OnMenuItemClickListener toolbarListener = (Toolbar.OnMenuItemClickListener) LibraryFields.get(toolbar, Toolbar.class, "mOnMenuItemClickListener");
                isSelectedChoice = (toolbarListener != null ? ((ToolbarBar) ((ToolbarItemHandler) toolbarListener).owner).windowCallback.onMenuItemSelected(0, item) : false);
            }

            if (isSelectedChoice) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only sets rewardShowPending on the RewardedAdState held in value; nothing else happens here.
     */
    @Override
    public void collapse() {
        ((RewardedAdState) this.value).rewardShowPending = true;
    }
    /**
     * The stored query is reapplied to the adapter only when one exists, but the empty-state view
     * is refreshed either way.
     */
    @Override
    public void setSearchQuery(String query) {
        HelpCommands helpCommands = (HelpCommands)this.value; // Extract the commands instance from the wrapper
        helpCommands.searchQuery = query; // Update the search query

        // Update the adapter filter
        if (helpCommands.adapter != null) {
            helpCommands.adapter.filter(helpCommands.searchQuery);
        }

        // Update the UI to show "no results" if necessary
        helpCommands.updateEmptyState();
    }

    /**
     * Delivers the result's payload to the RemoteCallback in value; a RemoteException is logged
     * and swallowed, so the caller is not told that delivery failed.
     */
    @Override
    public void sendRequest(ResultData resultData) {
        try {
            ((RemoteCallback)this.value).deliver(resultData.getPayload());
        } catch (RemoteException ignored) {
            AdLog.error();
        }
    }
    /**
     * Creates a new SourceInstance on every call from the InstanceSource kept as the Holder's
     * target; nothing is cached.
     */
    @Override
    public Object get() {
        return new SourceInstance((InstanceSource) ((Holder) this.value).target);
    }

    /**
     * Loops until a result is returned or an exception escapes: each pass sends the request,
     * returns on 2xx or 304, and on failure either throws or retries. RetryState persists across
     * passes, so a request whose retryCount starts at 0 gets at most two attempts. A
     * MalformedURLException returns null instead of throwing.
     */
    @Override
    public NetworkResult performRequest(NetworkRequest request) {
        String url = request.url;
        RetryState retryState = request.retryState;
        // Taken once before the loop, so the lifetime logged later also counts time spent in
        // earlier failed attempts.
        long requestStart = SystemClock.elapsedRealtime();

        while (true) {
            // Load the data from the remote server
            HttpResult httpResult = null;
            // Reset on each pass; the catch block uses them to tell a missing response from a bad
            // status and a failed body read from a completed one.
            byte[] body = null;
            try {
                Map<String, String> map;
                CachedResponse cached = request.cacheEntry;
                if (cached == null) { // If entry is null, no cache headers
                    map = Collections.emptyMap();
                } else {
                    map = new HashMap<>();
                    if (cached.etag != null) {
                        map.put("If-None-Match", cached.etag);
                    }

                    // A lastModified of zero or less sends no If-Modified-Since. Otherwise it is
                    // formatted as a GMT date, e.g. 86400000 ms becomes "Fri, 02 Jan 1970 00:00:00
                    // GMT".
                    if (cached.lastModified > 0) {
                        DateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
                        format.setTimeZone(TimeZone.getTimeZone("GMT")); // Set the time zone to GMT
                        map.put("If-Modified-Since", format.format(new Date(cached.lastModified))); // Lastly, date header for the request
                    }
                }

                httpResult = UrlConnectionStack.executeRequest(request, map);
                int status = httpResult.statusCode;

                // The headers are wrapped read-only, and the cast requires the stack to return
                // them as an ArrayList.
                List<HeaderField> collections = Collections.unmodifiableList((ArrayList<HeaderField>) httpResult.headers);
                // A 304 is returned with the not-modified flag set; without a cache entry the body
                // is null, otherwise the cached data is returned.
                if (status == 304) {
                    // Transparently handle 304s as successes
                    SystemClock.elapsedRealtime();
                    CachedResponse entry = request.cacheEntry;
                    if (entry == null) {
                        return new NetworkResult(304, null, true, collections);
                    } else {
                        // Every fresh header is kept, and a cached header is added only if no
                        // fresh header shares its name, compared case-insensitively; e.g. fresh
                        // "Date" plus cached "date" and "ETag" gives Date and ETag.
                        TreeSet<String> newHeader = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
                        if (!collections.isEmpty()) {
                            for (HeaderField header : collections) {
                                newHeader.add(header.name);
                            }
                        }

                        ArrayList<HeaderField> list = new ArrayList<>(collections);
                        // The cached header list is preferred; the name-to-value map is read only
                        // when that list is null, and an empty list adds nothing.
                        if (entry.allResponseHeaders != null) {
                            if (!entry.allResponseHeaders.isEmpty()) {
                                for (HeaderField header : entry.allResponseHeaders) {
                                    if (!newHeader.contains(header.name)) {
                                        list.add(header);
                                    }
                                }
                            }
                        } else if (!entry.responseHeaders.isEmpty()) {
                            for (Map.Entry<String, String> headerEntry : entry.responseHeaders.entrySet()) {
                                if (!newHeader.contains(headerEntry.getKey())) {
                                    list.add(new HeaderField(headerEntry.getKey(), headerEntry.getValue()));
                                }
                            }
                        }

                        return new NetworkResult(304, entry.data, true, list);
                    }
                } else {
                    InputStream content = httpResult.content;
                    if (content != null) {
                        TextSpan pool = (TextSpan) this.value;
                        // The output is sized from contentLength, and the 1024-byte buffer taken
                        // from the pool in value goes back to it in finally, even if reading
                        // throws.
                        PooledByteStream bytesOut = new PooledByteStream(pool, httpResult.contentLength);
                        byte[] buffer = null;
                        byte[] contents;
                        try {
                            buffer = pool.acquire(1024);
                            int read;
                            while ((read = content.read(buffer)) != -1) {
                                bytesOut.write(buffer, 0, read);
                            }
                            contents = bytesOut.toByteArray();
                        } finally {
                            // Close down streams
                            try {
                                content.close();
                            } catch (IOException ignored) {
                                HttpLog.log("Error occurred when closing InputStream");
                            }
                            pool.release(buffer);
                            bytesOut.close();
                        }
                        body = contents;
                    } else {
                        // A response without a stream gets an empty body, not null, so a bad
                        // status is later treated as a status error rather than a read failure.
                        body = new byte[0];
                    }

                    long lifetime = SystemClock.elapsedRealtime() - requestStart;
                    // Logs when debug logging is on or the request took over 3000 ms; e.g. 3200 ms
                    // is logged even with debug off.
                    if (HttpLog.debug || lifetime > 3000) {
                        Long boxedLifetime = lifetime;
                        Object[] objArr = {request, boxedLifetime, body != null ? Integer.valueOf(body.length) : "null", status, retryState.retryCount}; // Prepare parameters
                        HttpLog.logFormat("HTTP response for request=<%s> [lifetime=%d], [size=%s], [rc=%d], [retryCount=%s]", objArr); // Do log
                    }
                    // Turns non-2xx statuses into an IOException so they reach the catch block
                    // with httpResult and body set; e.g. a 404 leaves as ClientFailure and a 401
                    // becomes an auth retry.
                    if (status < 200 || status > 299) {
                        // Handle bad HTTP status codes.
                        throw new IOException();
                    }
                    SystemClock.elapsedRealtime();
                    return new NetworkResult(status, body, false, collections);
                }
            } catch (IOException iOException) {
                RequestError error;
                String reason;

                // A socket timeout is retried as a "socket" failure; a bad URL returns null
                // without retrying; an IOException with no response at all throws
                // ConnectionFailure at once, without touching the retry count.
                if (iOException instanceof SocketTimeoutException) {
                    reason = "socket";
                    error = new NetworkFailure();
                } else if (iOException instanceof MalformedURLException) { // Bad request URL
                    ErrorReporter.logError("Bad URL " + url, iOException);
                    return null;
                } else if (httpResult == null) {
                    // No response at all
                    throw sneakyThrow(new ConnectionFailure(iOException));
                } else {
                    int status = httpResult.statusCode;

                    Object[] objArr = new Object[]{status, url}; // Prepare parameters
                    HttpLog.logFormat("Unexpected response code %d for %s", objArr);
                    // The body is still null when reading the response failed, and that case is
                    // retried as a "network" failure.
                    if (body == null) {
                        error = new NetworkFailure();
                        reason = "network";
                    } else {
                        List<HeaderField> collections = Collections.unmodifiableList((ArrayList<HeaderField>) httpResult.headers);
                        SystemClock.elapsedRealtime();
                        if (collections != null) {
                            Map<String, String> treeMap = Collections.emptyMap();
                            if (!collections.isEmpty()) {
                                treeMap = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
                                for (HeaderField header : collections) {
                                    treeMap.put(header.name, header.value);
                                }
                            }
                        }

                        if (collections != null) {
                            Collections.unmodifiableList(collections);
                        }

                        // Only 401 and 403 are retried, as auth failures; any other 4xx throws
                        // ClientFailure and any other status throws NetworkFailure, both without a
                        // retry.
                        if (status != 401 && status != 403) {
                            if (status >= 400 && status <= 499) {
                                // Client errors are not retried
                                throw sneakyThrow(new ClientFailure());
                            }

                            throw sneakyThrow(new NetworkFailure());
                        }
                        reason = "auth";
                        error = new AuthFailure();
                    }
                }

                // Double the timeout and allow a single retry
                int timeout = retryState.timeoutMs;
                // The timeout doubles after each failure, e.g. 2500 becomes 5000, and the marker
                // shows the timeout of the failed attempt. With retryCount starting at 0, the
                // first failure marks "-retry" and loops; the second marks "-timeout-giveup" and
                // throws the stored error.
                int attempt = ++retryState.retryCount;
                retryState.timeoutMs = (int) (float) timeout + timeout;
                if (attempt > 1) {
                    request.addMarker(reason + "-timeout-giveup [timeout=" + timeout + "]");
                    throw sneakyThrow(error);
                }
                request.addMarker(reason + "-retry [timeout=" + timeout + "]");
            }
        }
    }

    @Override
    public void setImageUri(Uri uri) {
        // Stores the Uri as the link URI of the ContentInfo.Builder held in value.
        ContentInfoApi.setLinkUri((ContentInfo.Builder) this.value, uri);
    }

    /**
     * Stores the submitted text as the query and hides the keyboard; unlike setSearchQuery, it
     * neither refilters the adapter nor refreshes the empty state.
     */
    @Override
    public void setLabel(String label) {
        HelpCommands helpCommands = (HelpCommands)this.value; // Extract the commands instance from the wrapper
        helpCommands.searchQuery = label; // Update the search query
        ActivityUtils.hideKeyboard(null, helpCommands);
    }

    /**
     * Flags, like extras, go straight into the builder and appear only in the ContentInfo made by
     * a later build call.
     */
    @Override
    public void setFlags(int flags) {
        ContentInfoApi.setFlags((ContentInfo.Builder) this.value, flags);
    }

    /**
     * Passes the mode change to ActionMenuView's private menu-builder callback, read through
     * LibraryFields; nothing happens when that field is null.
     */
    @Override
    public void forwardMenuItem(MenuBuilder menu) {
        MenuBuilder.Callback callback = (MenuBuilder.Callback) LibraryFields.get(this.value, ActionMenuView.class, "mMenuBuilderCallback");
        if (callback != null) {
            callback.onMenuModeChange(menu);
        }
    }

    /**
     * Reports the menu as opened to the window callback under feature id 108, and returns true
     * even when there is no callback.
     */
    @Override
    public boolean openMenu(MenuBuilder menu) {
        Window.Callback appCompatDelegateImpl = ((CompatDelegate)this.value).window.getCallback();
        if (appCompatDelegateImpl != null){
            appCompatDelegateImpl.onMenuOpened(108, menu);
        }
        return true;
    }

    /**
     * Shows a go-to-line dialog for the delivered text. Lines are counted as newlines plus one, so
     * "a\nb\n" gives 3 and the hint reads "1–3"; empty text gives 1. Nothing happens for null
     * content or when the editor activity is no longer alive.
     */
    @Override
    public void deliver(Object content) {
        CharSequence charSequence = (CharSequence)content;
        BashEditor editor = (BashEditor)this.value; // Extract the host instance
        if (charSequence != null && ActivityUtils.isActivityAlive(editor)) { // Ensure data is not null and the activity is alive
            int lines = 1; // Default is 1
            for (int i = 0; i < charSequence.length(); i++) { // Loop through characters
                if (charSequence.charAt(i) == '\n')
                    lines++; // Count number of lines
            }

            // Inflate dialog text field and set basic properties
            View mailDialogView = LayoutInflater.from(editor).inflate(R.layout.edit_script_name, null);
            TextInputLayout tl = mailDialogView.findViewById(R.id.edit_name_layout);
            EditText et = mailDialogView.findViewById(R.id.edit_name);
            tl.setHint("1\u2013" + lines); // Display range of lines
            et.setInputType(InputType.TYPE_CLASS_NUMBER);

            String title = editor.getString(R.string.app_goto_line);
            AlertDialog.Builder mailDialogBuilder = new AlertDialog.Builder(editor);
            mailDialogBuilder.setTitle(title);
            mailDialogBuilder.setView(mailDialogView);
            mailDialogBuilder.setPositiveButton(ActivityUtils.toBoldHtml(
                    editor.getString(R.string.app_ok)), null);
            mailDialogBuilder.setNegativeButton(editor.getString(R.string.app_cancel), null);
            AlertDialog dlg = mailDialogBuilder.create(); // Build the dialog

            // Handle the IME action on the line field
            et.setOnEditorActionListener(new LineActionListener(this, et, lines, dlg));
            // Notice keyboard is opened as soon as dialog is shown
            if (dlg.getWindow() != null) {
                dlg.getWindow().setSoftInputMode(
                        WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            }
            et.requestFocus();
            dlg.show();

            // AlertDialog buttons can be fetched only after show, so the positive button's
            // listener is attached here, replacing the default click that would dismiss the
            // dialog; it gets the same field, line count and dialog as the keyboard action.
            dlg.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new LineClickListener(this, et, lines, dlg, (byte) 0));
        }
    }

    /**
     * Writes obj as JSON using the null, HTML-safe, pretty-printing and lenient flags of the
     * JsonSettings in value. On IOException, whatever was written so far is returned instead of an
     * error.
     */
    public String serialize(Object obj) {
        String jSONStringer;
        StringWriter stringWriter = new StringWriter();
        try {
            JsonSettings settings = (JsonSettings) this.value;
            JsonOutput jsonWriter = new JsonOutput(stringWriter, settings.serializeNulls, settings.htmlSafe, settings.prettyPrinting, settings.lenient);
            jsonWriter.write(obj);
            jsonWriter.finish();
            jsonWriter.writer.flush();
            jSONStringer = stringWriter.toString();
        } catch (IOException e) {
            jSONStringer = stringWriter.toString();
        }
        return jSONStringer;
    }

    /**
     * A load failure is passed on as a dismissal carrying the FormError, so the dismissal listener
     * receives both outcomes.
     */
    @Override
    public void onConsentFormLoadFailure(FormError formError) {
        ((ConsentForm.OnConsentFormDismissedListener)this.value).onConsentFormDismissed(formError);
    }

    /**
     * Throws ClassCastException for any argument, including null.
     */
    @Override
    public Object onSuccess(Object varObj) {
        throw new ClassCastException();
    }
    /**
     * Hides the soft keyboard for the window of the View held in value; does nothing when value is
     * null.
     */
    public void hideKeyboard() {
        View view = (View)this.value;
        if (view != null) {
            ((InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Passes a purchase result of false, with the given action and category, to the
     * PremiumActivity held in value.
     */
    public void notifyPremiumChanged(String action, Integer category) {
        PremiumActivity premiumActivity = (PremiumActivity)this.value;
        int mode = PremiumActivity.billingMode;
        premiumActivity.notifyPurchaseResult(false, action, category);
    }
    /**
     * Each call postpones the suggestion action to 500 ms after the latest edit, e.g. calls at 0,
     * 200 and 400 ms run it once, near 900 ms; the clear button then shows only for non-empty
     * text.
     */
    public void updateClearButton(Editable s) {
        TerminalFragment terminalFragment = (TerminalFragment)this.value; // Extract host instance
        DelayedAction action = terminalFragment.focusRunnable; // Reusable
        if (terminalFragment.autoSuggest && terminalFragment.cmdText != null) { // If smart hints are enabled & input field is not null
            // Re-schedule the delayed action
            terminalFragment.cmdText.removeCallbacks(action);
            terminalFragment.cmdText.postDelayed(action, 500);
        }

        // Update clear button, if available
        if (terminalFragment.cmdClear == null) {
            return;
        }
        if (s == null || s.length() < 1) {
            terminalFragment.cmdClear.setVisibility(View.GONE);
            return;
        }
        terminalFragment.cmdClear.setVisibility(View.VISIBLE);
    }

    /**
     * Picks a view for the posted ViewTask: the content view itself when it is an edit target,
     * else the root's focused view, else the root's content view; the task is posted only if that
     * view's window has focus.
     */
    public void requestFocusOnContent() {
        View contentView = (View) this.value;
        if (contentView != null) {
            View view;
            // Request focus on this view, if this view can be a text editing target.
            // Otherwise, use the view that currently has focus.
            if (contentView.isInEditMode() || contentView.onCheckIsTextEditor()) {
                contentView.requestFocus();
                view = contentView;
            } else {
                view = contentView.getRootView().findFocus();
            }

            if (view == null) {
                // If nothing has focus, fall back to the content view.
                view = contentView.getRootView().findViewById(android.R.id.content);
            }

            // Post the task to the focused view
            if (view != null && view.hasWindowFocus()) {
                view.post(new ViewTask(view, (byte)21));
            }
        }
    }

    @Override
    public void setExtras(Bundle b) {
        ContentInfoApi.setExtras((ContentInfo.Builder) this.value, b);
    }

    /**
     * Value becomes a new TextSpan, the byte-buffer pool that performRequest casts value to.
     */
    public NetworkHelper(UrlConnectionStack stack) {
        TextSpan pool = new TextSpan((byte) 0);
        this.value = pool;
    }

    public NetworkHelper(ClipData clipData, int i) {
        // The builder made here serves build, setFlags, setExtras and setImageUri; the int is
        // passed through as given.
        this.value = ContentInfoApi.createBuilder(clipData, i);
    }

    /**
     * Keys each set by its first id: a set with no ids is ignored, and a later set with an id
     * already seen first is dropped, so the earliest one wins. Value must be the LinkedHashMap
     * from the byte-23 constructor.
     */
    public void cacheEntry(SampleSet sampleSet) {
        long[] ids = sampleSet.ids;
        if (ids.length <= 0) {
            return;
        }
        Map<Long, SampleSet> entries = (LinkedHashMap<Long, SampleSet>) this.value;
        if (entries.containsKey(ids[0])){
            return;
        }else entries.put(ids[0], sampleSet);
    }

    /**
     * Joins the four arrays of all cached sets in insertion order; e.g. sets with sizes [1,2] and
     * [3] give sizes [1,2,3], with offsets, lengths and ids joined the same way. An empty map
     * gives four empty arrays.
     */
    public SampleSet buildCombined() {
        ArrayList<int[]> arr1 = new ArrayList<>();
        ArrayList<long[]> arr2 = new ArrayList<>();
        ArrayList<long[]> arr3 = new ArrayList<>();
        ArrayList<long[]> arr4 = new ArrayList<>();
        for (SampleSet pastAnswer : ((LinkedHashMap<Long, SampleSet>) this.value).values()) {
            arr1.add(pastAnswer.sizes);
            arr2.add(pastAnswer.offsets);
            arr3.add(pastAnswer.lengths);
            arr4.add(pastAnswer.ids);
        }

        int[] copiedB = concat(arr1.toArray(new int[arr1.size()][]));
        long[] copiedC = Longs.concat(arr2.toArray(new long[arr2.size()][]));
        long[] copiedD = Longs.concat(arr3.toArray(new long[arr3.size()][]));
        long[] copiedE = Longs.concat(arr4.toArray(new long[arr4.size()][]));
        return new SampleSet(copiedB, copiedC, copiedD, copiedE);
    }
    /**
     * Lengths are summed as a long, so a total above Integer.MAX_VALUE makes the narrowed int
     * differ and the check is passed false before any allocation; the arrays are then copied back
     * to back.
     */
    private static int[] concat(int[]... arrays) {
        long length = 0L;
        for (int[] array:arrays) {
            length += (long)array.length;
        }
        int result = (int) length;
        Checks.checkArgument(length, "the total number of elements (%s) in the arrays must fit in an int",
                length ==(long)result);
        int[] result2 = new int[result];
        int pos =0;
        for (int[] array : arrays) {
            int len = array.length;
            System.arraycopy(array, 0, result2, pos, len);
            pos += len;
        }
        return result2;

    }

    /**
     * Builds a new CacheStore on each call from the Application in the AppHolder held by value.
     */
    @Override
    public Object createCache() {
        Application application = (Application)((AppHolder)this.value).application;
        return new CacheStore(application);
    }

    /**
     * Leaves value null; registerNetworkCallback starts from this form.
     */
    public NetworkHelper() {

    }

    // Throws a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so any Throwable is rethrown unchanged; the method never
        // returns, and callers write "throw sneakyThrow(...)" only so the compiler sees the path
        // end.
        throw (T) thrown;
    }
}
