/*
 * Builds an RSA PKCS#1 v1.5 signature verifier from a public-key description. The Conscrypt
 * provider is tried first. If it is absent, a NoSuchProviderException sends control to a JCE path,
 * which rebuilds the key from its modulus and exponent. A static two-way mapping converts the
 * key's hash type to a hash variant, and only SHA-256, SHA-384 and SHA-512 are registered in it.
 */
package unnamed;

import android.os.Build;

import java.security.KeyFactory;
import java.security.NoSuchProviderException;
import java.security.Provider;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.RSAPublicKeySpec;
import java.util.Collections;
import java.util.HashMap;
import java.util.Objects;

public abstract class RsaPkcs1Helper implements SignatureVerifier {
    /**
     * Suffix passed to the JCE verifier for every variant except APPEND_ZERO_VARIANT.
     */
    public static final byte[] emptyBytes = new byte[0];
    /**
     * Single zero byte, passed as the suffix for APPEND_ZERO_VARIANT keys.
     */
    public static final byte[] zeroBytes = new byte[]{0};
    public static final HashTypeMapping hashAlgorithms;

    public static SignatureVerifier createPkcs1Cipher(RsaPkcs1PublicKey keyProtos) {
        KeyFactory kf;
        try {
            try {
                int configState = RuntimeConfig.state;
                if (Objects.equals(System.getProperty("java.vendor"), "The Android Project")) {
                    int v = Build.VERSION.SDK_INT;
                }
                // A null provider is turned into the exception below, so both "no provider" and
                // provider failure reach the same fallback.
                Provider conscryptProvider = ProviderUtil.getConscryptProvider();
                if (conscryptProvider != null) {
                    return ProviderRsaVerifier.create(keyProtos, conscryptProvider);
                }
                throw new NoSuchProviderException("RSA-PKCS1.5 using Conscrypt is not supported.");
            } catch (NoSuchProviderException e) {
                // The fallback generates a JCE RSAPublicKey from the key's modulus and public
                // exponent, then pairs it with the mapped hash, the output prefix bytes and the
                // variant-dependent suffix.
                kf = (KeyFactory) CryptoEngines.KEY_FACTORY.factory.getInstance("RSA");
                RSAPublicKey publicKey = (RSAPublicKey) kf.generatePublic(new RSAPublicKeySpec(keyProtos.modulus, keyProtos.parameters.publicExponent));
                // a trailing zero byte is used only for the APPEND_ZERO_VARIANT
                return new RsaPkcs1JceVerifier(publicKey, (HashType) hashAlgorithms.lookup(keyProtos.parameters.hashType), keyProtos.outputPrefix.toByteArray(), keyProtos.parameters.variant != VariantType.APPEND_ZERO_VARIANT ? emptyBytes : zeroBytes);
            }
        } catch (Throwable thrown) {
            // Any checked failure, such as a key spec error, leaves here unchecked, so the method
            // declares no throws clause.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    static {
        // The forward and reverse maps get the same three pairs in step, so that each hash type
        // and its variant map to one another.
        HashMap<HashType, HashVariant> hashForward = new HashMap<>();
        HashMap<HashVariant, HashType> hashBack = new HashMap<>();
        HashType hashCode = HashType.SHA256;
        HashVariant id = HashVariant.SHA256;
        hashForward.put(hashCode, id);
        hashBack.put(id, hashCode);
        hashCode = HashType.SHA384;
        id = HashVariant.SHA384;
        hashForward.put(hashCode, id);
        hashBack.put(id, hashCode);
        hashCode = HashType.SHA512;
        id = HashVariant.SHA512;
        hashForward.put(hashCode, id);
        hashBack.put(id, hashCode);
        // Both maps are wrapped as unmodifiable before being shared through the static field.
        hashAlgorithms = new HashTypeMapping((byte) 11, Collections.unmodifiableMap(hashForward), Collections.unmodifiableMap(hashBack), false);
    }
}
