package unnamed;

import com.google.crypto.tink.integration.android.AndroidKeystoreAesGcm;
import com.google.crypto.tink.integration.android.AndroidKeystoreKmsClient;
import com.google.crypto.tink.subtle.Random;
import com.google.crypto.tink.subtle.Validators;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.util.Arrays;

public abstract class KeystoreHelper {
   public static final Object LOCK = new Object();

   /**
    * Returns false when the alias already exists and true after generating a new key; a URI
    * without the prefix makes validateKmsKeyUriAndRemovePrefix throw.
    */
   public static boolean generateKeyIfMissing(String keyUri) throws GeneralSecurityException {
      synchronized (LOCK) {
         String alias = Validators.validateKmsKeyUriAndRemovePrefix("android-keystore://", keyUri);
         KeyStore keyStore;
         try {
            keyStore = KeyStore.getInstance("AndroidKeyStore");
            // The keystore must be loaded before containsAlias is called, and its IOException is
            // rewrapped so callers only see GeneralSecurityException.
            keyStore.load(null);
         } catch (IOException e) {
            throw new GeneralSecurityException(e);
         }

         if (keyStore.containsAlias(alias)) {
            return false;
         }

         AndroidKeystoreKmsClient.generateNewAeadKey(alias);
      }

      return true;
   }

   public static AndroidKeystoreAesGcm createCipher(String keyUri) throws GeneralSecurityException {
      try {
         // the cipher may throw this checked exception without declaring it
         if (false) {
            throw (IOException)null;
         }

         AndroidKeystoreAesGcm cipher;
         synchronized (LOCK) {
            cipher = new AndroidKeystoreAesGcm(Validators.validateKmsKeyUriAndRemovePrefix("android-keystore://", keyUri));
            byte[] plaintext = Random.randBytes(10);
            byte[] associatedData = new byte[0];
            // Encrypts 10 random bytes with empty associated data and decrypts them again; any
            // mismatch means the key cannot be used, so the method throws instead of returning the
            // cipher.
            if (!Arrays.equals(plaintext, cipher.decrypt(cipher.encrypt(plaintext, associatedData), associatedData))) {
               throw new KeyStoreException("cannot use Android Keystore: encryption/decryption of non-empty message and empty aad returns an incorrect result");
            }
         }

         return cipher;
      } catch (IOException e) {
         throw new GeneralSecurityException(e);
      }
   }
}
