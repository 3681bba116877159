/*
 * Static helpers for a file-picker dialog. They turn Uris and Intents into filesystem paths, names
 * and MIME types, format sizes and dates, pick storage roots, and run work on a shared thread
 * pool. A path request goes from extractPathFromIntent to extractPathFromUri. That method tries a
 * direct lookup for the Uri's scheme, then falls back to resolveDocumentPath. The fallback either
 * queries MediaStore by id, maps the downloads tree, or rewrites document-id prefixes with
 * resolveStoragePath against getStoragePath. The executor is the only state the class shares.
 */
package com.belromex.dirdialog;

import android.Manifest;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import androidx.core.content.ContextCompat;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DirDialogUtils {
    /**
     * A cached pool creates threads on demand and reuses idle ones, so inThread never queues
     * behind a fixed thread count; nothing in this class shuts it down.
     */
    public static final ExecutorService executor = Executors.newCachedThreadPool();

    public static void inThread(Runnable r) {
        executor.execute(r);
    }

    public static String format(String format, Object... args) {
        // Locale.US keeps the decimal separator a dot on every device locale, so formatSize gives
        // "1.50 KB" and never "1,50 KB".
        return String.format(Locale.US, format, args);
    }

    public static String formatDate(long date) {
        // A new SimpleDateFormat is built per call because instances are not thread-safe and this
        // may run on executor threads; the long is read as epoch milliseconds in the default time
        // zone.
        SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yy HH:mm");
        return sdf.format(date);
    }

    public static String formatSize(long size) {
        // Thresholds are binary multiples of 1024: 1536 passes the KB check and gives "1.50 KB",
        // 500 stays "500 bytes", and negative sizes also stay in bytes.
        long KB = 1024, MB = KB * KB, GB = MB * KB, TB = GB * KB;
        String str = format("%d bytes", size);
        if (size >= TB) str = format("%.2f %s", (double) size / TB, "TB");
        else if (size >= GB) str = format("%.2f %s", (double) size / GB, "GB");
        else if (size >= MB) str = format("%.2f %s", (double) size / MB, "MB");
        else if (size >= KB) str = format("%.2f %s", (double) size / KB, "KB");
        return str;
    }

    public static String cutNameFromFile(String path) {
        File file = new File(path);
        String name = file.getName();
        // Requiring index > 0 keeps names that only start with a dot, such as ".config", whole;
        // "a.tar.gz" becomes "a.tar".
        int index = name.lastIndexOf(".");
        if (index > 0) {
            name = name.substring(0, index);
        }
        return name;
    }

    public static String extractPathFromUri(final Context context, final Uri uri) {
        if (uri == null) return null;
        // A Uri without a scheme is treated as a raw path and returned only if that file exists;
        // otherwise control drops to resolveDocumentPath at the end.
        if (TextUtils.isEmpty(uri.getScheme())) {
            String text = uri.toString();
            File file = new File(text);
            if (file.exists()) {
                return file.getAbsolutePath();
            }
        } else if (uri.getScheme().equalsIgnoreCase("content")) {
            try {
                String[] proj = {MediaStore.Files.FileColumns.DATA};
                // Only the DATA column is requested, and try-with-resources closes the cursor; an
                // empty cursor or empty value falls through to resolveDocumentPath below.
                try (Cursor cursor = context.getContentResolver().query(uri, proj, null, null, null)) {
                    if (cursor != null && cursor.moveToFirst()) {
                        int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA);
                        if (!TextUtils.isEmpty(cursor.getString(columnIndex))) {
                            return cursor.getString(columnIndex);
                        }
                    }
                }
            } catch (Exception e) {
                // A provider without a DATA column makes getColumnIndexOrThrow throw
                // IllegalArgumentException, which lands here and switches to string-based
                // resolution.
                return resolveDocumentPath(context, uri);
            }
        } else if (uri.getScheme().equalsIgnoreCase("file")) {
            String path = uri.getPath();
            if (!TextUtils.isEmpty(path)) {
                File file = new File(path);
                if (file.exists()) {
                    return file.getAbsolutePath();
                }
            }
        }

        // This is reached whenever the scheme-specific lookup found nothing, including schemes not
        // handled above.
        return resolveDocumentPath(context, uri);
    }

    public static String extractNameFromUri(Context context, final Uri uri) {
        String name = null;
        try {
            // The Uri path is first tried as a real file; a null uri throws here and the catch
            // leaves name null.
            name = getExistingFileName(uri.getPath());
            if (TextUtils.isEmpty(name)) {
                String[] columns = {MediaStore.MediaColumns.DISPLAY_NAME};
                try (Cursor cursor = context.getContentResolver().query(uri, columns, null, null, null)) {
                    if (cursor != null && cursor.moveToFirst()) {
                        // Column 0 is DISPLAY_NAME, the only column requested.
                        name = cursor.getString(0);
                    }
                }
            }
            if (TextUtils.isEmpty(name)) {
                // The last path segment is the final fallback when neither the file nor the
                // provider gave a name.
                name = uri.getLastPathSegment();
            }
        } catch (Exception ignored) {
        }
        return name;
    }

    public static String extractPathFromIntent(Context context, Intent data) {
        // A null getData() yields a null path here, which sends multi-select results to the
        // ClipData loop; the first item with a non-empty path wins.
        String path = DirDialogUtils.extractPathFromUri(context, data.getData());
        if (TextUtils.isEmpty(path)) {
            ClipData clipData = data.getClipData();
            if (clipData != null) {
                for (int i = 0; i < clipData.getItemCount(); i++) {
                    ClipData.Item item = clipData.getItemAt(i);
                    if (item != null) {
                        path = DirDialogUtils.extractPathFromUri(context, item.getUri());
                        if (!TextUtils.isEmpty(path)) {
                            break;
                        }
                    }
                }
            }
        }
        return path;
    }

    public static String extractMimeTypeFromFile(File file) {
        String mime = null;
        String extension = getFileExtension(file.getName());
        if (!TextUtils.isEmpty(extension)) {
            // getFileExtension already lower-cases, so "PDF" and "pdf" map to the same type.
            mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        }
        if (mime == null) {
            mime = "*/*";
        }
        return mime;
    }

    public static String getRootDir() {
        File rootDir = new File("/");
        if (rootDir.exists() && rootDir.isDirectory()) {
            return rootDir.getAbsolutePath();
        }
        // Environment.getRootDirectory is the system directory; it is used only if "/" is missing
        // or not a directory.
        return Environment.getRootDirectory().getAbsolutePath();
    }

    public static String getStoragePath() {
        try {
            // Candidates are tried in order: the mounted primary external storage, then on API 30+
            // the storage directory, then the public Documents folder; any exception falls back to
            // the root directory.
            if (isExternalStorageMounted()) {
                return Environment.getExternalStorageDirectory().getAbsolutePath();
            }
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                return Environment.getStorageDirectory().getAbsolutePath();
            }
            return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).getAbsolutePath();
        } catch (Exception ignored) {
        }
        return getRootDir();
    }

    public static boolean isExternalStorageMounted() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    public static String getMimeType(Context context, Uri uri) {
        String mime = null;
        try {
            // Content Uris ask the provider; every other scheme derives the type from the
            // extension of the last segment, or of the whole string when there is no segment.
            if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
                mime = context.getContentResolver().getType(uri);
            } else {
                String segment = uri.getLastPathSegment();
                if (TextUtils.isEmpty(segment)) {
                    segment = uri.toString();
                }
                String extension = getFileExtension(segment);
                // getFileExtension never returns null, so isEmpty is safe here.
                if (!extension.isEmpty()) {
                    mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
                }
            }
        } catch (Exception ignored) {
        }
        if (mime == null) mime = "*/*";
        return mime;
    }

    public static String getFileExtension(String filename) {
        if (TextUtils.isEmpty(filename)) {
            return "";
        }
        int index = filename.lastIndexOf('.');
        // Returns an empty string when there is no dot or the dot is last: "photo.JPG" gives
        // "jpg", "archive." gives "".
        if (index < 0 || index == filename.length() - 1) {
            return "";
        } else {
            return filename.substring(index + 1).toLowerCase(Locale.ROOT);
        }
    }

    public static String getExistingFileName(String path) {
        String name = null;
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            if (file.exists()) {
                name = file.getName();
            }
        }
        return name;
    }

    public static boolean isDownloadsProvider(Uri uri) {
        return "com.android.providers.downloads.documents".equalsIgnoreCase(uri.getAuthority());
    }

    public static String queryMediaDataPath(Context context, String fileId) {
        String[] proj = {MediaStore.Files.FileColumns.DATA};
        // The id is bound as a selection argument against the external files collection, not
        // concatenated into the SQL.
        String selection = MediaStore.Files.FileColumns._ID + "=?";
        String[] selectionArgs = {fileId};
        try (Cursor cursor = context.getContentResolver().query(MediaStore.Files.getContentUri("external"), proj, selection, selectionArgs, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                String path = cursor.getString(0);
                if (!TextUtils.isEmpty(path)) {
                    return path;
                }
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    public static String resolveStoragePath(String text) {
        if (TextUtils.isEmpty(text)) {
            return text;
        }
        // Example: with storage "/storage/emulated/0", "/tree/primary:Music" becomes
        // "/storage/emulated/0/Music", and "/document/raw:/sdcard/x" becomes "/sdcard/x".
        String storagePath = getStoragePath();
        // Each replacement works on the original text; the last matching one wins
        String result = text;
        if (text.contains("/document/raw:")) {
            result = text.replace("/document/raw:", "");
        }
        if (text.contains("/document/primary:")) {
            result = text.replace("/document/primary:", storagePath + "/");
        }
        if (text.contains("/tree/primary:")) {
            result = text.replace("/tree/primary:", storagePath + "/");
        }
        return result;
    }

    public static String resolveDocumentPath(Context context, final Uri uri) {
        String path = uri.getPath();
        if (!TextUtils.isEmpty(path)) {
            String encodedPath = uri.getEncodedPath();
            // The encoded path is split so that %2F inside a document id is not mistaken for a
            // separator. "/tree/primary%3AA/document/primary%3AA%2Fb.txt" keeps
            // "/document/primary%3AA%2Fb.txt", which decodes to "/document/primary:A/b.txt".
            if (encodedPath != null && encodedPath.startsWith("/tree/")) {
                int docEndIndex = encodedPath.indexOf("/document/");
                if (docEndIndex > 0) {
                    String suffix = encodedPath.substring(docEndIndex);
                    path = Uri.decode(suffix);
                }
            }
            if (path.startsWith("/document/msf:")) {
                // 14 is the length of "/document/msf:", so only the numeric id remains; a failed
                // lookup returns null without any further fallback.
                String fileId = path.substring(14);
                return queryMediaDataPath(context, fileId);
            }
            if (isDownloadsProvider(uri)) {
                String root = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
                // Only the downloads tree prefix is mapped to the public Downloads folder; other
                // downloads-provider paths continue to resolveStoragePath.
                if (path.contains("/tree/downloads")) {
                    return path.replace("/tree/downloads", root);
                }
            }
        }

        // A null or empty path reaches here unchanged, and resolveStoragePath returns it as is.
        return resolveStoragePath(path);
    }

    public static boolean canWriteToExternalStorage(Context context) {
        // On API 30 and above, writing anywhere requires all-files access; older releases check
        // the WRITE_EXTERNAL_STORAGE runtime permission.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            return Environment.isExternalStorageManager();
        } else {
            return ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        }
    }
}
