/*
 * Chooses one SharedPreferences backend for the "app" file per process. It prefers a new
 * SecurePrefs, then a legacy reader from createMasterKeyPrefs, then the plain file. The
 * constructor first reads a marker entry. If the marker is set, it only deletes legacy keyset
 * entries, and only once every ordinary key decrypts through the new backend. Otherwise, when the
 * keystore holds the legacy master key alias and legacy keyset entries exist, it reads everything
 * through the legacy reader, copies the values with copyPlainValues, and then scrubs with
 * migrateEntries. The static get/put helpers all go through getInstance, so the first helper call
 * triggers this whole selection.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;

import android.app.Application;
import com.belromex.autodafe.AutodafeBridge;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.ProviderException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.crypto.KeyGenerator;

import com.google.crypto.tink.Aead;
import com.google.crypto.tink.DeterministicAead;
import com.google.crypto.tink.KeyTemplates;
import com.google.crypto.tink.KeysetHandle;
import com.google.crypto.tink.aead.AeadConfig;
import com.google.crypto.tink.daead.DeterministicAeadConfig;
import com.google.crypto.tink.integration.android.AndroidKeysetManager;

public final class EncryptedPrefs {
   /**
    * Holds at most one instance, under the key "app", and is read and written only inside
    * getInstance's class lock.
    */
   public static final HashMap instances = new HashMap();
   public final SharedPreferences prefs;

   /**
    * Builds the instance lazily while holding the class lock, so two concurrent first calls run
    * the constructor, and any migration it performs, only once.
    */
   public static EncryptedPrefs getInstance() {
      synchronized(EncryptedPrefs.class) {
         if (!instances.containsKey("app")) {
            instances.put("app", new EncryptedPrefs());
         }

         return (EncryptedPrefs)instances.get("app");
      }
   }

   public EncryptedPrefs() {
      Application app = AutodafeBridge.instance();
      SharedPreferences plain = app.getSharedPreferences("app", 0);

      // Already migrated? Read our own marker first.
      Context nsApp = AutodafeBridge.instance();
      boolean alreadyMigrated = false;
      try {
         SharedPreferences nsPlain = nsApp.getSharedPreferences("app", Context.MODE_PRIVATE);
         String marker = nsPlain.getString("__autodafe_marker_v2__", null);
         // The marker counts only if it equals the expected text exactly; a missing entry or any
         // read failure falls through to the migration paths below.
         alreadyMigrated = "__marker_v2__".equals(marker);
      } catch (Exception ignored) {
      }

      if (alreadyMigrated) {
         SecurePrefs nsEnc = null;
         try {
            nsEnc = new SecurePrefs(app);
         } catch (Exception ignored) {
         }

         if (nsEnc != null) {
            // Delete stale legacy entries, but only once every plain key reads back through the new backend.
            Map<String, ?> nsPlainEntries = plain.getAll();
            ArrayList<String> legacyKeysToDelete = new ArrayList<>();
            // Both keyset entry names used in createMasterKeyPrefs begin with this prefix, so
            // these are the legacy keysets stored inside the same "app" file.
            for (String k : nsPlainEntries.keySet()) {
               if (k != null && k.startsWith("__androidx_security_crypto_encrypted_prefs_")) {
                  legacyKeysToDelete.add(k);
               }
            }
            if (!legacyKeysToDelete.isEmpty()) {
               boolean allReadable = true;
               for (String k : nsPlainEntries.keySet()) {
                  // Keys starting with "__" are bookkeeping entries and are not checked. A single
                  // ordinary key that fails decryptKey stops the loop and keeps every legacy
                  // keyset entry in place.
                  if (k == null || k.startsWith("__")) {
                     continue;
                  }
                  try {
                     nsEnc.decryptKey(k);
                  } catch (Exception ignored) {
                     allReadable = false;
                     break;
                  }
               }
               if (allReadable) {
                  SharedPreferences.Editor ed = plain.edit();
                  for (String k : legacyKeysToDelete) {
                     ed.remove(k);
                  }
                  ed.apply();
               }
            }
            prefs = nsEnc;
         } else {
            // Falls back to the unencrypted file when the new backend cannot be constructed.
            prefs = plain;
         }
         return;
      }

      // Snapshot the current keys so unreadable ones can be scrubbed after a successful copy.
      HashSet defaultPlainKeys = new HashSet(plain.getAll().keySet());

      boolean shouldMigrate = false;

      try {
         java.security.KeyStore syscoins = java.security.KeyStore.getInstance("AndroidKeyStore");
         syscoins.load((java.security.KeyStore.LoadStoreParameter)null);

         // Migration needs both conditions: the legacy master key exists in the keystore and at
         // least one legacy keyset entry is present in the file.
         if (syscoins.containsAlias("_androidx_security_master_key_")) {
            Map<String, ?> entries = AutodafeBridge.instance()
                    .getSharedPreferences("app", Context.MODE_PRIVATE).getAll();
            for (String k : entries.keySet()) {
               if (k.startsWith("__androidx_security_crypto_encrypted_prefs_")) {
                  shouldMigrate = true;
                  break;
               }
            }
         }
      } catch (Exception ignored) {
         // Any keystore error is treated as having no legacy data, which sends control to the
         // plain-copy path at the end.
         shouldMigrate = false;
      }

      if (shouldMigrate) {
         SecurePrefs enc = null;
         try {
            enc = createMasterKeyPrefs(app);
         } catch (Exception ignored) {
         }

         if (enc != null) {
            SecurePrefs nsEnc = null;
            try {
               // Decrypts every legacy entry through the old reader. If this throws, the catch
               // below nulls nsEnc and the old reader stays in use.
               Map<String, ?> oldEntries = enc.getAll();

               try {
                  nsEnc = new SecurePrefs(app);
               } catch (Exception ignored) {
               }

               if (nsEnc != null) {
                  boolean success = copyPlainValues(oldEntries, nsEnc);
                  if (success) {
                     // Passing true also removes the legacy keyset entries, because their values
                     // now live in the new backend.
                     migrateEntries(plain, defaultPlainKeys, true, nsEnc);
                  }
               }
            } catch (Exception ignored) {
               // Migration failed; keep the old encrypted reader rather than destroying data.
               nsEnc = null;
            }

            if (nsEnc != null) {
               prefs = nsEnc;
               return;
            }
         }

         // Fall back to whatever we can.
         prefs = (enc != null) ? enc : plain;
         return;
      }

      // Not previously migrated and no legacy encrypted data to carry over.
      SecurePrefs nsEnc = null;
      try {
         nsEnc = new SecurePrefs(app);
      } catch (Exception ignored) {
      }
      if (nsEnc != null) {
         Map<String, ?> sourceEntries = plain.getAll();
         boolean success = copyPlainValues(sourceEntries, nsEnc);
         if (success) {
            // Passing false keeps every "__" entry and removes only the ordinary keys that do not
            // decrypt, meaning the plaintext originals that were just copied.
            migrateEntries(plain, defaultPlainKeys, false, nsEnc);
         }
         prefs = nsEnc;
      } else {
         prefs = plain;
      }
   }

   /**
    * Generates the 256-bit AES-GCM keystore key if it is missing. It then loads two Tink keysets
    * stored in the "app" file and wrapped by that key: deterministic AES256_SIV for key names and
    * AES256_GCM for values. Some validation failures return null while others throw, and callers
    * treat both as unavailable.
    */
   public static SecurePrefs createMasterKeyPrefs(Application app) throws IOException, GeneralSecurityException {
      app.getApplicationContext();
      String masterKeyAlias = "_androidx_security_master_key_";

      //  Build the spec
      KeyGenParameterSpec masterKeySpec = new KeyGenParameterSpec.Builder(
              masterKeyAlias,
              KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT
      )
              .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
              .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
              .setKeySize(256)
              .build();

      if (masterKeySpec == null) {
         Log2.d("KeyGenParameterSpec was null after build() check");
         return null;
      }

      // Validate the spec before creating or reusing the master key.
      if (masterKeySpec.getKeySize() != 256) {
         throw new IllegalArgumentException("invalid key size, want 256 bits got " + masterKeySpec.getKeySize() + " bits");
      }
      if (!Arrays.equals(masterKeySpec.getBlockModes(), new String[]{"GCM"})) {
         ValueErrors.report(Arrays.toString(masterKeySpec.getBlockModes()), "invalid block mode, want GCM got ");
         return null;
      }
      // 3 is PURPOSE_ENCRYPT (1) combined with PURPOSE_DECRYPT (2).
      if (masterKeySpec.getPurposes() != 3) {
         NumberErrors.report(masterKeySpec.getPurposes(), "invalid purposes mode, want PURPOSE_ENCRYPT | PURPOSE_DECRYPT got ");
         return null;
      }
      if (!Arrays.equals(masterKeySpec.getEncryptionPaddings(), new String[]{"NoPadding"})) {
         ValueErrors.report(Arrays.toString(masterKeySpec.getEncryptionPaddings()), "invalid padding mode, want NoPadding got ");
         return null;
      }
      if (masterKeySpec.isUserAuthenticationRequired()
              && masterKeySpec.getUserAuthenticationValidityDurationSeconds() < 1) {
         Log2.i("per-operation authentication is not supported (UserAuthenticationValidityDurationSeconds must be >0)");
         return null;
      }

      // Generate the master key in the Android keystore if it does not exist yet.
      synchronized (MasterKeyHelper.lock) {
         String alias = masterKeySpec.getKeystoreAlias();
         KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
         keyStore.load(null);
         if (!keyStore.containsAlias(alias)) {
            try {
               KeyGenerator keyGenerator = KeyGenerator.getInstance("AES", "AndroidKeyStore");
               keyGenerator.init(masterKeySpec);
               keyGenerator.generateKey();
            } catch (ProviderException e) {
               throw new GeneralSecurityException(e.getMessage(), e);
            }
         }
      }

      String keystoreAlias = masterKeySpec.getKeystoreAlias();
      Context context = app.getApplicationContext();
      String keyKeysetName = "__androidx_security_crypto_encrypted_prefs_key_keyset__";
      String valueKeysetName = "__androidx_security_crypto_encrypted_prefs_value_keyset__";
      String prefsName = "app";
      String keystoreUriPrefix = "android-keystore://";
      // Both configs must be registered before getPrimitive below can resolve the
      // DeterministicAead and Aead primitives.
      DeterministicAeadConfig.register();
      AeadConfig.register();
      AndroidKeysetManager.Builder keyBuilder = new AndroidKeysetManager.Builder();
      // Deterministic encryption maps the same key name to the same stored name every time, which
      // is what makes lookup by key possible.
      keyBuilder.withKeyTemplate(KeyTemplates.get("AES256_SIV"));
      keyBuilder.withSharedPref(context, keyKeysetName, prefsName);
      keyBuilder.withMasterKeyUri(keystoreUriPrefix + keystoreAlias);
      KeysetHandle keyKeyset = keyBuilder.build().getKeysetHandle();
      AndroidKeysetManager.Builder valueBuilder = new AndroidKeysetManager.Builder();
      valueBuilder.withKeyTemplate(KeyTemplates.get("AES256_GCM"));
      valueBuilder.withSharedPref(context, valueKeysetName, prefsName);
      valueBuilder.withMasterKeyUri(keystoreUriPrefix + keystoreAlias);
      KeysetHandle valueKeyset = valueBuilder.build().getKeysetHandle();
      DeterministicAead keyCipher = keyKeyset.getPrimitive(DeterministicAead.class);
      Aead valueCipher = valueKeyset.getPrimitive(Aead.class);
      SharedPreferences backing = context.getSharedPreferences("app", 0);
      // Argument order is backing file, value cipher, then key cipher.
      return new SecurePrefs(backing, valueCipher, keyCipher);
   }

   /**
    * Walks the pre-migration key snapshot. An ordinary key that does not decrypt is a plaintext
    * leftover and is removed. With clearLegacyMarker, legacy keyset entries are removed too. For
    * example, with the snapshot {"token",
    * "__androidx_security_crypto_encrypted_prefs_value_keyset__"}, "token" is removed if it does
    * not decrypt, and the keyset entry is removed only when the flag is true. Uses commit, so the
    * write is synchronous.
    */
   public static void migrateEntries(SharedPreferences oldPlain, HashSet oldKeys, boolean clearLegacyMarker, SecurePrefs nsEnc) {
      SharedPreferences.Editor nsEditor = oldPlain.edit();
      for (String k : (HashSet<String>) oldKeys) {
         if (k == null) {
            continue;
         }
         if (!k.startsWith("__")) {
            try {
               nsEnc.decryptKey(k);
            } catch (Exception ignored) {
               nsEditor.remove(k);
            }
         } else if (clearLegacyMarker && k.startsWith("__androidx_security_crypto_encrypted_prefs_")) {
            nsEditor.remove(k);
         }
      }
      nsEditor.commit();
   }

   /**
    * Returns true for an empty map. It skips "__" keys and keys that already decrypt, so a rerun
    * does not overwrite values that were already migrated. Values that are not String, Boolean,
    * Integer, Long, Float or Set are silently not copied.
    */
   public static boolean copyPlainValues(Map<String, ?> sourceEntries, SecurePrefs nsEnc) {
      if (sourceEntries.isEmpty()) {
         return true;
      }

      SecurePrefsEditor editor = new SecurePrefsEditor(nsEnc);
      for (Map.Entry<String, ?> entry : sourceEntries.entrySet()) {
         String key = entry.getKey();
         Object value = entry.getValue();

         if (key.startsWith("__")) {
            continue;
         }

         // Skip keys that are already readable through the new backend.
         try {
            nsEnc.decryptKey(key);
            continue;
         } catch (Exception ignored) {
            // Key didn't decrypt as new format, so copy its value over.
         }

         if (value instanceof String) {
            editor.putString(key, (String) value);
         } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
         } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
         } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
         } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
         } else if (value instanceof Set) {
            editor.putStringSet(key, (Set) value);
         }
      }

      // The synchronous commit result is what gates the cleanup in migrateEntries, so a failed
      // write leaves the plaintext originals in place.
      return editor.editor.commit();
   }

   public static boolean getBooleanPref(String key, boolean defaultValue) {
      return getInstance().prefs.getBoolean(key, defaultValue);
   }

   /**
    * Takes the default before the key, the reverse of getBooleanPref.
    */
   public static int getIntPref(int defaultValue, String key) {
      return getInstance().prefs.getInt(key, defaultValue);
   }

   public static String getStringPref(String key) {
      // Returns "" instead of null when the key is absent.
      return getInstance().prefs.getString(key, "");
   }

   public static void putBooleanPref(String key, boolean value) {
      // apply writes to disk asynchronously; a read right after this call still sees the new value
      // in memory.
      getInstance().prefs.edit().putBoolean(key, value).apply();
   }

   /**
    * Takes the value before the key, as putLongPref does.
    */
   public static void putIntPref(int value, String key) {
      getInstance().prefs.edit().putInt(key, value).apply();
   }

   public static void putLongPref(long value, String key) {
      getInstance().prefs.edit().putLong(key, value).apply();
   }

   public static void putStringPref(String key, String value) {
      getInstance().prefs.edit().putString(key, value).apply();
   }
}
