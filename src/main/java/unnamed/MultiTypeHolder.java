/*
 * Gives one final class many unrelated roles through a one-byte type tag and three untyped slots,
 * first, second and third. Each constructor fills the slots for one role, and each method casts
 * the slots to the types its role needs, so a method must be called on an instance built by the
 * matching constructor. The roles include shell option-help lookup, deleting glyph spans during
 * text input, AES key building, timed sample writing, work-request building, upload job
 * scheduling, trie matching of code-point sequences, field encoding and several ad-loading
 * callbacks. Among the instance methods, only get and toString read the type tag.
 */
package unnamed;

import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.os.RemoteException;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.inputmethod.InputConnection;

import androidx.work.OverwritingInputMerger;

import com.belromex.qute.App;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;
import com.google.android.gms.ads.internal.client.zzfw;
import com.google.android.gms.ads.internal.util.client.VersionInfoParcel;
import com.google.android.gms.appset.AppSetIdClient;
import com.google.android.gms.internal.ads.zzbyu;
import com.google.android.gms.internal.ads.zzfof;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import com.google.common.util.concurrent.FluentFuture;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.Adler32;

public final class MultiTypeHolder
        implements
        AppSetIdClient,
        DatabaseFunction,
        SectionReader,
        InstanceSource,
        DependencySource,
        EventReceiver,
        EventLogger,
        ValueFactory,
        AdsProvider,
        PageLoadListener,
        LoadErrorListener,
        EngineLoadCallback,
        ResultContinuation  {
    public static MultiTypeHolder instance;
    /**
     * One checker instance is shared by checkBackgroundThread and checkBlockingThread, and both
     * reach it through a ThreadCheckCall.
     */
    public static final ThreadChecker THREAD_CHECKER = new ThreadChecker();
    /**
     * Both retry constants use Long.MIN_VALUE + 1 as their delay, the same sentinel that consume
     * treats as an unset time; they differ only in the first constructor argument.
     */
    public static final RetryAction NO_RETRY = new RetryAction(2, -9223372036854775807L);
    public static final RetryAction NO_RETRY_FATAL = new RetryAction(3, -9223372036854775807L);
    /**
     * Each constructor sets the tag once; get branches on 12 and 13 and toString on 29, and every
     * other method ignores it.
     */
    public final byte type;
    /**
     * Each slot's type depends on the constructor that ran, and several methods replace slot
     * contents, so a slot can change type only within the role chosen at construction.
     */
    public Object first;
    public Object second;
    public Object third;

    /**
     * Splits the command line up to the cursor into a command word (second) and its argument tail
     * (third) for findOptionHelp. Example: line "cd /; ls -la" with the cursor at 12 gives head
     * "cd /; ls -la", the last semicolon at 4, segment "ls -la", second "ls" and third " -la".
     */
    public MultiTypeHolder(String line, int cursor) {
        type = 8;
        // Flag 2 is Pattern.CASE_INSENSITIVE; the pattern matches an option token followed by one
        // word, with optional square brackets, such as "-o file" or "[-n num]", and findOptionHelp
        // scans help output with it.
        first = Pattern.compile("\\[?-\\w+\\s+\\w+]?", 2);
        String segment;
        // A null line or a cursor outside 0..length gives an empty segment, so both second and
        // third become empty strings and findOptionHelp later returns null.
        if (line != null && cursor >= 0 && cursor <= line.length()) {
            String head = line.substring(0, cursor);
            // 59 is the char code of ';', so only the text after the last semicolon before the
            // cursor counts, and earlier commands on the same line are ignored.
            int start = head.lastIndexOf(59);
            if (start < 0) {
                start = 0;
            } else {
                // Skipping the semicolon itself; with no semicolon the segment starts at index 0.
                start++;
            }
            // The regex removes at most one quote at the start and one at the end, so an argument
            // typed inside quotes still yields a bare command word.
            segment = head.substring(start).trim().replaceAll("^[\"']|[\"']$", "");
        } else {
            segment = "";
        }
        // Only the first space separates the command from its arguments; everything after it,
        // spaces included, stays in third.
        int spaceIndex = segment.indexOf(" ");
        if (spaceIndex < 0) {
            second = segment.trim();
            third = "";
        } else {
            second = segment.substring(0, spaceIndex).trim();
            // The tail keeps its leading space; findOptionHelp trims what it extracts from it, so
            // the space causes no mismatch.
            third = segment.substring(spaceIndex);
        }
    }

    /**
     * Writes the current wall-clock time in milliseconds under "app_set_id_last_used_time" in the
     * preferences file from getStorage, using commit so the write finishes before the method
     * returns.
     */
    public static final void storeLastUsedTime(Context context) {
        try {
            SharedPreferences preferences = getStorage(context);
            long currentTimeMillis = System.currentTimeMillis();
            // commit returns false when the write could not be persisted; that case ends in
            // AppSetIdStorageException rather than being ignored.
            if (!preferences.edit().putLong("app_set_id_last_used_time", currentTimeMillis).commit()) {
                String packageName = String.valueOf(context.getPackageName());
                if (packageName.length() != 0) {
                    "Failed to store app set ID last used time for App ".concat(packageName);
                }
                throw new AppSetIdStorageException("Failed to store the app set ID last used time.");
            }
        } catch (Throwable thrown) {
            // Every throwable raised above, including the storage exception, is rethrown unchanged
            // through sneakyThrow, so checked exceptions leave this method without being declared.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Asks THREAD_CHECKER whether the current thread is a background thread; a false answer only
     * reads the thread name and the DEBUG level (3) of the log tag, and the method never throws,
     * so the caller continues on any thread.
     */
    public static final void checkBackgroundThread() {
        if (!(Boolean) new ThreadCheckCall(0, THREAD_CHECKER, ThreadChecker.class, "isBackgroundThread", "isBackgroundThread()Z", 0, (byte) 0).invoke()) {
            Thread.currentThread().getName();
            Log.isLoggable("FirebaseCrashlytics", 3);
        }
    }

    /**
     * Same shape as checkBackgroundThread, but queries isBlockingThread; the last byte argument of
     * ThreadCheckCall selects which check runs.
     */
    public static final void checkBlockingThread() {
        if (!(Boolean) new ThreadCheckCall(0, THREAD_CHECKER, ThreadChecker.class, "isBlockingThread", "isBlockingThread()Z", 0, (byte) 1).invoke()) {
            Thread.currentThread().getName();
            Log.isLoggable("FirebaseCrashlytics", 3);
        }
    }

    /**
     * Lets a single backspace or forward delete remove a whole GlyphSpan instead of one char; it
     * returns true only after deleting, so a false result leaves the key to default handling.
     */
    public static boolean deleteSpanAtCursor(Editable editable, KeyEvent event, boolean forwardDelete) {
        // Any modifier key (shift, alt, ctrl and so on) disables span deletion, so the event falls
        // through untouched.
        if (KeyEvent.metaStateHasNoModifiers(event.getMetaState())) {
            int selectionStart = Selection.getSelectionStart(editable);
            int selectionEnd = Selection.getSelectionEnd(editable);
            // Only a collapsed cursor counts; a real selection or a missing selection (-1) is left
            // to the default delete.
            if (selectionStart != -1 && selectionEnd != -1 && selectionStart == selectionEnd) {
                GlyphSpan[] spans = editable.getSpans(selectionStart, selectionEnd, GlyphSpan.class);
                if (spans != null && spans.length > 0) {
                    for (GlyphSpan span : spans) {
                        int spanStart = editable.getSpanStart(span);
                        int spanEnd = editable.getSpanEnd(span);
                        // Forward delete needs the cursor at the span start, backspace needs it at
                        // the span end, and a cursor strictly inside the span matches in both
                        // directions. Example: span [3,5) with cursor 5 and backspace deletes
                        // chars 3 and 4.
                        if (forwardDelete && spanStart == selectionStart || !forwardDelete && spanEnd == selectionStart
                                || selectionStart > spanStart && selectionStart < spanEnd) {
                            editable.delete(spanStart, spanEnd);
                            // The method returns after the first matching span, so at most one
                            // span is removed per key event.
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Widens a delete request around a collapsed cursor so that it never cuts a GlyphSpan in half.
     * It finds the requested range, in UTF-16 units or in code points, grows it to cover every
     * span it touches, and deletes that range; with no span in range it deletes nothing and
     * returns false so the default deletion can run.
     */
    public static boolean deleteSurroundingText(InputConnection connection, Editable editable, int beforeLength, int afterLength, boolean inCodePoints) {
        if (editable != null && beforeLength >= 0 && afterLength >= 0) {
            int selectionStart = Selection.getSelectionStart(editable);
            int selectionEnd = Selection.getSelectionEnd(editable);
            if (selectionStart != -1 && selectionEnd != -1 && selectionStart == selectionEnd) {
                int end;
                // In code-point mode a surrogate pair counts as one unit, and a malformed pair
                // makes the whole request fail instead of splitting a character.
                if (inCodePoints) {
                    int remaining = Math.max(beforeLength, 0);
                    int textLength = editable.length();
                    findStart: {
                        // The walk steps backward one char at a time; a low surrogate sets
                        // inSurrogatePair and the char before it must be a high surrogate.
                        // Example: text "a" plus one pair (length 3), cursor 3, beforeLength 1:
                        // index 2 is low, index 1 is high, remaining drops to 0 and the start
                        // becomes 1.
                        if (selectionStart >= 0 && textLength >= selectionStart && remaining >= 0) {
                            invalidStart: while (true) {
                                int inSurrogatePair = 0;
                                while (true) {
                                    if (remaining == 0) {
                                        break findStart;
                                    }
                                    if (--selectionStart < 0) {
                                        // Reaching index -1 in the middle of a pair is malformed
                                        // input; reaching it cleanly clamps the start to 0, so
                                        // asking for more code points than exist deletes back to
                                        // the text start.
                                        if (inSurrogatePair != 0) {
                                            break invalidStart;
                                        }
                                        selectionStart = 0;
                                        break findStart;
                                    }
                                    char charAt = editable.charAt(selectionStart);
                                    if (inSurrogatePair != 0) {
                                        if (!Character.isHighSurrogate(charAt)) {
                                            break invalidStart;
                                        }
                                        remaining--;
                                        break;
                                    }
                                    if (!Character.isSurrogate(charAt)) {
                                        remaining--;
                                        continue;
                                    }
                                    // A high surrogate found where a low one or a plain char was
                                    // expected is an unpaired half, which is treated as invalid.
                                    if (Character.isHighSurrogate(charAt)) {
                                        break invalidStart;
                                    }
                                    inSurrogatePair = 1;
                                }
                            }
                        }
                        // Reached only through an invalid break; -1 marks the start as unusable
                        // and makes the method return false below.
                        selectionStart = -1;
                    }
                    int remainingAfter = Math.max(afterLength, 0);
                    // end starts at the text length, so a clean run past the end (findEnd with no
                    // pair open) deletes to the end of the text.
                    end = editable.length();
                    findEnd: {
                        // The forward walk mirrors the backward one: a high surrogate advances and
                        // requires a low surrogate next, a stray low surrogate is invalid, and
                        // running out of text in the middle of a pair is invalid.
                        if (selectionEnd >= 0 && end >= selectionEnd && remainingAfter >= 0) {
                            invalidEnd: while (true) {
                                int inSurrogatePair = 0;
                                while (true) {
                                    if (remainingAfter == 0) {
                                        end = selectionEnd;
                                        break findEnd;
                                    }
                                    if (selectionEnd >= end) {
                                        if (inSurrogatePair != 0) {
                                            break invalidEnd;
                                        }
                                        break findEnd;
                                    }
                                    char charAt = editable.charAt(selectionEnd);
                                    if (inSurrogatePair != 0) {
                                        if (!Character.isLowSurrogate(charAt)) {
                                            break invalidEnd;
                                        }
                                        remainingAfter--;
                                        selectionEnd++;
                                        break;
                                    }
                                    if (!Character.isSurrogate(charAt)) {
                                        remainingAfter--;
                                        selectionEnd++;
                                        continue;
                                    }
                                    if (Character.isLowSurrogate(charAt)) {
                                        break invalidEnd;
                                    }
                                    selectionEnd++;
                                    inSurrogatePair = 1;
                                }
                            }
                        }
                        end = -1;
                    }
                    // Either walk failing on a malformed pair aborts without editing.
                    if (selectionStart == -1 || end == -1) {
                        return false;
                    }
                } else {
                    // In UTF-16 mode the range is plain arithmetic clamped to the text bounds.
                    // Example: cursor 2 with beforeLength 5 gives start 0.
                    selectionStart = Math.max(selectionStart - beforeLength, 0);
                    end = Math.min(selectionEnd + afterLength, editable.length());
                }
                // Every span overlapping the range widens it to the union of the range and the
                // span bounds. Example: range [4,6) and span [2,5) become [2,6), so the span is
                // deleted whole.
                GlyphSpan[] spans = editable.getSpans(selectionStart, end, GlyphSpan.class);
                if (spans != null && spans.length > 0) {
                    for (GlyphSpan span : spans) {
                        int spanStart = editable.getSpanStart(span);
                        int spanEnd = editable.getSpanEnd(span);
                        selectionStart = Math.min(spanStart, selectionStart);
                        end = Math.max(spanEnd, end);
                    }
                    // Clamping again keeps the final range inside the text before delete is
                    // called.
                    int deleteStart = Math.max(selectionStart, 0);
                    int deleteEnd = Math.min(end, editable.length());
                    // The batch edit brackets the delete so the input connection reports it as one
                    // change.
                    connection.beginBatchEdit();
                    editable.delete(deleteStart, deleteEnd);
                    connection.endBatchEdit();
                    return true;
                }
            }
        }
        return false;
    }

    public static final SharedPreferences getStorage(Context context) {
        // Mode 0 is Context.MODE_PRIVATE; storeLastUsedTime writes this same file.
        return context.getSharedPreferences("app_set_id_storage", 0);
    }

    /**
     * Works on the three maps from the CacheConfig constructor; each map is locked on itself while
     * it is scanned and cleared, in the order first, third, second, so code synchronizing on the
     * same map never sees it half cleared.
     */
    public void clearAll() {
        synchronized ((HashMap) first) {
            for (Object value : ((HashMap) first).values()) {
                if (value != null) {
                    throw new ClassCastException();
                }
            }
            ((HashMap) first).clear();
        }
        synchronized ((HashMap) third) {
            for (Object value : ((HashMap) third).values()) {
                if (value != null) {
                    throw new ClassCastException();
                }
            }
            ((HashMap) third).clear();
        }
        synchronized ((HashMap) second) {
            for (Object value : ((HashMap) second).values()) {
                if (value != null) {
                    throw new ClassCastException();
                }
            }
            ((HashMap) second).clear();
        }
    }

    @Override
    public Object apply(Object o) {
        // Slots hold the runner, record batch and name from the holder's constructor, and the
        // database comes from the caller.
        DatabaseTaskRunner runner = (DatabaseTaskRunner) this.first;
        SQLiteDatabase database = (SQLiteDatabase) o;
        RecordBatch batch = (RecordBatch) this.second;
        String name = (String) this.third;
        // getClass throws NullPointerException when the runner slot is null, before any task is
        // built.
        runner.getClass();
        DatabaseTask task = new DatabaseTask(database, name, batch, false, (byte) 21);
        // The task runs later on the runner's executor, not on the calling thread, so apply
        // returns null before any database work happens.
        runner.executor.execute(task);
        return null;
    }

    @Override
    public void init(TimeAdjuster adjuster, OutputSink output, TrackIdSource idSource) {
        this.second = adjuster;
        // A new track id must be generated before checkInitialized and before trackId is read; the
        // id selects the track opened on output.
        idSource.generateNewId();
        idSource.checkInitialized();
        SampleOutput sampleOutput = output.track(idSource.trackId, 5);
        third = sampleOutput;
        // first holds the format built by the String and byte constructor; the track gets it
        // before consume writes any data, and consume may replace it later.
        sampleOutput.setFormat((StreamFormat) first);
    }

    /**
     * Rules: parameters and key material must both be set, the key length must equal keySizeBytes,
     * and an ID must be given exactly when the parameters require one. The output prefix is empty
     * for NO_PREFIX and built from the ID for TINK and CRUNCHY. Each failure path throws from its
     * fail helper (GeneralSecurityException, IllegalArgumentException or IllegalStateException).
     */
    public EaxKey buildAesEaxKey() {
        EaxParams params = (EaxParams) this.first;
        if (params != null) {
            KeyMaterial keyMaterial = (KeyMaterial) this.second;
            if (keyMaterial != null) {
                // The declared size must equal the byte length of the key material. Example:
                // parameters for 32 bytes with 16 bytes of material fail with "Key size mismatch".
                if (params.keySizeBytes == ((ByteSeq) keyMaterial.bytes).data.length) {
                    // third holds the optional Integer key ID; it must be present exactly when the
                    // parameters demand an ID.
                    if (params.hasIdRequirement() && (Integer) third == null) {
                        SecurityErrors.fail("Cannot create key without ID requirement with parameters with ID requirement");
                        return null;
                    }
                    if (!((EaxParams) this.first).hasIdRequirement() && (Integer) third != null) {
                        SecurityErrors.fail("Cannot create key with ID requirement with parameters without ID requirement");
                        return null;
                    }
                    EaxVariant variant = ((EaxParams) this.first).variant;
                    ByteSeq prefix;
                    // NO_PREFIX gives an empty prefix; TINK and CRUNCHY derive their prefixes from
                    // the ID, which the checks above guarantee is present for those variants.
                    if (variant == EaxVariant.NO_PREFIX) {
                        prefix = OutputPrefixes.EMPTY;
                    } else if (variant == EaxVariant.TINK) {
                        prefix = OutputPrefixes.tinkPrefix((Integer) third);
                    } else {
                        if (variant != EaxVariant.CRUNCHY) {
                            StateErrors.fail("Unknown AesEaxParameters.Variant: ".concat(String.valueOf(variant)));
                            return null;
                        }
                        prefix = OutputPrefixes.legacyPrefix((Integer) third);
                    }
                    // The key carries the same parameters, material and ID it was validated
                    // against, together with the computed prefix.
                    return new EaxKey((EaxParams) this.first, (KeyMaterial) this.second, prefix, (Integer) third);
                }
                SecurityErrors.fail("Key size mismatch");
                return null;
            }
        }
        SecurityErrors.fail("Cannot build without parameters and/or key material");
        return null;
    }

    /**
     * Applies the same checks and prefix rules as buildAesEaxKey to SIV parameters; the one
     * difference is that missing parameters or key material fail through ArgumentErrors instead of
     * SecurityErrors.
     */
    public SivKey buildAesSivKey() {
        SivParams params = (SivParams) this.first;
        if (params != null) {
            KeyMaterial keyMaterial = (KeyMaterial) this.second;
            if (keyMaterial != null) {
                // Same size rule as the EAX builder: the declared key size must equal the
                // material's byte length, or the build fails with "Key size mismatch".
                if (params.keySizeBytes == ((ByteSeq) keyMaterial.bytes).data.length) {
                    if (params.hasIdRequirement() && (Integer) third == null) {
                        SecurityErrors.fail("Cannot create key without ID requirement with parameters with ID requirement");
                        return null;
                    }
                    if (!((SivParams) this.first).hasIdRequirement() && (Integer) third != null) {
                        SecurityErrors.fail("Cannot create key with ID requirement with parameters without ID requirement");
                        return null;
                    }
                    SivVariant variant = ((SivParams) this.first).variant;
                    ByteSeq prefix;
                    if (variant == SivVariant.NO_PREFIX) {
                        prefix = OutputPrefixes.EMPTY;
                    } else if (variant == SivVariant.TINK) {
                        prefix = OutputPrefixes.tinkPrefix((Integer) third);
                    } else {
                        // A variant outside the three known ones fails through StateErrors with
                        // the variant's text in the message.
                        if (variant != SivVariant.CRUNCHY) {
                            StateErrors.fail("Unknown AesSivParameters.Variant: ".concat(String.valueOf(variant)));
                            return null;
                        }
                        prefix = OutputPrefixes.legacyPrefix((Integer) third);
                    }
                    return new SivKey((SivParams) this.first, (KeyMaterial) this.second, prefix, (Integer) third);
                }
                SecurityErrors.fail("Key size mismatch");
                return null;
            }
        }
        ArgumentErrors.fail("Cannot build without parameters and/or key material");
        return null;
    }

    @Override
    public Object result() {
        return null;
    }

    @Override
    public void consume(ByteArrayReader data) {
        ((TimeAdjuster) this.second).getClass();
        String deviceInfo = PlatformInfo.DEVICE_INFO;
        TimeAdjuster adjuster = (TimeAdjuster) this.second;
        long sampleTimeUs;
        // A set last unadjusted time plus the offset gives the sample time; otherwise the adjuster
        // supplies its first sample time. Example: last 1000 us with offset 500 us gives 1500 us.
        synchronized (adjuster) {
            long lastUnadjustedTimeUs = adjuster.lastUnadjustedTimeUs;
            sampleTimeUs = lastUnadjustedTimeUs != -9223372036854775807L
                    ? lastUnadjustedTimeUs + adjuster.offsetUs
                    : adjuster.getFirstSampleTimeUs();
        }
        TimeAdjuster currentAdjuster = (TimeAdjuster) this.second;
        long offsetUs;
        // The offset is read under its own lock and is compared below with the offset stored in
        // the current format.
        synchronized (currentAdjuster) {
            offsetUs = currentAdjuster.offsetUs;
        }
        // Long.MIN_VALUE + 1 marks a time that is not known yet; while either value is unset, the
        // data is dropped and nothing is written.
        if (sampleTimeUs != -9223372036854775807L && offsetUs != -9223372036854775807L) {
            StreamFormat format = (StreamFormat) this.first;
            // When the offset changed, a new format carrying it replaces first and is sent to the
            // track before the data, so the sample is written under the current offset.
            if (offsetUs != format.subsampleOffsetUs) {
                StreamFormatBuilder formatBuilder = new StreamFormatBuilder(format);
                formatBuilder.subsampleOffsetUs = offsetUs;
                StreamFormat updatedFormat = new StreamFormat(formatBuilder);
                this.first = updatedFormat;
                ((SampleOutput) third).setFormat(updatedFormat);
            }
            // All remaining bytes form one sample; its metadata gives the computed time, flags 1,
            // that size and offset 0.
            int size = data.bytesLeft();
            ((SampleOutput) third).writeData(size, data);
            ((SampleOutput) third).writeMetadata(sampleTimeUs, 1, size, 0, null);
        }
    }

    @Override
    public void onAdFailed(LoadError error) {
        try {
            if (false) {
                throw (RemoteException) null;
            }
            ((AdLoadCallback) first).onFailure(error.toParcel());
            return;
        } catch (RemoteException e) {
            AdLog.logFailure();
            return;
        }
    }

    /**
     * Type 12 builds a type-9 holder whose slots match what schedule expects: Context, TransportStore
     * and SchedulerPolicy. Type 13 builds a NetworkMonitor, and any other type builds a
     * ServiceGraph.
     */
    @Override
    public Object get() {
        switch (type) {
            case 12:
                {
                    // Every call reads all three providers and builds a new object; the type-9
                    // holder it returns is the one schedule expects.
                    Context context = (Context) ((InstanceSource) first).get();
                    TransportStore eventStore = (TransportStore) ((InstanceSource) second).get();
                    SchedulerPolicy policy = (SchedulerPolicy) ((ConfigSource) third).get();
                    return new MultiTypeHolder(context, eventStore, policy, (byte) 9);
                }
            case 13:
                {
                    NetworkCapture networkCapture = (NetworkCapture) ((DependencySource) first).get();
                    ComponentFactory componentFactory = (ComponentFactory) ((DependencySource) second).get();
                    TimeSource clock = (TimeSource) ((DependencySource) third).get();
                    return new NetworkMonitor(networkCapture, componentFactory, clock);
                }
            default:
                {
                    // The default case builds a ServiceGraph from two markers (15 and 14) and the
                    // values of the three slots.
                    Marker marker = new Marker((byte) 15);
                    Marker marker1 = new Marker((byte) 14);
                    Settings settings = (Settings) ((LazyValue) first).get();
                    DataStore dataStore = (DataStore) ((CachedValue) second).get();
                    SharedRepository repository = (SharedRepository) ((SharedRepository) third).get();
                    return new ServiceGraph(marker, marker1, settings, dataStore, repository);
                }
        }
    }

    @Override
    public Task getAppSetIdInfo() {
        // Returns at once; the Task completes only through taskCompletionSource, which the
        // TaskRunnable gets and runs on the single-thread executor in third.
        TaskCompletionSource taskCompletionSource = new TaskCompletionSource<>();
        ((ExecutorService) third).execute(new TaskRunnable(this, taskCompletionSource, (byte) 29));
        return taskCompletionSource.getTask();
    }

    @Override
    public void onEvent(Bundle bundle, String name) {
        CountDownLatch countDownLatch = (CountDownLatch) this.third;
        if (countDownLatch != null && "_ae".equals(name)) {
            countDownLatch.countDown();
        }
    }

    @Override
    public void onPageLoaded(int errorCode, String description, String failingUrl, boolean loaded) {
        VideoAdController controller = (VideoAdController) this.first;
        WebViewHost host = (WebViewHost) this.second;
        LoadFuture future = (LoadFuture) this.third;
        if (loaded) {
            // Video options from the request are applied only when both the options and the host's
            // video controller exist; either being null skips this step without failing.
            zzfw options = controller.request.options;
            if (options != null && host.getVideoController() != null) {
                host.getVideoController().setOptions(options);
            }
            future.complete();
            return;
        }
        controller.getClass();
        // The builder capacity adds the lengths of the three variable parts to fixed allowances
        // for the literal text around them.
        int capacity = String.valueOf(errorCode).length() + 63 + String.valueOf(description).length() + 15
                + String.valueOf(failingUrl).length();
        String message = TextJoiner.join(new StringBuilder(capacity).append("Html video Web View failed to load. Error code: ")
                .append(errorCode).append(", Description: ").append(description), ", Failing URL: ", failingUrl);
        future.fail(new AdLoadException(1, message));
    }

    @Override
    public ListenableFuture load(AdRequestContext requestContext, AdSession session) {
        return loadAd(null);
    }

    /**
     * Builds a work request from the current id, spec and tags, then gives this builder a new UUID
     * and a copied spec. Later changes made through this builder therefore do not reach the
     * returned request's spec, although the tag set is still shared with it.
     */
    public BuiltRequest build() {
        UUID uuid = (UUID) this.first;
        WorkSpecData spec = (WorkSpecData) this.second;
        HashSet tags = (HashSet) this.third;
        BuiltRequest request = new BuiltRequest();
        request.id = uuid;
        request.spec = spec;
        request.tags = tags;
        WorkConstraints constraints = spec.constraints;
        // Expedited work may use only network and storage constraints; triggers, battery-not-low,
        // charging or idle requirements make the build fail.
        boolean hasUnsupportedConstraints = constraints.triggers.entries.size() > 0 || constraints.requiresBatteryNotLow
                || constraints.requiresCharging || constraints.requiresDeviceIdle;
        if (((WorkSpecData) this.second).expedited && hasUnsupportedConstraints) {
            ArgumentErrors.fail("Expedited jobs only support network and storage constraints");
            return null;
        }
        // The id is rotated only after validation, so a failed build leaves the builder's id and
        // spec unchanged.
        this.first = UUID.randomUUID();
        WorkSpecData source = (WorkSpecData) this.second;
        WorkSpecData copy = new WorkSpecData();
        // Defaults are set first; the assignments that follow replace each of them with the source
        // value.
        copy.state = 1;
        copy.output = copy.input = WorkData.EMPTY;
        copy.constraints = WorkConstraints.NONE;
        copy.backoffPolicy = 1;
        copy.backoffDelayDuration = 30000L;
        copy.scheduleRequestedAt = -1L;
        copy.outOfQuotaPolicy = 1;
        copy.id = source.id;
        copy.workerClassName = source.workerClassName;
        copy.state = source.state;
        copy.inputMergerClassName = source.inputMergerClassName;
        WorkData input = source.input;
        // Input and output get new WorkData objects built from the source ones, not the same
        // references.
        copy.input = new WorkData(input);
        WorkData output = source.output;
        copy.output = new WorkData(output);
        copy.initialDelay = source.initialDelay;
        copy.intervalDuration = source.intervalDuration;
        copy.flexDuration = source.flexDuration;
        WorkConstraints sourceConstraints = source.constraints;
        WorkConstraints constraintsCopy = new WorkConstraints(0);
        constraintsCopy.networkType = 1;
        constraintsCopy.triggerUpdateDelay = -1L;
        constraintsCopy.triggerMaxDelay = -1L;
        // requiresStorageNotLow is copied, but the trigger set is assigned from the source by
        // reference, so the copied constraints share it with the returned request.
        constraintsCopy.triggers = new TriggerSet();
        constraintsCopy.requiresCharging = sourceConstraints.requiresCharging;
        constraintsCopy.requiresDeviceIdle = sourceConstraints.requiresDeviceIdle;
        constraintsCopy.networkType = sourceConstraints.networkType;
        constraintsCopy.requiresBatteryNotLow = sourceConstraints.requiresBatteryNotLow;
        constraintsCopy.requiresStorageNotLow = sourceConstraints.requiresStorageNotLow;
        constraintsCopy.triggers = sourceConstraints.triggers;
        copy.constraints = constraintsCopy;
        copy.runAttemptCount = source.runAttemptCount;
        copy.backoffPolicy = source.backoffPolicy;
        copy.backoffDelayDuration = source.backoffDelayDuration;
        copy.lastEnqueueTime = source.lastEnqueueTime;
        copy.minimumRetentionDuration = source.minimumRetentionDuration;
        copy.scheduleRequestedAt = source.scheduleRequestedAt;
        copy.expedited = source.expedited;
        copy.outOfQuotaPolicy = source.outOfQuotaPolicy;
        this.second = copy;
        // The copied spec takes the new UUID, so the next build produces a request with a
        // different id.
        copy.id = ((UUID) this.first).toString();
        return request;
    }

    @Override
    public void logEvent(Bundle bundle) {
        // second is the plain lock object from the AnalyticsLogger constructor, so calls are
        // serialized and only one latch exists at a time.
        synchronized (this.second) {
            // The latch is installed before the event is logged, so an "_ae" callback that arrives
            // during logEvent is not missed.
            third = new CountDownLatch(1);
            ((AnalyticsLogger) first).logEvent(bundle);
            try {
                // Waits at most 500 ms for onEvent to count down; a timeout and an interrupt both
                // just end the wait.
                if (((CountDownLatch) third).await(500L, TimeUnit.MILLISECONDS)) {
                }
            } catch (InterruptedException e) {}
            // Clearing the latch stops later "_ae" events from affecting a call that already
            // returned.
            third = null;
        }
    }

    @Override
    public Object onSuccess(Object o) {
        AdLoadCallback callback = (AdLoadCallback) this.first;
        AdResponse response = (AdResponse) o;
        try {
            if (false) {
                throw (RemoteException) null;
            }
            ((LoadState) third).response = response;
            callback.onLoaded();
        } catch (RemoteException e) {
            AdLog.logFailure();
        }
        AdHandle handle = (AdHandle) this.second;
        // The result wraps the handle held in second whether or not the callback succeeded.
        return new AdResult(handle);
    }

    /**
     * Returns the help line of the option being typed, or null. Example: second "ls" and third "
     * -la -n": the target is "-n"; if "ls -h" prints "[-n NUM]", the brackets are stripped and "-n
     * NUM" is returned.
     */
    public String findOptionHelp() {
        String arguments = (String) this.third;
        String command = (String) this.second;
        ConcurrentHashMap commands = App.cacheMap;
        // Only commands present as keys in App.cacheMap are run, and an empty command or a missing
        // map returns null.
        if (commands != null && !TextUtils.isEmpty(command) && commands.containsKey(command)) {
            int lastIndexOf = arguments.lastIndexOf("-");
            // The target runs from the last '-' in the arguments; with no '-', the whole trimmed
            // tail is used.
            String targetLabel = arguments.substring(lastIndexOf < 0 ? 0 : lastIndexOf).trim();
            String shellOutput = null;
            try {
                // The help command runs with a 3000 ms timeout; any failure leaves shellOutput
                // null and the method returns null.
                ShellConfig config = new ShellConfig("LineParser", 1, false);
                config.timeoutMs = 3000;
                shellOutput = ShellSession.execCommand(config, command + " -h").output.toString();
            } catch (Exception e) {}
            if (!TextUtils.isEmpty(shellOutput)) {
                Matcher matcher = ((Pattern) first).matcher(shellOutput);
                // Matches are tried in output order, and the first whose token before the first
                // space equals the target wins; options printed without an argument word never
                // match the pattern.
                while (matcher.find()) {
                    String match = shellOutput.substring(matcher.start(), matcher.end());
                    if (match.startsWith("[") && match.endsWith("]")) {
                        match = match.substring(1, match.length() - 1).trim();
                    }
                    int spaceIndex = match.indexOf(" ");
                    if (spaceIndex < 0) {
                        spaceIndex = match.length();
                    }
                    if (match.substring(0, spaceIndex).equals(targetLabel)) {
                        return match;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Caches a per-entry answer in the two low bits of flags, 0 for unknown, 1 for no glyph and 2
     * for glyph present, while bit 4 is kept. Example: flags 4 with a glyph found become 6, and
     * later calls see (6 & 3) == 2 and return true without checking again.
     */
    public boolean hasGlyph(CharSequence charSequence, int start, int end, GlyphEntry entry) {
        if ((entry.flags & 3) == 0) {
            GlyphChecker checker = (GlyphChecker) this.third;
            FlatTable table = entry.metadata();
            int offset = table.offset(8);
            if (offset != 0) {
                ((ByteBuffer) table.buffer).getShort(offset + table.position);
            }
            checker.getClass();
            // A thread-local StringBuilder is reused and reset to length 0, so each thread builds
            // the text without a new builder per call.
            ThreadLocal threadLocal = GlyphChecker.BUILDERS;
            if (threadLocal.get() == null) {
                threadLocal.set(new StringBuilder());
            }
            StringBuilder sb = (StringBuilder) threadLocal.get();
            sb.setLength(0);
            // The text checked is the chars in [start, end) of the input, the same range process
            // reports for a match.
            for (; start < end; start++) {
                sb.append(charSequence.charAt(start));
            }
            boolean found = checker.paint.hasGlyph(sb.toString());
            int kept = entry.flags & 4;
            entry.flags = found ? kept | 2 : kept | 1;
        }
        return (entry.flags & 3) == 2;
    }

    /**
     * Walks code points from position to end through the trie rooted in the repository and reports
     * matched sequences to sink until maxMatches is reached or onMatch returns false, then returns
     * sink.result(). Action 1 restarts one code point after matchStart, action 2 consumes the code
     * point, and action 3 ends a match at position without consuming the current code point.
     */
    public Object process(CharSequence charSequence, int position, int end, int maxMatches, boolean processAll, MatchSink sink) {
        MatchState state = new MatchState((TrieNode) ((SharedRepository) second).root);
        int codePointAt = Character.codePointAt(charSequence, position);
        int matchCount = 0;
        boolean keepGoing = true;
        scan: while (true) {
            int matchStart = position;
            while (position < end && matchCount < maxMatches && keepGoing) {
                TrieNode next = (TrieNode) state.current.children.get(codePointAt);
                int action;
                // Outside mode 2 no sequence is open: a code point with no child restarts the
                // scan, and one with a child opens a sequence at depth 1.
                if (state.mode != 2) {
                    if (next == null) {
                        state.reset();
                        action = 1;
                    } else {
                        state.mode = 2;
                        state.current = next;
                        state.depth = 1;
                        action = 2;
                    }
                } else if (next != null) {
                    state.current = next;
                    state.depth++;
                    action = 2;
                } else if (codePointAt == 65038) {
                    state.reset();
                    action = 1;
                } else if (codePointAt != 65039) {
                    TrieNode current = state.current;
                    if (current.entry != null) {
                        // A single code point counts as a match only when state.isComplete()
                        // holds; deeper sequences with an entry always match. Example: trie A-B
                        // and text "ABx" gives depth 2 at x and a match over [0,2).
                        if (state.depth == 1) {
                            if (!state.isComplete()) {
                                state.reset();
                                action = 1;
                            } else {
                                state.matched = state.current;
                                state.reset();
                                action = 3;
                            }
                        } else {
                            state.matched = current;
                            state.reset();
                            action = 3;
                        }
                    } else {
                        state.reset();
                        action = 1;
                    }
                } else {
                    action = 2;
                }
                state.lastCodePoint = codePointAt;
                if (action != 1) {
                    if (action != 2) {
                        if (action != 3) {
                            continue;
                        }
                        // Unless processAll is set, a match the system can already draw as one
                        // glyph is skipped and not counted, and scanning resumes from its end.
                        if (!processAll && hasGlyph(charSequence, matchStart, position, state.matched.entry)) {
                            continue scan;
                        }
                        // The sink's answer decides whether scanning continues, and only reported
                        // matches count toward maxMatches.
                        keepGoing = sink.onMatch(charSequence, matchStart, position, state.matched.entry);
                        matchCount++;
                        continue scan;
                    }
                    position = Character.charCount(codePointAt) + position;
                    if (position < end) {
                        codePointAt = Character.codePointAt(charSequence, position);
                    }
                    continue;
                }
                // After a failed sequence, scanning resumes one code point past matchStart, so a
                // sequence that starts inside the failed one can still be found.
                position = Character.charCount(Character.codePointAt(charSequence, matchStart)) + matchStart;
                if (position < end) {
                    codePointAt = Character.codePointAt(charSequence, position);
                }
                continue scan;
            }
            // A sequence still open at the end of input is reported under the same rules as an
            // in-loop match, including the maxMatches and keepGoing limits.
            if (state.mode == 2 && state.current.entry != null && (state.depth > 1 || state.isComplete()) && matchCount < maxMatches && keepGoing
                    && (processAll || !hasGlyph(charSequence, matchStart, position, state.current.entry))) {
                sink.onMatch(charSequence, matchStart, position, state.current.entry);
            }
            return sink.result();
        }
    }

    /**
     * Schedules the platform job that uploads events for one backend and priority. The job id is a
     * checksum of the context, so the same context always maps to the same id, and scheduling it
     * again replaces the pending job. The job's extras carry what the job service needs to rebuild
     * the context.
     */
    public void schedule(UploadContext uploadContext, int attempt, boolean force) {
        TransportStore eventStore = (TransportStore) this.second;
        Context context = (Context) this.first;
        ComponentName componentName = new ComponentName(context, JobInfoSchedulerService.class);
        JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // Adler32 covers the package name, the backend name, the priority as 4 big-endian bytes
        // and the optional extras; the 32-bit value cast to int may be negative, and it is still a
        // usable job id.
        Adler32 adler32 = new Adler32();
        adler32.update(context.getPackageName().getBytes(Charset.forName("UTF-8")));
        String backendName = uploadContext.backendName;
        adler32.update(backendName.getBytes(Charset.forName("UTF-8")));
        ByteBuffer buffer = ByteBuffer.allocate(4);
        UploadPriority priority = uploadContext.priority;
        adler32.update(buffer.putInt(PriorityCodes.toValue(priority)).array());
        byte[] extras = uploadContext.extras;
        if (extras != null) {
            adler32.update(extras);
        }
        int jobId = (int) adler32.getValue();
        // Without force, a pending job with this id and an attempt number at least as high as the
        // requested one is kept and nothing is rescheduled; the loop stops at the first job with
        // this id.
        if (!force) {
            for (JobInfo jobInfo : jobScheduler.getAllPendingJobs()) {
                int attemptNumber = jobInfo.getExtras().getInt("attemptNumber");
                if (jobInfo.getId() == jobId) {
                    if (attemptNumber >= attempt) {
                        TransportLog.debug("JobInfoScheduler", "Upload for context %s is already scheduled. Returning...", uploadContext);
                        return;
                    }
                    break;
                }
            }
        }
        // The backend's next allowed request time comes from the database for this backend and
        // priority, and 0 is used when no row exists.
        Cursor cursor = eventStore.getDatabase()
                .rawQuery("SELECT next_request_ms FROM transport_contexts WHERE backend_name = ? and priority = ?",
                new String[]{backendName, String.valueOf(PriorityCodes.toValue(priority))});
        Long nextRequest;
        try {
            nextRequest = cursor.moveToNext() ? Long.valueOf(cursor.getLong(0)) : Long.valueOf(0L);
        } finally {
            cursor.close();
        }
        long nextRequestTime = nextRequest;
        boolean hasPending;
        // Pending events are checked in a transaction only when force is set; otherwise hasPending
        // is false.
        if (force && (Boolean) eventStore.inTransaction(new PendingCheck(eventStore, uploadContext, (byte) 0))) {
            hasPending = true;
        } else {
            hasPending = false;
        }
        SchedulerPolicy policy = (SchedulerPolicy) this.third;
        JobInfo.Builder builder = new JobInfo.Builder(jobId, componentName);
        UploadPriority contextPriority = uploadContext.priority;
        // The policy turns priority, next request time, attempt and pending state into the minimum
        // delay before the job may run.
        builder.setMinimumLatency(policy.getScheduleDelay(contextPriority, nextRequestTime, attempt, hasPending));
        Set flags = ((ConfigEntry) policy.configs.get(contextPriority)).flags;
        // 2 is JobInfo.NETWORK_TYPE_UNMETERED and 1 is NETWORK_TYPE_ANY, so every job needs some
        // network.
        if (flags.contains(SchedulerFlag.NETWORK_UNMETERED)) {
            builder.setRequiredNetworkType(2);
        } else {
            builder.setRequiredNetworkType(1);
        }
        if (flags.contains(SchedulerFlag.DEVICE_CHARGING)) {
            builder.setRequiresCharging(true);
        }
        if (flags.contains(SchedulerFlag.DEVICE_IDLE)) {
            builder.setRequiresDeviceIdle(true);
        }
        PersistableBundle persistableBundle = new PersistableBundle();
        persistableBundle.putInt("attemptNumber", attempt);
        persistableBundle.putString("backendName", backendName);
        persistableBundle.putInt("priority", PriorityCodes.toValue(priority));
        if (extras != null) {
            // Extras are stored as Base64 text (flag 0, the default) because the bundle holds them
            // as a string.
            persistableBundle.putString("extras", Base64.encodeToString(extras, 0));
        }
        builder.setExtras(persistableBundle);
        Object[] logParams = {uploadContext, jobId,
                ((SchedulerPolicy) this.third).getScheduleDelay(uploadContext.priority, nextRequestTime, attempt, hasPending), nextRequest, attempt};
        if (Log.isLoggable("TRuntime.JobInfoScheduler", Log.DEBUG)) {
            String.format("Scheduling upload for context %s with jobId=%d in %dms(Backend next call timestamp %d). Attempt %d",
                    logParams);
        }
        // Scheduling with an existing id replaces that job, which is how forced or higher attempts
        // take over from an earlier one.
        jobScheduler.schedule(builder.build());
    }

    @Override
    public String toString() {
        switch (type) {
            case 29:
                {
                    // Type 29 prints name{v1, v2, ...} by walking the node list after the head
                    // node in second. Example: values 1 and int[]{2,3} print "name{1, [2, 3]}".
                    StringBuilder string = new StringBuilder(32);
                    string.append((String) this.first);
                    string.append('{');
                    ValueNode next = (ValueNode) ((ValueNode) this.second).next;
                    String separator = "";
                    while (next != null) {
                        Object value = next.value;
                        string.append(separator);
                        if (value != null && value.getClass().isArray()) {
                            // Wrapping the array in a one-element array lets deepToString handle
                            // every array type and nested arrays; the outer brackets are then cut
                            // off.
                            String arrayString = Arrays.deepToString(new Object[]{value});
                            string.append(arrayString, 1, arrayString.length() - 1);
                        } else {
                            string.append(value);
                        }
                        next = (ValueNode) next.next;
                        separator = ", ";
                    }
                    return string.append('}').toString();
                }
            default:
                return super.toString();
        }
    }

    /**
     * Resolves an ad through the cache. A cached entry is used at once; with caching turned off,
     * an empty entry is stored and used; otherwise a cache-key task chain runs. The result then
     * passes through AsyncStep, and any Exception is mapped by ResultStep(21).
     */
    public ListenableFuture loadAd(AdRequestInfo request) {
        AdCache cache = (AdCache) this.first;
        Executor executor = (Executor) this.second;
        CacheLookup lookup = new CacheLookup(cache, request, executor);
        CacheEntry cached = (CacheEntry) lookup.cached;
        ListenableFuture result;
        if (cached == null) {
            ListenableFuture entryResult;
            if (!(Boolean) AdFlags.CACHE_ENABLED.value()) {
                // The empty entry is stored in the lookup as well, so the lookup holds the same
                // entry that the future returns.
                entryResult = Futures.immediateFuture(lookup.cached = new CacheEntry(null, lookup.emptyEntry()));
            } else {
                AdRequestParams params = request.zza();
                zzfof keyConfig = (zzfof) cache.keyConfig;
                SignalSource signals = params.signals;
                TaskGraph graph = params.graph;
                TaskType taskType = TaskType.GET_CACHE_KEY;
                // The chain fetches signals and then computes the key with AsyncStep(4); its
                // listener runs on the request's serial executor.
                TaskChain chain = graph.begin(signals.fetch(), taskType).then(new AsyncStep(params, keyConfig, (byte) 4)).finish();
                CacheCallback callback = new CacheCallback(params, (byte) 1);
                SerialExecutor paramsExecutor = params.executor;
                chain.addListener(new ChainListener(chain, callback, (byte) 0), paramsExecutor);
                // A CacheMissException is handled by the same step class as success, with mode 0
                // instead of 1, so a miss still yields an entry.
                entryResult = Futures.catching(Futures.transform(FluentFuture.from(chain), new CacheStep(lookup, (byte) 1), executor),
                        CacheMissException.class, new CacheStep(lookup, (byte) 0), executor);
            }
            result = Futures.transform(entryResult, ResultStep.UNWRAP, executor);
        } else {
            result = Futures.immediateFuture(cached);
        }
        return Futures.catching(Futures.transformAsync(FluentFuture.from(result), new AsyncStep(this, request, (byte) 14), executor),
                Exception.class, new ResultStep((byte) 21), executor);
    }

    /**
     * Looks up the value encoder registered for the field; kind 0 writes nothing at all, and any
     * other kind, like an unregistered field, writes the value or truncates it.
     */
    public void encodeValue(EncoderField field, Object value, EncodingSink sink) {
        ValueEncoder encoder = (ValueEncoder) ((HashMap) first).get(field);
        if (encoder != null) {
            switch (encoder.kind) {
                case 0:
                    break;
                default:
                    // Fields marked truncatable are written in truncated form once the thread's
                    // encoding depth exceeds 20. Example: depth 21 gives writeTruncated, and depth
                    // 20 writes normally.
                    if (field.truncatable && ((EncodingDepth) EncodingDepth.CURRENT.get()).depth > 20) {
                        sink.writeTruncated(value, field.name);
                        break;
                    }
                    field.write(value, sink);
                    break;
            }
            return;
        }
        if (field.truncatable && ((EncodingDepth) EncodingDepth.CURRENT.get()).depth > 20) {
            sink.writeTruncated(value, field.name);
        } else {
            field.write(value, sink);
        }
    }

    /**
     * Builds and sends one ping for an adapter result that holds the request id, config, action,
     * latency and status code. It adds error details when an exception is given and adapter
     * details when the registry knows one of the config's adapters.
     */
    public void reportAdapterStatus(AdSlot slot, AdapterConfig config, int statusCode, AdapterException exception, long latency) {
        PingBuilder ping = ((PingFactory) third).create();
        ping.put("gqi", slot.requestId);
        ping.withConfig(config);
        ping.put("action", "adapter_status");
        ping.put("adapter_l", String.valueOf(latency));
        ping.put("sc", Integer.toString(statusCode));
        AdapterInfo adapter = null;
        if (exception != null) {
            ping.put("arec", Integer.toString(exception.error.code));
            ErrorPattern errorPattern = (ErrorPattern) this.first;
            String message = exception.getMessage();
            Pattern pattern = errorPattern.pattern;
            Matcher matcher;
            String subject;
            // Only the first match of the error pattern in the message is sent, and nothing is
            // added when the pattern, the message or a match is missing.
            if (pattern != null && message != null && (matcher = pattern.matcher(message)).find()) {
                subject = matcher.group();
            } else {
                subject = null;
            }
            if (subject != null) {
                ping.put("areec", subject);
            }
        }
        AdapterRegistry registry = (AdapterRegistry) this.second;
        // Adapter class names are tried in list order, and the first one the registry knows
        // supplies name and version fields.
        for (String className : (List<String>) config.adapterClassNames) {
            AdapterInfo found = registry.find(className);
            if (found != null) {
                adapter = found;
                break;
            }
        }
        if (adapter != null) {
            ping.put("ancn", adapter.name);
            zzbyu version = adapter.version;
            if (version != null) {
                ping.put("adapter_v", version.toString());
            }
            zzbyu sdkVersion = adapter.sdkVersion;
            if (sdkVersion != null) {
                ping.put("adapter_sv", sdkVersion.toString());
            }
        }
        ping.send();
    }

    /**
     * A field with its own iterable encoder handles the whole iterator. Otherwise a field with a
     * value encoder, or any field when no fallback exists, is encoded element by element through
     * encodeValue, and all other fields go to the fallback.
     */
    public void encodeAll(EncoderField field, Iterator iterator, EncodingSink sink) {
        IterableEncoder encoder = (IterableEncoder) ((HashMap) second).get(field);
        if (encoder != null) {
            encoder.encodeAll(field, iterator, sink);
            return;
        }
        IterableEncoder fallback = (IterableEncoder) this.third;
        if (fallback == null || ((HashMap) first).containsKey(field)) {
            while (iterator.hasNext()) {
                encodeValue(field, iterator.next(), sink);
            }
            return;
        }
        fallback.encodeAll(field, iterator, sink);
    }

    /**
     * Asks the remote service to preconnect, then sends a confirmation ping when its flag is on;
     * NullPointerException and RemoteException are reported only when the error-report flag is on.
     */
    public void preconnect() {
        try {
            if (false) {
                throw (RemoteException) null;
            }
            ((PreconnectService) ((RemoteConnector) first).zzb()).preconnect(((VersionInfoParcel) this.second).c);
            FeatureFlag flag = Flags.PRECONNECT_PING;
            if ((Boolean) FlagRegistry.INSTANCE.values.read(flag)) {
                PingBuilder ping = ((PingFactory) third).create();
                ping.put("action", "ptard");
                ping.put("ptard", "l");
                ping.send();
                return;
            }
        } catch (NullPointerException | RemoteException e) {
            FeatureFlag flag = Flags.PRECONNECT_ERROR_REPORT;
            if ((Boolean) FlagRegistry.INSTANCE.values.read(flag)) {
                AdServices.INSTANCE.errorReporter.report("Preconnect Local", e);
            }
        }
    }

    /**
     * Handles failure to load a new engine: under the holder's lock it sets state 1, destroys the
     * engine in first and, when the flag and a reporter are both present, reports a failed event
     * built from the builder in second.
     */
    @Override
    public void zza() {
        AdLog.debug("loadNewJavascriptEngine (failure): Trying to acquire lock");
        EngineHolder holder = (EngineHolder) this.third;
        // Setting the state and destroying the engine share the lock, so other code that takes
        // holder.lock sees both or neither.
        synchronized (holder.lock) {
            AdLog.debug("loadNewJavascriptEngine (failure): Lock acquired");
            holder.state = 1;
            AdLog.debug("Failed loading new engine. Marking new engine destroyable.");
            ((Engine) first).destroy();
            if ((Boolean) EngineFlags.REPORT_FAILURES.value()) {
                EventReporter reporter = holder.reporter;
                if (reporter != null) {
                    EventBuilder event = (EventBuilder) this.second;
                    event.setMessage("Failed loading new engine");
                    event.setSuccess(false);
                    reporter.report(event.build());
                }
            }
        }
        AdLog.debug("loadNewJavascriptEngine (failure): Lock released");
    }

    @Override
    public Object zzb() {
        // The two providers are read on each call, so every call builds a new monitor on the
        // shared background executor.
        AdStore store = (AdStore) ((ComponentProvider) first).zzb();
        Application application = (Application) ((AppHolder) second).application;
        ExecutorWrapper background = AdExecutors.BACKGROUND;
        // The background executor is checked for null before it is given to the monitor.
        Validation.checkNotNull(background);
        RequestTracker tracker = (RequestTracker) ((ComponentProvider) third).zzb();
        return new AdMonitor(application, background, tracker, false);
    }

    @Override
    public void accept(Object o) {
        ((AdEventListener) o).onAdEvent((AdEvent) first, (String) second, (String) third);
    }

    /**
     * Keeps only what preconnect reads: the connector, version info and ping factory.
     */
    public MultiTypeHolder(Context context, SerialExecutor executor, SerialExecutor executor1, RemoteConnector connector,
            VersionInfoParcel versionInfo, AdConfig config, PingFactory pingFactory) {
        type = 24;
        this.first = connector;
        this.second = versionInfo;
        this.third = pingFactory;
    }

    public MultiTypeHolder(Object first, Object second, Object third, byte type) {
        this.type = type;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    /**
     * Arguments land out of order: the first goes to third, the second to first, the third to
     * second; the boolean only selects this overload.
     */
    public MultiTypeHolder(Object third, Object first, Object second, boolean flag, byte type) {
        this.type = type;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    public MultiTypeHolder(String name, TagValue value) {
        type = 28;
        this.first = name;
        this.second = value;
    }

    /**
     * Copies the config's maps into new HashMaps, so later changes to the config's maps do not
     * reach this encoder.
     */
    public MultiTypeHolder(EncoderConfig config) {
        type = 16;
        HashMap valueEncoders = new HashMap<>();
        first = valueEncoders;
        HashMap iterableEncoders = new HashMap<>();
        second = iterableEncoders;
        valueEncoders.putAll(config.valueEncoders);
        iterableEncoders.putAll(config.iterableEncoders);
        third = config.fallbackEncoder;
    }

    /**
     * Type 15 shares one immutable empty list between first and second; any other type starts a
     * single-thread executor with a named factory and keeps it in first.
     */
    public MultiTypeHolder(byte type) {
        this.type = type;
        switch (type) {
            case 15:
                second = first = Collections.EMPTY_LIST;
                return;
            default:
                {
                    String deviceInfo = PlatformInfo.DEVICE_INFO;
                    ExecutorService service = Executors.newSingleThreadExecutor(new NamedThreadFactory("ExoPlayer:Loader:ProgressiveMediaPeriod",
                            (byte) 2));
                    ExecutorHandle handle = new ExecutorHandle(service, (byte) 1);
                    first = handle;
                    return;
                }
        }
    }

    /**
     * Starts two threads on construction: a scheduler that runs its task at once and then every
     * 86400 seconds, which is one day, and the executor used by getAppSetIdInfo.
     */
    public MultiTypeHolder(Context context) {
        type = 0;
        ScheduledExecutorService scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
        second = scheduledExecutorService;
        third = Executors.newSingleThreadExecutor();
        this.first = context;
        scheduledExecutorService.scheduleAtFixedRate(new ScheduledRunnable(this, (byte) 25), 0L, 86400L, TimeUnit.SECONDS);
    }

    /**
     * Type 29 starts both second and third at one head node for toString's list; any other type
     * builds a format with container "video/mp2t" and the given sample MIME type for init and
     * consume.
     */
    public MultiTypeHolder(String name, byte type) {
        this.type = type;
        switch (type) {
            case 29:
                third = second = new ValueNode((byte) 5);
                this.first = name;
                return;
            default:
                {
                    StreamFormatBuilder formatBuilder = new StreamFormatBuilder();
                    formatBuilder.setContainerMimeType("video/mp2t");
                    formatBuilder.setSampleMimeType(name);
                    this.first = new StreamFormat(formatBuilder);
                    return;
                }
        }
    }

    /**
     * Three empty maps for clearAll; the config argument is not stored.
     */
    public MultiTypeHolder(CacheConfig config) {
        type = 18;
        first = new HashMap<>();
        second = new HashMap<>();
        third = new HashMap<>();
    }

    /**
     * The counter goes in third, while loadAd reads the cache and executor from first and second.
     */
    public MultiTypeHolder(AdCache cache, SerialExecutor executor) {
        type = 27;
        third = new RequestCounter((byte) 16);
        this.first = cache;
        this.second = executor;
    }

    /**
     * getClass throws NullPointerException on a null executor; first and second both wrap the
     * blocking executor, and third wraps the lightweight one.
     */
    public MultiTypeHolder(ExecutorService blockingExecutorService, ExecutorService lightweightExecutorService) {
        this.type = 1;
        blockingExecutorService.getClass();
        lightweightExecutorService.getClass();
        first = new ExecutorWrapper(blockingExecutorService);
        second = new ExecutorWrapper(blockingExecutorService);
        Tasks.forResult(null);
        third = new ExecutorWrapper(lightweightExecutorService);
    }

    /**
     * Only the tag is set, so all three slots stay null.
     */
    public MultiTypeHolder(byte type, boolean flag) {
        this.type = type;
    }

    /**
     * The plain Object in second is the lock that logEvent synchronizes on.
     */
    public MultiTypeHolder(AnalyticsLogger logger) {
        type = 5;
        second = new Object();
        this.first = logger;
    }

    /**
     * Starts a work builder with a fresh UUID, a spec named after the worker class, that class
     * name as a tag, and overwriting input merging.
     */
    public MultiTypeHolder(Class workerClass) {
        this.type = 11;
        HashSet tags = new HashSet<>();
        third = tags;
        first = UUID.randomUUID();
        second = new WorkSpecData(((UUID) first).toString(), workerClass.getName());
        tags.add(workerClass.getName());
        ((WorkSpecData) second).inputMergerClassName = OverwritingInputMerger.class.getName();
    }

    /**
     * The slots are set before the loop because process reads the repository from second during
     * construction.
     */
    public MultiTypeHolder(SharedRepository repository, SpanFactory spanFactory, GlyphChecker checker, Set sequences) {
        type = 7;
        this.first = spanFactory;
        this.second = repository;
        this.third = checker;
        if (!sequences.isEmpty()) {
            // Each sequence runs through process with one match allowed and processAll set, so
            // hasGlyph is never called and the collector receives the result.
            for (int[] codePoints : (Set<int[]>) sequences) {
                String text = new String(codePoints, 0, codePoints.length);
                MatchCollector collector = new MatchCollector(text, (byte) 5);
                process(text, 0, text.length(), 1, true, collector);
            }
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Because the cast to T is erased, the throwable is thrown as is with no checked-exception
        // rule applied; the return type lets callers write "throw sneakyThrow(t)".
        throw (T) thrown;
    }
}
