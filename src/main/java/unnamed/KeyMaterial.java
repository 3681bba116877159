package unnamed;

/**
 * What a serialized key carries (Tink's KeyMaterialType): its secret bytes (SYMMETRIC,
 * ASYMMETRIC_PRIVATE), only public parts, or only a reference to a key held elsewhere (REMOTE).
 */
public enum KeyMaterial {
    UNKNOWN_KEYMATERIAL,
    SYMMETRIC,
    ASYMMETRIC_PRIVATE,
    ASYMMETRIC_PUBLIC,
    REMOTE
}
