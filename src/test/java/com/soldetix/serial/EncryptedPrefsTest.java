/*
 * Checks EncryptedPrefs against the raw SharedPreferences file it writes. Values round-trip and
 * never appear in plain text, and keys are hidden only when asked. A null put removes the entry,
 * and opening the same file with another password makes get throw CryptoException.
 */
package com.soldetix.serial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EncryptedPrefsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void keepsValuesEncryptedAndKeysWhenAsked() {
        for (boolean encryptKeys : new boolean[] {false, true}) {
            // A separate file per mode, so the false pass leaves nothing behind for the true pass,
            // and the assertNull below holds on a fresh file.
            String file = "prefs" + encryptKeys;
            EncryptedPrefs prefs = new EncryptedPrefs(context, file, "secret", encryptKeys);
            assertNull(prefs.get("answer"));
            prefs.put("answer", "{\"message\": \"hi\"}");
            assertEquals("{\"message\": \"hi\"}", prefs.get("answer"));
            Map<String, ?> stored = context.getSharedPreferences(file, Context.MODE_PRIVATE).getAll();
            // With encryptKeys the raw file has no "answer" key; without it the key is stored as
            // is.
            assertEquals(!encryptKeys, stored.containsKey("answer"));
            assertFalse(stored.values().toString().contains("hi"));
            prefs.put("answer", null);
            assertNull(prefs.get("answer"));
            // Removal empties the file entirely; no encrypted leftover of the key stays behind.
            assertTrue(context.getSharedPreferences(file, Context.MODE_PRIVATE).getAll().isEmpty());
        }
    }

    @Test(expected = CryptoException.class)
    public void anotherPasswordCannotReadTheValues() {
        new EncryptedPrefs(context, "prefs", "secret", false).put("answer", "hi");
        // Same file and key as the put, so only the password differs; reading must throw, not give
        // null or garbage.
        new EncryptedPrefs(context, "prefs", "other", false).get("answer");
    }
}
