package com.belromex.qute;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.content.Context;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

import unnamed.Util;

/**
 * The editor picks a file's highlighting language from its name (Util.detectLanguage, as the
 * editor's open task calls it) and builds the style for it (Util.languageFor). These are static
 * rules that need a Context only for resources, so a plain Application serves.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UtilTest {

    private static String detect(String name) {
        Context context = RuntimeEnvironment.getApplication();
        return Util.detectLanguage(context, Uri.fromFile(new File("/sdcard/scripts", name)), name);
    }

    @Test
    public void fileNameChoosesTheHighlightingLanguage() {
        Context context = RuntimeEnvironment.getApplication();
        // A full name beats its extension-less form; extensions map case-insensitively; a name
        // with neither a known name nor a known type gets no language.
        assertEquals("bash", detect(".bashrc"));
        assertEquals("rb", detect("Gemfile"));
        assertEquals("cpp", detect("Main.HPP"));
        assertEquals("yaml", detect("ci.yml"));
        assertNull(detect("notes.txt"));

        // The style is cached per lower-cased name; an unknown name gets a fresh plain style.
        assertEquals("bash", Util.languageFor(context, detect("run.sh")).name);
        assertSame(Util.languageFor(context, "py"), Util.languageFor(context, "PY"));
        assertEquals("none", Util.languageFor(context, "cobol").name);
    }
}
