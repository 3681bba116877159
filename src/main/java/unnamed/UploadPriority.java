package unnamed;

/**
 * Priority of a transport upload.
 */
public enum UploadPriority {
    DEFAULT,
    VERY_LOW,
    HIGHEST
}
