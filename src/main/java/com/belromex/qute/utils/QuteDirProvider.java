/*
 * Serves the app's private "qute" folder, inside its files directory, to the system document
 * picker as one root, with absolute file paths used as both root and document ids. queryRoots
 * advertises that folder, and the callbacks that take an id pass it through getDocumentFile first,
 * which rejects any path whose canonical form lies outside the root. includeFile turns each file
 * into a cursor row with flags derived from write permissions and MIME type. onCreate tries to
 * create the root folder, and search walks the tree breadth first, stopping at 50 matches.
 */
package com.belromex.qute.utils;

import android.content.res.AssetFileDescriptor;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.MatrixCursor.RowBuilder;
import android.graphics.Point;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract.Document;
import android.provider.DocumentsContract.Root;
import android.provider.DocumentsProvider;
import android.webkit.MimeTypeMap;

import com.belromex.qute.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Locale;
import java.util.Set;

import unnamed.StringUtils;

public class QuteDirProvider extends DocumentsProvider {

    /**
     * Default root columns, used by queryRoots when the caller passes a null projection.
     */
    public static final String[] ROOT_PROJECTION = {Root.COLUMN_ROOT_ID, Root.COLUMN_MIME_TYPES, Root.COLUMN_FLAGS, Root.COLUMN_ICON,
            Root.COLUMN_TITLE, Root.COLUMN_SUMMARY, Root.COLUMN_DOCUMENT_ID, Root.COLUMN_AVAILABLE_BYTES};

    /**
     * Default document columns for the query and search callbacks when no projection is given.
     */
    public static final String[] DOCUMENT_PROJECTION = {Document.COLUMN_DOCUMENT_ID, Document.COLUMN_MIME_TYPE, Document.COLUMN_DISPLAY_NAME,
            Document.COLUMN_LAST_MODIFIED, Document.COLUMN_FLAGS, Document.COLUMN_SIZE};


    /**
     * Ids are plain paths, so the id becomes a File directly; no containment check is made here,
     * which is what getDocumentFile adds on top.
     */
    public static File getFileOrThrow(final String documentId) throws FileNotFoundException {
        final File file = new File(documentId);
        if (!file.exists()) {
            throw new FileNotFoundException(file.getAbsolutePath() + " not found");
        }
        return file;
    }

    /**
     * Maps by the text after the last dot, lower-cased: "Photo.JPG" looks up "jpg", "a.tar.gz"
     * looks up "gz", and a name with no dot or an unknown extension falls back to a generic binary
     * type.
     */
    public static String getMimeType(final File file) {
        if (file.isDirectory()) {
            return Document.MIME_TYPE_DIR;
        } else {
            final String name = file.getName();
            final int lastDot = name.lastIndexOf('.');
            if (lastDot >= 0) {
                final String extension = name.substring(lastDot + 1).toLowerCase(Locale.ROOT);
                final String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
                if (mime != null) {
                    return mime;
                }
            }
            return "application/octet-stream";
        }
    }

    /**
     * Works in two modes: with a null id the given File is used and its absolute path becomes the
     * id; with an id the File argument is ignored and the id is resolved again, throwing if it no
     * longer exists.
     */
    public static void includeFile(final MatrixCursor cursor, String documentId, File file) throws FileNotFoundException {
        int flags = 0;

        final String displayName;
        String mimeType;

        if (documentId == null) {
            documentId = file.getAbsolutePath();
        } else {
            file = getFileOrThrow(documentId);
        }

        if (file.isDirectory()) {
            if (file.canWrite()) {
                flags |= Document.FLAG_DIR_SUPPORTS_CREATE;
            }
        } else {
            if (file.canWrite()) {
                flags |= Document.FLAG_SUPPORTS_WRITE;
            }
        }
        // Deleting removes an entry from its parent folder, so the delete flag follows the
        // parent's write permission, not the file's own.
        if (file.getParentFile().canWrite()) {
            flags |= Document.FLAG_SUPPORTS_DELETE;
        }
        displayName = file.getName();
        mimeType = getMimeType(file);
        // Image files are the only ones flagged for thumbnails, and openDocumentThumbnail serves
        // them by returning the whole file.
        if (mimeType.startsWith("image/")) {
            flags |= Document.FLAG_SUPPORTS_THUMBNAIL;
        }

        final RowBuilder row = cursor.newRow();
        row.add(Document.COLUMN_DOCUMENT_ID, documentId);
        row.add(Document.COLUMN_DISPLAY_NAME, displayName);
        row.add(Document.COLUMN_SIZE, file.length());
        row.add(Document.COLUMN_MIME_TYPE, mimeType);
        row.add(Document.COLUMN_LAST_MODIFIED, file.lastModified());
        row.add(Document.COLUMN_FLAGS, flags);
        // The icon column is not in DOCUMENT_PROJECTION; RowBuilder.add by column name ignores
        // columns the cursor was not built with, so this only shows up when a caller asks for it.
        row.add(Document.COLUMN_ICON, R.mipmap.ic_launcher);
    }

    /**
     * Built fresh on each call from the context's files folder, so every caller sees the same
     * path.
     */
    public final File getRootDir() {
        return new File(getContext().getFilesDir(), "qute");
    }

    /**
     * Compares canonical paths, so "..", and links that resolve outside the root, are rejected.
     * Appending the separator keeps ".../qute2/x" from passing as inside ".../qute"; the root
     * itself is accepted by the equals test, and any I/O error ends in the same not-found
     * exception.
     */
    private File getDocumentFile(final String documentId) throws FileNotFoundException {
        final File file = getFileOrThrow(documentId);
        try {
            final String rootPath = getRootDir().getCanonicalPath();
            final String path = file.getCanonicalPath();
            if (path.equals(rootPath) || path.startsWith(rootPath + File.separator)) {
                return file;
            }
        } catch (final IOException e) {
            // fall through
        }
        throw new FileNotFoundException(StringUtils.concat(documentId, " not found"));
    }


    @Override
    public final String createDocument(final String documentId, String mimeType, final String displayName) throws FileNotFoundException {
        String path;
        // A slash would create a nested path, so it is replaced; "a/b" becomes "a_b", and a null
        // name becomes empty and is rejected below.
        final String sanitizedDisplayName = (displayName != null) ? displayName.replace('/', '_') : "";

        if (sanitizedDisplayName.isEmpty() || sanitizedDisplayName.equals(".") || sanitizedDisplayName.equals("..")) {
            throw new FileNotFoundException(StringUtils.concat("Invalid document name: ", displayName));
        }

        // Only checks that the parent id lies inside the root; the returned File is discarded
        // because the parent path is reused as a string.
        getDocumentFile(documentId);
        File newFile = new File(documentId, sanitizedDisplayName);
        int suffix = 2;
        // Picks the first free name: if "notes.txt" exists it tries "notes.txt (2)", then
        // "notes.txt (3)", and so on.
        while (newFile.exists()) {
            newFile = new File(documentId, sanitizedDisplayName + " (" + suffix + ")");
            suffix++;
        }

        try {
            boolean success = Document.MIME_TYPE_DIR.equals(mimeType) ? newFile.mkdir() : newFile.createNewFile();
            if (!success) {
                throw new FileNotFoundException("Failed to create document with id " + newFile.getPath());
            }
            // The new file's path is returned as its document id, matching the path-as-id scheme
            // used everywhere else.
            path = newFile.getPath();
        } catch (final IOException e) {
            throw new FileNotFoundException("Failed to create document with id " + newFile.getPath());
        }
        return path;
    }

    @Override
    public final void deleteDocument(final String documentId) throws FileNotFoundException {
        // File.delete removes only files and empty folders, so a non-empty folder reaches the
        // exception.
        if (!getDocumentFile(documentId).delete()) {
            throw new FileNotFoundException(StringUtils.concat("Failed to delete document with id ", documentId));
        }
    }

    @Override
    public final String getDocumentType(final String documentId) throws FileNotFoundException {
        return getMimeType(getDocumentFile(documentId));
    }

    @Override
    public final boolean isChildDocument(final String parentDocumentId, final String documentId) {
        try {
            final Path parent = Paths.get(new File(parentDocumentId).getCanonicalPath());
            final Path document = Paths.get(new File(documentId).getCanonicalPath());
            return document.startsWith(parent);
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public final boolean onCreate() {
        try {
            final File dir = getRootDir();
            if (!dir.isDirectory()) dir.mkdirs();
        } catch (Exception e) {
            return true;
        }
        return true;
    }

    @Override
    public final ParcelFileDescriptor openDocument(final String documentId, final String mode, final CancellationSignal signal) throws FileNotFoundException {
        final File file = getDocumentFile(documentId);
        // Turns the picker's mode string, such as "r", "w" or "rw", into open flags; an
        // unrecognised string makes parseMode throw.
        final int accessMode = ParcelFileDescriptor.parseMode(mode);
        return ParcelFileDescriptor.open(file, accessMode);
    }

    @Override
    public final AssetFileDescriptor openDocumentThumbnail(final String documentId, final Point sizeHint, final CancellationSignal signal) throws FileNotFoundException {
        final File file = getDocumentFile(documentId);
        final ParcelFileDescriptor pfd = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
        return new AssetFileDescriptor(pfd, 0, file.length());
    }

    @Override
    public final Cursor queryChildDocuments(final String parentDocumentId, final String[] projection, final String sortOrder) throws FileNotFoundException {
        // A file rather than a folder, or an I/O error, gives a null listing, which yields an
        // empty cursor.
        final MatrixCursor cursor = new MatrixCursor(projection != null ? projection : DOCUMENT_PROJECTION);
        final File parent = getDocumentFile(parentDocumentId);
        final File[] children = parent.listFiles();
        if (children != null) {
            for (File file : children) {
                includeFile(cursor, null, file);
            }
        }
        return cursor;
    }

    @Override
    public final Cursor queryDocument(final String documentId, final String[] projection) throws FileNotFoundException {
        final MatrixCursor cursor = new MatrixCursor(projection != null ? projection : DOCUMENT_PROJECTION);
        // Validates containment; includeFile then resolves the id again to fill the row.
        getDocumentFile(documentId);
        includeFile(cursor, documentId, null);
        return cursor;
    }


    @Override
    public final Cursor queryRoots(final String[] projection) {
        // Advertises creation, search and child checks, which createDocument, querySearchDocuments
        // and isChildDocument handle; the summary is left empty and every MIME type is accepted.
        final MatrixCursor cursor = new MatrixCursor(projection != null ? projection : ROOT_PROJECTION);
        final Context context = getContext();
        final String appname = context.getString(R.string.app_name);
        final File rootDir = getRootDir();
        final RowBuilder row = cursor.newRow();
        row.add(Root.COLUMN_ROOT_ID, rootDir.getAbsolutePath());
        row.add(Root.COLUMN_DOCUMENT_ID, rootDir.getAbsolutePath());
        row.add(Root.COLUMN_SUMMARY, null);
        row.add(Root.COLUMN_FLAGS,
                Root.FLAG_SUPPORTS_CREATE |
                        Root.FLAG_SUPPORTS_SEARCH |
                        Root.FLAG_SUPPORTS_IS_CHILD);
        row.add(Root.COLUMN_TITLE, appname);
        row.add(Root.COLUMN_MIME_TYPES, "*/*");
        // Free space on the volume holding the root folder, reported as the root's available
        // bytes.
        row.add(Root.COLUMN_AVAILABLE_BYTES, rootDir.getFreeSpace());
        row.add(Root.COLUMN_ICON, R.mipmap.ic_launcher);
        return cursor;
    }

    @Override
    public final Cursor querySearchDocuments(final String documentId, final String query, final String[] projection) throws FileNotFoundException {
        final MatrixCursor cursor = new MatrixCursor(projection != null ? projection : DOCUMENT_PROJECTION);
        final File root = getDocumentFile(documentId);
        // A null query becomes empty, and every name contains the empty string, so every file
        // matches until the cap is reached.
        final String lowerCaseQuery = (query != null) ? query.toLowerCase(Locale.ROOT) : "";

        String rootCanonicalPath;
        try {
            rootCanonicalPath = getRootDir().getCanonicalPath();
        } catch (final IOException e) {
            rootCanonicalPath = getRootDir().getAbsolutePath();
        }

        final LinkedList<File> queue = new LinkedList<>();
        queue.add(root);
        final Set<String> visitedPaths = new HashSet<>();

        // Stops after 50 rows even if the queue still holds entries.
        while (!queue.isEmpty() && cursor.getCount() < 50) {
            final File current = queue.removeFirst();
            String canonicalPath;
            boolean isSafe = true;

            // Skip entries that resolve outside the root directory
            try {
                canonicalPath = current.getCanonicalPath();
                // Same prefix test as getDocumentFile, applied per entry because a link found
                // while walking can point outside the root.
                isSafe = canonicalPath.equals(rootCanonicalPath) || canonicalPath.startsWith(rootCanonicalPath + File.separator);

            } catch (final IOException e) {
                // If canonicalising fails, the absolute path serves as the visited-set key and the
                // entry is still processed.
                canonicalPath = current.getAbsolutePath();
            }
            if (!isSafe) {
                continue;
            }

            if (current.isDirectory()) {
                // Keyed by canonical path, so a folder reached a second time, for example through
                // a link cycle, is not listed again and the walk terminates.
                if (!visitedPaths.add(canonicalPath)) {
                    continue;
                }

                final File[] children = current.listFiles();
                if (children != null) {
                    // Children go to the back of the queue, making the walk breadth first.
                    Collections.addAll(queue, children);
                }
            } else {
                // Case-insensitive substring match on the file name only; folders are walked but
                // never returned as results.
                if (current.getName().toLowerCase(Locale.ROOT).contains(lowerCaseQuery)) {
                    includeFile(cursor, null, current);
                }
            }
        }
        return cursor;
    }
}
