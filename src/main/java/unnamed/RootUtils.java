/*
 * Locates executables and inspects shell state for a shell front end. Lookups combine a fixed
 * directory list plus existing PATH directories, and `which` run through ShellSession; getprop is
 * read the same way. resolveBinary memoises hits in the static binaryPathCache and evicts an entry
 * once its file disappears. findRootBinaries builds an uncached name-to-path map in which `which`
 * results come first and directory listings only fill gaps. The remaining helpers are standalone:
 * detecting su in command text, formatting elapsed time, styling spans and checking for debugging.
 */
package unnamed;

import android.graphics.Color;
import android.os.Debug;
import android.os.Environment;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import com.belromex.xshell.XShellBridge;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

public abstract class RootUtils {
    public static final Pattern DIGIT_PATTERN = Pattern.compile("\\d");
    /**
     * The lazy .*? stops each match at the first closing bracket, so "[a] x [b]" gives two
     * matches, not one "[a] x [b]".
     */
    public static final Pattern BRACKET_PATTERN = Pattern.compile("\\[.*?]");
    public static final int SUCCESS_COLOR = Color.parseColor("#11B141");
    public static final int FAILURE_COLOR = Color.parseColor("#DB4336");
    /**
     * Maps a binary name to an absolute path. Within this class only resolveBinary reads, fills
     * and evicts it; it is concurrent so callers on different threads can share it.
     */
    public static final ConcurrentHashMap binaryPathCache = new ConcurrentHashMap();

    /**
     * Names that findRootBinaries looks up one by one with `which`. Arrays.asList makes it
     * fixed-size. Repeated names such as "head" and "ls" only cost an extra lookup, since the
     * first path stored is kept.
     */
    public static final List shellCommands = Arrays.asList("awk", "chown", "chcon", "chgrp", "chroot", "chrt", "cksum",
            "clear", "cmd", "cmp", "cp", "curl", "cut", "date", "dd", "devmem", "df", "diff", "dirname", "dumpsys", "file",
            "find", "fmt", "getconf", "getprop", "grep", "groups", "gzip", "head", "hostname",
            "id", "ifconfig", "ime", "install",
            "ip", "iptables", "ip6tables", "kill",
            "kilall", "ln", "log", "logcat", "ls", "losmod", "lsof", "md5sum", "mkdir", "monkey",
            "mount", "mv", "nc", "ndc",
            "netstat", "nice", "ps", "ping", "ping6", "reboot", "rm", "rmdir", "rmmod", "setprop",
            "settings", "sleep", "stat",
            "start", "stop", "swapon", "swapoff", "time", "top", "touch", "unzip", "uptime",
            "unlink", "vmstat", "which", "wc",
            "watch", "whoami", "xargs", "tail",
            "more", "less", "head", "echo", "set", "export", "cd", "ls", "pwd", "cat","chmod","sh");

    // 常见su、Magisk与KernelSU相关路径
    public static final List suPaths = Arrays.asList(
            "/data/local/bin/su",
            "/data/local/su",
            "/data/local/xbin/su",
            "/dev/com.koushikdutta.superuser.daemon/",
            "/sbin/su",
            "/system/app/Superuser.apk",
            "/system/bin/failsafe/su",
            "/system/bin/su",
            "/su/bin/su",
            "/system/etc/init.d/99SuperSUDaemon",
            "/system/sd/xbin/su",
            "/system/xbin/busybox",
            "/system/xbin/daemonsu",
            "/system/xbin/su",
            "/system/sbin/su",
            "/vendor/bin/su",
            "/cache/su",
            "/data/su",
            "/dev/su",
            "/system/bin/.ext/su",
            "/system/usr/we-need-root/su",
            "/system/app/Kinguser.apk",
            "/system/xbin/ku.sud",
            "/data/adb/magisk",
            "/sbin/.magisk",
            "/cache/.disable_magisk",
            "/dev/.magisk.unblock",
            "/cache/magisk.log",
            "/data/adb/magisk.img",
            "/data/adb/magisk.db",
            "/data/adb/magisk_simple",
            "/init.magisk.rc",
            "/data/adb/magisk.apk",
            "/data/adb/magisk_simple.apk",
            "/data/adb/ksu",
            "/data/adb/ksud",
            "/data/adb/ksu.apk",
            "/data/adb/ksud.apk"
    );

    // 常见root程序文件名列表
    public static final List suNames = Arrays.asList(
            "su",
            "busybox",
            "supersu",
            "Superuser.apk",
            "KingoUser.apk",
            "SuperSu.apk",
            "magisk",
            "magisk64",
            "magiskhide",
            "magiskboot"
    );

    /**
     * Runs `which name` and keeps the first output line, trimmed. For output
     * "/system/bin/ls\n/vendor/bin/ls" it returns "/system/bin/ls". It returns null when that line
     * is empty, is not an existing regular file, or any step throws.
     */
    public static String findBinaryByWhich(String name) {
        String command = StringUtils.concat("which ", name);
        try {
            ShellConfig config = new ShellConfig("findBinByWhich", 1, false);
            // verbose is cleared after construction for this lookup only; readSystemProperty
            // leaves its config as constructed.
            config.verbose = false;
            String output = ShellSession.execCommand(config, command).output.toString();
            int i = output.indexOf('\n');
            String firstLine = (i > -1) ? output.substring(0x0,i) : output;
            String path = firstLine.trim();
            // isFile rejects directories and nonexistent paths, so a blank reply or an error
            // message printed by `which` yields null.
            return !path.isEmpty() && new File(path).isFile() ? path : null;
        } catch (Exception e) {
            return null;
        }

    }

    /**
     * Builds a new list on every call: the fixed directories in declared order, then PATH entries
     * that are existing directories. resolveBinary returns the first hit, so this order decides
     * which copy of a binary wins.
     */
    public static ArrayList getSearchPaths() {
        ArrayList<String> mountPaths = new ArrayList<>();

        // 基础路径列表 ---------------------------------------------------------
        final List<String> basePaths = Arrays.asList(
                // 标准系统路径
                "/bin/", "/xbin/", "/sbin/",
                "/system/bin/", "/system/xbin/", "/system/sbin/",
                "/system_ext/bin/",  // 系统扩展分区
                "/vendor/bin/", "/vendor/xbin/", "/vendor/sbin/",
                "/data/local/bin/", "/data/local/xbin/", "/data/local/sbin/",
                "/system/sd/bin/", "/system/sd/xbin/", "/system/sd/sbin/",
                "/data/local/",
                "/system/bin/failsafe/"
        );
        // The basePaths are copied into a mutable ArrayList because the list from Arrays.asList
        // cannot grow when PATH entries are appended.
        mountPaths.addAll(basePaths);

        // 环境变量路径扩展 -----------------------------------------------------------
        try {
            String envPath = System.getenv("PATH");
            // TextUtils.isEmpty covers both an unset PATH (null from getenv) and an empty one.
            if (!TextUtils.isEmpty(envPath)) {
                String[] pathArray = envPath.split(":");
                for (String path : pathArray) {
                    File f = new File(path);
                    if (f.exists() && f.isDirectory()) {
                        // This compares exact strings, and the base entries end in "/". A PATH
                        // entry "/system/bin" is therefore added again beside "/system/bin/", and
                        // that directory is scanned twice.
                        if (!mountPaths.contains(path)) {
                            mountPaths.add(path);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // 静默处理
        }
        return mountPaths;
    }
    /**
     * Runs `getprop name` and returns the trimmed output. An unset property, which getprop prints
     * as an empty line, becomes null, as does any exception.
     */
    public static String readSystemProperty(String name) {
        try
        {
            String str = "getprop ".concat(name);
            ShellConfig config = new ShellConfig("getSystemProperty", 1, false);
            str = ShellSession.execCommand(config, str).output.toString().trim();
            return TextUtils.isEmpty(str) ? null : str;
        }
        catch (Exception e)
        {
            return null;
        }
    }

    /**
     * Spawns one shell per shellCommands entry, then lists every search path. Because a name is
     * only stored when absent, `which` results override same-named files found in directories, and
     * earlier search paths override later ones.
     */
    public static ConcurrentHashMap findRootBinaries() {
        ConcurrentHashMap foundBinaries = new ConcurrentHashMap();

        ArrayList searchPaths = getSearchPaths();

        // 先通过which查找已知命令
        for (String command : (List<String>) shellCommands) {
            String binaryPath = findBinaryByWhich(command);
            // The containsKey check keeps the first path found for names that appear twice in
            // shellCommands.
            if (!TextUtils.isEmpty(binaryPath) && !foundBinaries.containsKey(command)) {
                foundBinaries.put(command, binaryPath);
            }
        }

        // 再收集搜索路径下的所有文件
        for (String searchPath : (List<String>) searchPaths) {
            File pathDir = new File(searchPath);

            if (!pathDir.exists()) continue;

            if (pathDir.isDirectory()) {
                // listFiles returns null when the directory cannot be read, which is common for
                // /data paths without root. Such a directory is skipped rather than failing the
                // scan.
                File[] filesSnapshot = pathDir.listFiles();
                if (filesSnapshot == null) continue;

                for (final File binaryFile : filesSnapshot) {
                    final String filename = binaryFile.getName();
                    if (!foundBinaries.containsKey(filename)) {
                        foundBinaries.put(filename, binaryFile.getAbsolutePath());
                    }
                }
            } else {
                // A search path that exists as a plain file is recorded under its own file name.
                final String filename = pathDir.getName();
                if (!foundBinaries.containsKey(filename)) {
                    foundBinaries.put(filename, pathDir.getAbsolutePath());
                }
            }
        }

        return foundBinaries;
    }

        /**
         * Checks the cache first, then each search path in order, then `which`. When nothing is
         * found, nameIfNotFound decides between returning null and returning the bare name, so the
         * shell can still try its own lookup.
         */
        public static String resolveBinary(String name, boolean nameIfNotFound)
    {
        // Reads and writes go straight to the shared static map, so an entry cached here is seen
        // by every later caller.
        ConcurrentHashMap cache = binaryPathCache;
        String str = (String)cache.get(name);
        if (!TextUtils.isEmpty(str))
        {
            // A cached path whose file has since vanished is evicted, and the lookup falls through
            // to a fresh search.
            if (new File(str).exists())
                return str;
            cache.remove(name);
        }
        ArrayList searchPaths = getSearchPaths();
        int i = searchPaths.size();
        // The first directory holding an entry named name wins; exists() accepts directories as
        // well as files. With name "ls", /system/bin/ls is found before any PATH-only directory is
        // tried.
        for (int j = 0x0; j < i; j = j + 0x1)
        {
            String dir = (String)searchPaths.get(j);
            String path = null;
            if (!TextUtils.isEmpty(dir))
            { 
                File file = new File(dir, name);
                if (file.exists())
                    path = file.getAbsolutePath();
                if (!TextUtils.isEmpty(path))
                {
                    cache.put(name, path);
                    return path;
                }
            }
        }
        // "sh" 不通过which查找
        if ("sh".equals(name))
        {
            // A "sh" not found in any search directory gives null, or the bare "sh" when
            // nameIfNotFound is true.
            if (!nameIfNotFound)
                return null;
        }
        else
        {
            // `which` hits are cached just like directory hits, so a repeat call skips both the
            // scan and the shell.
            str = findBinaryByWhich(name);
            if (!TextUtils.isEmpty(str))
            {
                cache.put(name, str);
                return str;
            }
            if (!nameIfNotFound)
                return null;
        }
        // Reached only when nameIfNotFound is true.
        return name;
    }

    /**
     * Uses truncating division. 90061000 ms gives 90061 s, 1501 min, 25 h and 1 day, which formats
     * as "1 day, 01:01:01". 3725000 ms is under a day and gives "01:02:05". Locale.ENGLISH keeps
     * the digits ASCII.
     */
    public static  String formatDuration(long millis)
    {
        long seconds = millis / 1000L;
        long minutes = seconds / 60L;
        long hours = minutes / 60L;
        long days = hours / 24L;
        if (days > 0L)
            return String.format(Locale.ENGLISH, "%d %s, %02d:%02d:%02d", days, days == 1 ? "day" : "days", hours % 24L, minutes % 60L, seconds % 60L);
        return String.format(Locale.ENGLISH, "%02d:%02d:%02d", hours, minutes % 60L, seconds % 60L);
    }

    /**
     * Returns the absolute path of "/" when it exists as a directory. Otherwise it falls back to
     * Environment.getRootDirectory(), the system partition root.
     */
    public static String getRootDirectoryPath() {
        File file = new File("/");
        if (file.exists() && file.isDirectory()) {
            return file.getAbsolutePath();
        }
        return Environment.getRootDirectory().getAbsolutePath();
    }

    /**
     * Splits on semicolons, newlines and runs of whitespace. It is true when any token, or the
     * part after the token's last '/', equals "su" ignoring case. "ls; /system/xbin/su -c id" is
     * true; "sudo id" is false.
     */
    public static boolean containsSuCommand(String command)
    {
        if (TextUtils.isEmpty(command))
            return false;
        String[] tokens = command.split(";|\n|\\s+|\\t+");
        int i = tokens.length;
        for (int j = 0x0; j < i; j = j + 0x1)
        {
            String str = tokens[j];
            if (str.equalsIgnoreCase("su"))
                return true;
            int k = str.lastIndexOf('/');
            // A token ending in '/' leaves an empty string after the slash, which never matches.
            if ((k > -1) && (str.substring(k + 0x1).equalsIgnoreCase("su")))
                return true;
        }
        return false;
    }

    /**
     * style is passed to StyleSpan as a Typeface style such as bold. start and end must satisfy 0
     * <= start <= end <= length, or setSpan throws IndexOutOfBoundsException.
     */
    public static void applyStyle(SpannableString spannableString, int start, int end, int color, int style)
    {
        // Text inserted at either edge does not take the style or color.
        spannableString.setSpan(new StyleSpan(style), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
    public static boolean isDebugging() {
        // The || short-circuits, so the debugger query is skipped when XShellBridge.isDebug()
        // already returns true.
        return XShellBridge.isDebug() || Debug.isDebuggerConnected();
    }
}
