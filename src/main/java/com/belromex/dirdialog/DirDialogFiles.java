package com.belromex.dirdialog;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.regex.Pattern;

import org.mozilla.universalchardet.Constants;
import org.mozilla.universalchardet.UnicodeBOMInputStream;
import org.mozilla.universalchardet.prober.CharsetProber;
import org.mozilla.universalchardet.prober.EscCharsetProber;
import org.mozilla.universalchardet.prober.Latin1Prober;
import org.mozilla.universalchardet.prober.MBCSGroupProber;
import org.mozilla.universalchardet.prober.SBCSGroupProber;

import unnamed.ExceptionThrower;
import unnamed.Preconditions;
import unnamed.StringUtils;

public class DirDialogFiles {

    /**
     * Upper bound returned by getMaxReadSize; readStream compares it against a count of decoded
     * chars, not bytes.
     */
    public static final long maxFileSize = 16 * 1024 * 1024; // 16 MB
    /**
     * When true, getMaxReadSize skips the free-memory bound and always returns maxFileSize;
     * volatile so a change made on one thread is seen by the loader thread.
     */
    public static volatile boolean disableFileSizeCheck = false;
    public static final Pattern uriPattern = Pattern.compile("(.*?)://(.*?)", Pattern.CASE_INSENSITIVE);
    /**
     * Number of chars requested per read in readStream.
     */
    public static final int charBufferSize = 16 * 1024; // 16 KB
    public static volatile boolean customFileAccess = true;

    /**
     * Thrown by readStream when input goes on past the limit; openTextFile catches it before the
     * generic Exception handler so it is reported as FILE_TOO_BIG rather than IO_ERROR.
     */
    public static class FileTooBigException extends IOException
    {
        public FileTooBigException(String msg) {super(msg);}
    }

    /**
     * Open text file
     */
    public static void openTextFile(Context context, String path, String charset, TextLoaderCallback callback)
    {
        DirDialogUtils.inThread(new Runnable() {
            public void run()  {
                // OnStart is signalled before any path handling, so it comes first even when the
                // path is then found missing.
                callback.OnStart();
                try {
                    String localPath = DirDialogFiles.toLocalPath(path);
                    if (DirDialogFiles.isUri(localPath)) {
                        final Uri uri = Uri.parse(localPath);
                        // readUri returns null when no resolver or stream is available, and that
                        // null is passed straight to OnResult.
                        TextLoaderResult result = DirDialogFiles.readUri(context,uri, charset);
                        callback.OnResult(result);
                    }
                    else {
                        // If file exists load text
                        File file = new File(localPath);
                        // Checking existence first lets a missing file be reported as
                        // FILE_NOT_FOUND with the caller's original path instead of as an IO
                        // error.
                        if ( file.exists() ) {
                            TextLoaderResult result = DirDialogFiles.readFile(file.getAbsolutePath(), charset);
                            callback.OnResult(result);
                        }
                        else {
                            // File not found
                            callback.OnError(TextLoaderStatus.FILE_NOT_FOUND, path);
                        }
                    }
                }catch (FileTooBigException e) {
                    // File is too big
                    callback.OnError(TextLoaderStatus.FILE_TOO_BIG, path);
                }catch (Exception e) {
                    // IO error
                    callback.OnError(TextLoaderStatus.IO_ERROR, e.getMessage());
                }
            }
        });
    }

    /**
     * Read text file
     */
    public static TextLoaderResult readFile(String path, String charset) throws IOException {
        final File file = new File(path);

        // Try to detect charset
        if (TextUtils.isEmpty(charset)) {
            // The sniffing pass needs its own stream because detectCharset consumes bytes; the
            // second stream below starts decoding again from byte zero. If detection yields
            // nothing, charset stays empty and readStream falls back to the platform default.
            try(InputStream stream = Files.newInputStream(file.toPath())) {
                String detectedCharset = detectCharset(stream);
                if (!TextUtils.isEmpty(detectedCharset)) {
                    charset = detectedCharset;
                }
            }
        }

        // read stream
        try(InputStream stream = Files.newInputStream(file.toPath())) {
            if (stream != null ) {
                return readStream(stream, charset);
            }
        }
        return null;
    }

    /**
     * Read URI
     */
    public static TextLoaderResult readUri(Context context, Uri uri, String charset) throws IOException {
        // Try to open file input stream
        if (context.getContentResolver() != null) {
            final ContentResolver resolver = context.getContentResolver();
            if (resolver != null) {

                // Try to detect charset
                if (TextUtils.isEmpty(charset)) {
                    // detectCharset accepts a null stream and returns null, and try-with-resources
                    // skips close on a null resource, so a provider that yields no stream simply
                    // leaves charset unset.
                    try(InputStream stream = resolver.openInputStream(uri)) {
                        String detectedCharset = detectCharset(stream);
                        if (!TextUtils.isEmpty(detectedCharset)) {
                            charset = detectedCharset;
                        }
                    }
                }

                // read stream
                try(InputStream stream = resolver.openInputStream(uri);) {
                    // A provider that returns no stream for reading makes readUri return null
                    // rather than throw.
                    if (stream != null) {
                        return readStream(stream, charset);
                    }
                }
            }
        }
        return null;
    }

    /**
     * Read text from file input stream
     */
    public static TextLoaderResult readStream(InputStream stream, String charset) throws IOException {
        final StringBuilder sb = new StringBuilder();
        long fileSize = stream.available();
        // maxSize varies with free heap at call time and is measured below in chars.
        long maxSize = getMaxReadSize();
        boolean isBig = fileSize > maxSize;
        if (isBig) {
            String msg = String.format("File is too big %d > %d!",fileSize, maxSize);
        }

        // check charset
        if (TextUtils.isEmpty(charset) || !Charset.isSupported(charset)) {
            // An empty or unsupported name falls back to the platform default charset, so
            // createReader always receives a non-empty name.
            charset = Charset.defaultCharset().name();
        }

        long size = 0;
        char[] cbuf = new char[charBufferSize];

        // create reader
        try (BufferedReader reader = new BufferedReader(createReader(stream, charset))) {
            int n;
            while (( n = reader.read(cbuf)) != -1) {
                // size counts UTF-16 chars delivered by the reader, so it can differ from the byte
                // length of the source.
                size += n;
                sb.append(cbuf, 0, n);
                // The limit is checked only after a whole read has been appended, so size can pass
                // maxSize first: with maxSize 20000, two reads of 16384 give 32768 before this
                // test. A single extra char is then probed; more input throws, end of input keeps
                // the text read so far.
                if (size >= maxSize) {
                    if (reader.read() != -1) {
                        throw new FileTooBigException( DirDialogUtils.format("File is too big: more than %d chars", maxSize));
                    }
                    else {
                        break;
                    }
                }
            }
        }
        // The result carries the char count and the charset actually used for decoding, which may
        // be the fallback.
        return new TextLoaderResult(sb.toString(), size, charset);
    }

    /**
     * Save raw data to file
     */
    public static void saveTextFile(Context context, String path, byte[] data, TextLoaderCallback callback)
    {
        DirDialogUtils.inThread(new Runnable() {
            public void run() {
                callback.OnStart();
                try {
                    String localPath = DirDialogFiles.toLocalPath(path);
                    if (DirDialogFiles.isUri(localPath)) {
                        Uri uri = Uri.parse(localPath);
                        DirDialogFiles.writeUri(context, uri, data);
                        // A null result signals a successful save; no data comes back.
                        callback.OnResult(null);
                    }
                    else {
                        // Create file
                        File file = new File(localPath);
                        try {
                            // Failure is swallowed and judged by the exists check below: if the
                            // parent directory is missing, createNewFile throws, the file still
                            // does not exist, and FILE_NOT_FOUND is reported without reaching
                            // writeFile.
                            file.createNewFile();
                        }catch(Exception e) {
                            // ignore for now
                        }

                        // If file exists try to save text
                        if ( file.exists() ) {
                            // Check file write permissions
                            String absolutePath = file.getAbsolutePath();
                            // Only absolute paths that contain the storage path as a substring
                            // need the storage write permission; any other path goes straight to
                            // writeFile.
                            if (!TextUtils.isEmpty(absolutePath) && absolutePath.contains(DirDialogUtils.getStoragePath()) && !DirDialogUtils.canWriteToExternalStorage(context)) {
                                callback.OnError(TextLoaderStatus.STORAGE_ERROR, "Can't write to storage");
                                return;
                            }
                            // The true flag makes writeFile also mark the file executable after
                            // writing.
                            DirDialogFiles.writeFile(absolutePath, data, true);
                            callback.OnResult(null);
                        }
                        else {
                            // File not found
                            callback.OnError(TextLoaderStatus.FILE_NOT_FOUND, path);
                        }
                    }
                }catch (Exception e) {
                    // IO error
                    callback.OnError(TextLoaderStatus.IO_ERROR, e.getMessage());
                }
            }
        });
    }

    /**
     * Write raw data to File
     */
    public static void writeFile(String path, byte[] data, boolean executable) throws IOException {
        // Create new file
        File file = new File(path);
        // Parents and the file are created only when the file is missing; an existing file is
        // overwritten in place.
        if (!file.exists()) {
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                // When the directory cannot be created the failure is handed to
                // Preconditions.reportFailure and the method returns without writing.
                if (!parent.mkdirs()) {
                    Preconditions.reportFailure(parent.getAbsolutePath(), "Failed to create parent directory: ");
                    return;
                }
            }
            // The return after ExceptionThrower.raise means nothing is written if raise comes back
            // normally.
            if (!file.createNewFile()) {
                ExceptionThrower.raise(StringUtils.concat("Failed to create file: ", path));
                return;
            }
        }

        // Write file
        try(FileOutputStream stream = new FileOutputStream(file)) {
            stream.write(data);
            stream.flush();
        }

        // setExecutable runs only when the bit is not already set; a refusal is reported through
        // ExceptionThrower.raise.
        if (executable && !file.canExecute()) {
            if (!file.setExecutable(true)) {
                ExceptionThrower.raise(StringUtils.concat("Failed to create file: ", path));
            }
        }
    }

    /**
     * Write raw data to Uri
     */
    public static void writeUri(Context context, Uri uri, byte[] data) throws IOException {
        // Write uri
        try (OutputStream stream = openWriteStream(context.getContentResolver(), uri)){
            // A null stream is turned into an IOException, so the caller's callback reports
            // IO_ERROR rather than success.
            if (stream != null) {
                stream.write(data);
                stream.flush();
            }
            else {
                throw new IOException("Can't create output stream!");
            }
        }
    }

    /**
     * Open Uri for writing
     */
    public static OutputStream openWriteStream(ContentResolver resolver, Uri uri) throws FileNotFoundException
    {
        // Write modes are tried in order "wt", "rwt", then "w", moving on only for the four listed
        // exception types; exceptions from the last attempt reach the caller unchanged.
        try {
            return resolver.openOutputStream(uri,"wt");
        }
        catch (FileNotFoundException | IllegalArgumentException | UnsupportedOperationException | SecurityException e) {
            try {
                return resolver.openOutputStream(uri,"rwt");
            }
            catch (FileNotFoundException | IllegalArgumentException | UnsupportedOperationException | SecurityException z) {
                return resolver.openOutputStream(uri,"w");
            }
        }
    }

    /**
     * Detect charset for given input stream
     *
     * @param is Input stream
     * @return Charset name
     * @throws IOException on read error
     */
    public static String detectCharset(InputStream is) throws IOException {
        // A null stream yields null; a non-null stream is closed at the end in every case that
        // returns normally.
        if (is == null) {
            return null;
        }
        // Input is examined in chunks of up to 4096 bytes.
        byte[] buf = new byte[4096];
        CharsetProber[] arr = new CharsetProber[3];

        // 1: plain ASCII, 2: escape sequences, 3: high bytes
        int lang = 1;
        // Becomes 1 after the first chunk so the BOM test runs only once.
        int chunk = 0;
        String charset = null;
        boolean hit = false;
        boolean empty = true;
        boolean ascii = true;
        // Previous byte below the high range, used to spot the two-byte sequence '~' then '{'.
        byte escCheck = 0;

        // reset probers
        for (int i = 0; i < 3; i++) {
            CharsetProber prober = arr[i];
            if (prober != null) {
                prober.reset();
            }
        }

        // read file and check
        EscCharsetProber escProber = null;
        int avail;
        // Reading stops at end of input, on a read returning 0, or once a charset has been
        // decided.
        while ((avail = is.read(buf)) > 0 && !hit) {

            if (!hit) {
                if (avail > 0) {
                    empty = false;
                }
                // The BOM test needs at least four bytes in the first chunk, so a three-byte file
                // holding only a UTF-8 BOM is not matched here.
                if (chunk == 0 && avail > 3) {
                    // check bom
                    charset = null;
                    int b00 = buf[0] & 0xff;
                    int b01 = buf[1] & 0xff;
                    int b02 = buf[2] & 0xff;
                    int b03 = buf[3] & 0xff;
                    // Four-byte patterns are tested before their two-byte prefixes: FF FE 00 00
                    // gives UTF-32LE, while FF FE 41 00 gives UTF-16LE.
                    switch (b00) {
                        case 0x00:
                            if (b01 == 0x00 && b02 == 0xfe && b03 == 0xff) {
                                charset = Constants.CHARSET_UTF_32BE;
                            } else if (b01 == 0x00 && b02 == 0xff && b03 == 0xfe) {
                                charset = Constants.CHARSET_X_ISO_10646_UCS_4_2143;
                            }
                            break;
                        case 0xfe:
                            if (b01 == 0xff && b02 == 0x00 && b03 == 0x00) {
                                charset = Constants.CHARSET_X_ISO_10646_UCS_4_3412;
                            } else if (b01 == 0xff) {
                                charset = Constants.CHARSET_UTF_16BE;
                            }
                            break;
                        case 0xff:
                            if (b01 == 0xfe && b02 == 0x00 && b03 == 0x00) {
                                charset = Constants.CHARSET_UTF_32LE;
                            } else if (b01 == 0xfe) {
                                charset = Constants.CHARSET_UTF_16LE;
                            }
                            break;
                        case 0xef:
                            if (b01 == 0xbb && b02 == 0xbf) {
                                charset = Constants.CHARSET_UTF_8;
                            }
                    }
                    if (charset != null) {
                        // BOM found
                        hit = true;
                        // This break leaves the while loop, so no prober sees a file whose BOM
                        // matched.
                        break;
                    }
                }
                chunk = 1;

                // classify the bytes of this chunk
                for (int i = 0; i < avail; i++) {
                    int b = buf[i] & 0xff;
                    // 0xA0 is grouped with the 7-bit bytes and never starts probing; because it
                    // fails the printable test, a file of ASCII plus 0xA0 ends with lang 1, ascii
                    // false, and no charset.
                    if ((b & 0x80) == 0 || b == 0xA0) {
                        // Check to see if the file also might be simple escaped text.
                        // Look for ESC and shift in/out sequences.
                        if (lang == 1) {
                            // ESC or '~' followed by '{' moves to escape mode; a later high byte
                            // still moves lang on to 3.
                            if (b == 0x1b || (escCheck == '~' && b == '{')) {
                                lang = 2;
                            }
                        }

                        // check ascii chars
                        if (lang == 1 && ascii) {
                            // Once one byte falls outside printable ASCII, tab, CR or LF, ascii
                            // stays false for the rest of the input.
                            ascii = (b >= 32 && b <= 126) || (b == '\n') || b == '\r' || b == '\t';
                        }
                        escCheck = (byte) b;
                    } else {
                        // high byte found: set up the probers once
                        if (lang != 3) {
                            lang = 3;
                            // Moving to prober mode drops any escape prober, so escape detection
                            // is abandoned for the rest of the input.
                            if (escProber != null) {
                                escProber = null;
                            }
                            // The probers are built at most once per call, on the first high byte.
                            // The multi-byte group holds UTF-8, GB18030, Big5, Shift_JIS, EUC-JP,
                            // EUC-KR and EUC-TW; the single-byte group the Cyrillic, Greek,
                            // Bulgarian, Thai and Hebrew (logical and visual) models.
                            if (arr[0] == null) {
                                arr[0] = new MBCSGroupProber();
                            }
                            if (arr[1] == null) {
                                arr[1] = new SBCSGroupProber();
                            }
                            if (arr[2] == null) {
                                arr[2] = new Latin1Prober();
                            }
                        }
                    }
                }

                // escape sequence charsets
                if (lang == 2) {
                    if (escProber == null) {
                        // HZ, ISO-2022-CN, ISO-2022-JP and ISO-2022-KR state machines
                        escProber = new EscCharsetProber();
                    }
                    // The prober sees only chunks read from the one where the escape sequence
                    // first appeared; earlier chunks were never fed to it.
                    escProber.handleData(buf, 0, avail);
                    charset = escProber.getCharSetName();
                    if (charset != null) {
                        hit = true;
                        break;
                    }
                }
                // As with the escape prober, probing starts with the chunk holding the first high
                // byte, and earlier chunks are not replayed.
                if (lang == 3) {
                    // let probers check, FOUND_IT means a charset was found
                    for (int i = 0; i < 3; i++) {
                        // Probers are fed in the order multi-byte group, single-byte group,
                        // Latin-1. The first to return FOUND_IT wins, and the others never see that
                        // chunk. The break ends only this for loop; the while test on hit ends
                        // reading.
                        if (arr[i].handleData(buf, 0, avail) == CharsetProber.ProbingState.FOUND_IT) {
                            charset = arr[i].getCharSetName();
                            hit = true;
                            break;
                        }
                    }
                }
            }
        }

        // pick the best guess
        if (!empty) {
            if (charset == null) {
                if (lang == 3) {
                    float conf = 0.0f;
                    int prob = 0;
                    for (int i = 0; i < 3; i++) {
                        // Strict comparison means a tie keeps the earlier prober; with confidences
                        // 0.1, 0.15 and 0.18 nothing exceeds 0.2 and charset stays null.
                        float c = arr[i].getConfidence();
                        if (c > conf) {
                            conf = c;
                            prob = i;
                        }
                    }
                    if (conf > 0.2f) {
                        charset = arr[prob].getCharSetName();
                    }
                } else if (lang != 2 && lang == 1 && ascii) {
                    charset = Constants.CHARSET_US_ASCII;
                }
            }
        }

        // done
        if (escProber != null) {
            escProber.reset();
        }
        for (int i = 0; i < 3; i++) {
            CharsetProber prober = arr[i];
            if (prober != null) {
                prober.reset();
            }
        }
        // The caller's stream is closed here even though callers also close it through
        // try-with-resources.
        is.close();
        return charset;
    }

    /**
     * Return true if this path looks like a URI
     */
    public static boolean isUri(String path) {
        return uriPattern.matcher(path).matches();
    }

    /**
     * Return max read size
     */
    public static long getMaxReadSize(){
        // freeMemory covers only the free part of the heap currently allocated. With 10 MB free
        // the limit is 8 MB; with 40 MB free, 32 MB exceeds the cap and 16 MB is used.
        long memory = (long) ((float) Runtime.getRuntime().freeMemory() * 0.8f); // Max 80% of free memory
        return ((disableFileSizeCheck == false && memory <= maxFileSize) ? memory : maxFileSize);
    }

    /**
    * Convert path to local path
     */
    public static String toLocalPath(String path) {
        Uri uri = Uri.parse(path);
        // Only the file scheme is rewritten; a plain path has no scheme and is returned unchanged,
        // as is a file URI whose path is empty.
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            if (!TextUtils.isEmpty(uri.getPath())) {
                path = uri.getPath();
            }
        }
        return path;
    }

    /**
     * Create reader, UTF charsets read through a BOM skipping stream
     */
    public static Reader createReader(InputStream is, String charset) throws IOException {
        // check charset
        if (!charset.contains("UTF")) {
            return new InputStreamReader(is, charset);
        }
        // skipBOM removes a leading byte order mark before decoding so the text does not begin
        // with it.
        InputStream str = new UnicodeBOMInputStream(new BufferedInputStream(is)).skipBOM();
        return new InputStreamReader(str, charset);
    }
}
