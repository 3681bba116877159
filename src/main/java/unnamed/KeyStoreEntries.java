package unnamed;

import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import java.security.GeneralSecurityException;
import javax.crypto.KeyGenerator;

/**
 * Keys made in the Android Keystore for the keystore KMS client (KeystoreHelper).
 */
public final class KeyStoreEntries {
    private KeyStoreEntries() {
    }

    /** Makes a 256-bit AES-GCM key under alias, for encryption and decryption without padding. */
    public static void generateKey(String alias) throws GeneralSecurityException {
        KeyGenParameterSpec spec = new KeyGenParameterSpec.Builder(alias, KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
            .setKeySize(256)
            .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
            .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
            .build();
        KeyGenerator keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
        keyGenerator.init(spec);
        keyGenerator.generateKey();
    }
}
