package unnamed;

import java.util.Arrays;

/**
 * Thrown by AutodafeApp.loadNativeLibrary when the library is in none of the app package's ABI
 * folders: names the library, the ABIs looked for, and the ABIs the package holds it for.
 */
public final class NativeLoadException extends UnsatisfiedLinkError {
    public NativeLoadException(String library, String[] wantedAbis, String[] supportedAbis) {
        super("Could not find '" + library + "'. Looked for: " + Arrays.toString(wantedAbis)
                + ", but only found: " + Arrays.toString(supportedAbis) + ".");
    }
}
