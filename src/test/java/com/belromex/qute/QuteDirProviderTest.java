/*
 * Checks the documents provider that exposes the app's qute folder, calling it through
 * ContentResolver and the DocumentsContract helpers the way the system does. setUp registers the
 * provider under a fixed authority with MANAGE_DOCUMENTS as its read and write permission, then
 * writes a small tree: a scripts folder holding Run.sh, and a notes.txt at the top. Document ids
 * here are file paths, so doc() turns any File into a document URI, including paths that lie
 * outside the folder. The tests cover root and child queries, search by name, reading and writing,
 * creation with clashing names, deletion, and the refusal of ids that leave the folder.
 */
package com.belromex.qute;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.DocumentsContract;
import android.provider.DocumentsContract.Document;
import android.provider.DocumentsContract.Root;

import com.belromex.qute.utils.QuteDirProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Set;

/**
 * The "qute" folder offered to other apps, called as the system calls a documents provider.
 */
@RunWith(RobolectricTestRunner.class)
public class QuteDirProviderTest {
    /**
     * Must match the authority given to the provider in setUp; every URI these tests build uses
     * it.
     */
    static final String AUTHORITY = "com.belromex.qute.documents";

    private ContentResolver resolver;
    private File qute;

    @Before
    public void setUp() throws Exception {
        // Robolectric registers the provider under this info, so content URIs for the authority
        // resolve to it; the fields mirror a manifest entry for a documents provider.
        ProviderInfo info = new ProviderInfo();
        info.authority = AUTHORITY;
        info.exported = true;
        info.grantUriPermissions = true;
        info.readPermission = Manifest.permission.MANAGE_DOCUMENTS;
        info.writePermission = Manifest.permission.MANAGE_DOCUMENTS;
        Robolectric.buildContentProvider(QuteDirProvider.class).create(info);
        Context context = RuntimeEnvironment.getApplication();
        resolver = context.getContentResolver();
        // setUp runs before every test and overwrites both files, so each test starts from the
        // same folder and contents.
        qute = new File(context.getFilesDir(), "qute");
        new File(qute, "scripts").mkdirs();
        Files.write(new File(qute, "scripts/Run.sh").toPath(), "echo run\n".getBytes(StandardCharsets.UTF_8));
        Files.write(new File(qute, "notes.txt").toPath(), "notes".getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Uses getPath rather than a canonical path, so an id such as qute/../secret.txt reaches the
     * provider with its ".." still in place.
     */
    private static Uri doc(File file) {
        return DocumentsContract.buildDocumentUri(AUTHORITY, file.getPath());
    }

    /**
     * A set makes the check independent of row order; the cursor is closed after reading.
     */
    private static Set<String> names(Cursor cursor) {
        Set<String> names = new HashSet<>();
        while (cursor.moveToNext()) {
            names.add(cursor.getString(cursor.getColumnIndexOrThrow(Document.COLUMN_DISPLAY_NAME)));
        }
        cursor.close();
        return names;
    }

    @Test
    public void queriesTheRoot_listsChildren_andSearchesByName() throws Exception {
        // The roots query returns a row whose document id is the folder's absolute path and whose
        // flags include search support.
        Cursor roots = resolver.query(DocumentsContract.buildRootsUri(AUTHORITY), null, (Bundle) null, null);
        assertTrue(roots.moveToFirst());
        String rootDoc = roots.getString(roots.getColumnIndexOrThrow(Root.COLUMN_DOCUMENT_ID));
        assertEquals(qute.getAbsolutePath(), rootDoc);
        assertTrue((roots.getInt(roots.getColumnIndexOrThrow(Root.COLUMN_FLAGS)) & Root.FLAG_SUPPORTS_SEARCH) != 0);
        roots.close();

        // Child listing returns direct entries only, so Run.sh inside scripts is not among them.
        Cursor children = resolver.query(DocumentsContract.buildChildDocumentsUri(AUTHORITY, rootDoc), null, (Bundle) null, null);
        assertEquals(Set.of("scripts", "notes.txt"), names(children));
        assertEquals(Document.MIME_TYPE_DIR, resolver.getType(doc(new File(qute, "scripts"))));

        // files only, whole tree, case ignored
        Bundle search = new Bundle();
        search.putString(DocumentsContract.QUERY_ARG_DISPLAY_NAME, "run");
        Cursor found = resolver.query(DocumentsContract.buildSearchDocumentsUri(AUTHORITY, rootDoc, "run"), null, search, null);
        assertEquals(Set.of("Run.sh"), names(found));
    }

    @Test
    public void opensForReadingAndWriting_createsFilesAndFolders_andDeletes() throws Exception {
        Uri notes = doc(new File(qute, "notes.txt"));
        // Mode "wt" truncates before writing, so reading back gives "changed" with nothing left of
        // "notes".
        try (OutputStream out = resolver.openOutputStream(notes, "wt")) {
            out.write("changed".getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = resolver.openInputStream(notes)) {
            assertEquals("changed", new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }

        Uri parent = doc(qute);
        // The returned URI is kept for the delete at the end.
        Uri created = DocumentsContract.createDocument(resolver, parent, "text/plain", "new.sh");
        assertTrue(new File(qute, "new.sh").isFile());
        // a second file of that name gets a counter
        DocumentsContract.createDocument(resolver, parent, "text/plain", "new.sh");
        assertTrue(new File(qute, "new.sh (2)").isFile());
        // Passing the directory MIME type creates a folder instead of a file.
        DocumentsContract.createDocument(resolver, parent, Document.MIME_TYPE_DIR, "dir");
        assertTrue(new File(qute, "dir").isDirectory());

        assertTrue(DocumentsContract.deleteDocument(resolver, created));
        assertFalse(new File(qute, "new.sh").exists());
    }

    @Test
    public void refusesIdsOutsideTheQuteFolder() throws Exception {
        // Two files outside the folder: one in its parent, and one under qute2, whose path starts
        // with the folder's path as a plain string, so it is refused only when the check compares
        // whole path segments.
        File secret = new File(qute.getParentFile(), "secret.txt");
        Files.write(secret.toPath(), "secret".getBytes(StandardCharsets.UTF_8));
        File sibling = new File(qute.getParentFile(), "qute2/x.txt");
        sibling.getParentFile().mkdirs();
        Files.write(sibling.toPath(), "x".getBytes(StandardCharsets.UTF_8));

        File dotDot = new File(qute, "../secret.txt");
        // For each outside id, opening throws FileNotFoundException whose message is the id
        // followed by " not found", and a query returns null instead of a cursor.
        for (File outside : new File[]{dotDot, sibling}) {
            try {
                resolver.openInputStream(doc(outside)).close();
                fail(outside + " was opened");
            } catch (FileNotFoundException e) {
                assertEquals(outside.getPath() + " not found", e.getMessage());
            }
            assertNull(resolver.query(doc(outside), null, (Bundle) null, null));
        }
        // Deletion is refused with the same exception, and the file stays on disk.
        try {
            DocumentsContract.deleteDocument(resolver, doc(sibling));
            fail("deleted " + sibling);
        } catch (FileNotFoundException expected) {
            assertEquals(sibling.getPath() + " not found", expected.getMessage());
        }
        assertTrue(sibling.exists());
        // A file inside the folder still queries normally, so the refusals above apply only to
        // outside ids.
        Cursor inside = resolver.query(doc(new File(qute, "notes.txt")), null, (Bundle) null, null);
        assertNotNull(inside);
        inside.close();
    }
}
