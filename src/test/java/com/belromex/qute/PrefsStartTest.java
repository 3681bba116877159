package com.belromex.qute;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.EncryptedPrefs;

@RunWith(RobolectricTestRunner.class)
public class PrefsStartTest {
    /** Each test has its own Application: the instance cached for another one holds that one's values. */
    @Before
    @After
    public void dropCachedPreferences() {
        EncryptedPrefs.instances.clear();
    }

    /** A stored value reads back through the app's preferences, and its name is not stored in plain. */
    @Test
    public void storedValueReadsBackAndIsNotPlain() {
        EncryptedPrefs.putStringPref("ex_path", "/bin/sh");
        EncryptedPrefs.putIntPref(2, "app_theme_id_v2");
        EncryptedPrefs.instances.clear();
        assertEquals("/bin/sh", EncryptedPrefs.getStringPref("ex_path"));
        assertEquals(2, EncryptedPrefs.getIntPref(0, "app_theme_id_v2"));
        assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("app", Context.MODE_PRIVATE).contains("ex_path"));
    }
}
