package unnamed;

/**
 * Maps an upload priority to the number stored in the database and the job extras.
 */
public final class PriorityCodes {
    private PriorityCodes() {
    }

    public static int toValue(UploadPriority priority) {
        switch (priority) {
            case VERY_LOW:
                return 1;
            case HIGHEST:
                return 2;
            default:
                return 0;
        }
    }
}
