package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Lookups in the app package for AutodafeApp.loadNativeLibrary: the entry lib/&lt;abi&gt;/&lt;name&gt;
 * for the first ABI that has it, the ABIs the package holds a library for, and quiet closing.
 */
public final class JsBridge {
    private static final int MAX_TRIES = 5;

    private JsBridge() {
    }

    /** The package file and its split files. */
    private static String[] sourceDirectories(Context context) {
        ApplicationInfo appInfo = context.getApplicationInfo();
        String[] splits = appInfo.splitSourceDirs;
        if (splits == null || splits.length == 0) {
            return new String[]{appInfo.sourceDir};
        }
        String[] dirs = new String[splits.length + 1];
        dirs[0] = appInfo.sourceDir;
        System.arraycopy(splits, 0, dirs, 1, splits.length);
        return dirs;
    }

    /**
     * The first package file holding lib/&lt;abi&gt;/&lt;mappedName&gt; for one of the ABIs, in
     * their order, with that entry; null when none does. A package file that cannot be opened
     * in five tries is passed over.
     */
    public static ActionHolder findLibraryEntry(Context context, String[] abis, String mappedName) {
        for (String sourceDir : sourceDirectories(context)) {
            ZipFile zipFile = null;
            for (int tries = 0; tries < MAX_TRIES && zipFile == null; tries++) {
                try {
                    zipFile = new ZipFile(new File(sourceDir), ZipFile.OPEN_READ);
                } catch (IOException ignored) {
                }
            }
            if (zipFile == null) {
                continue;
            }
            for (String abi : abis) {
                String name = "lib/" + abi + "/" + mappedName;
                ZipEntry entry = zipFile.getEntry(name);
                if (entry != null) {
                    return new ActionHolder(zipFile, entry);
                }
            }
            closeQuietly(zipFile);
        }
        return null;
    }

    /** The ABIs for which the package files hold mappedName. */
    public static String[] listEntries(Context context, String mappedName) throws IOException {
        Pattern pattern = Pattern.compile("lib/([^/]*)/" + Pattern.quote(mappedName));
        HashSet<String> abis = new HashSet<>();
        for (String sourceDir : sourceDirectories(context)) {
            try (ZipFile zipFile = new ZipFile(new File(sourceDir), ZipFile.OPEN_READ)) {
                Enumeration<? extends ZipEntry> entries = zipFile.entries();
                while (entries.hasMoreElements()) {
                    Matcher matcher = pattern.matcher(entries.nextElement().getName());
                    if (matcher.matches()) {
                        abis.add(matcher.group(1));
                    }
                }
            }
        }
        return new ArrayList<>(abis).toArray(new String[0]);
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
