/*
 * Lists the installed packages other than the caller's own, giving each as the upper-case hex
 * SHA-1 digest of its UTF-8 name.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** The installed packages, as Class.containsBlockedPackage compares them. */
public final class PackageUtils {
    private PackageUtils() {
    }

    /**
     * The names of the installed packages other than ownPackage, each as the upper-case hex SHA-1
     * of the name.
     */
    public static ArrayList getInstalledPackages(Context context, String ownPackage) throws NoSuchAlgorithmException {
        ArrayList<String> result = new ArrayList<>();
        // Flags 0 requests only the basic info for each package.
        List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(0);
        // A single digest instance is reused, and digest() resets it after each name so the
        // results do not mix.
        MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
        for (PackageInfo info : packages) {
            // Entries with no name are skipped along with the own package, so the result can be
            // shorter than the list of installed packages.
            if (info.packageName == null || info.packageName.equals(ownPackage)) {
                continue;
            }
            byte[] digest = sha1.digest(info.packageName.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Each byte becomes two zero-padded digits, which gives a 40-character string.
                // Locale.ROOT keeps the hex letters the same under any default locale.
                hex.append(String.format(Locale.ROOT, "%02X", b));
            }
            result.add(hex.toString());
        }
        return result;
    }
}
