package unnamed;

import android.content.Context;

import java.util.HashMap;

/**
 * Small helpers: colour lookups for the highlighting styles and string concatenation.
 */
public final class ColorResolver {
    private ColorResolver() {
    }

    /** Stores the colour of resource res under key, and returns next for the following step. */
    public static Integer resolveColor(int res, Context context, HashMap<String, Integer> colors, String key, int next) {
        colors.put(key, Util.getColorForResource(context, res));
        return next;
    }

    /** As resolveColor, for a resource id carried over from the previous step. */
    public static Integer resolveChildColor(Context context, Integer res, HashMap<String, Integer> colors, String key, int next) {
        colors.put(key, Util.getColorForResource(context, res));
        return next;
    }

    public static String format(String a, String b, String c) {
        return a + b + c;
    }

    public static String concat(String a, String b, String c) {
        return a + b + c;
    }

    /**
     * Session states are numbered from 1 (AppSession.setState); the state texts from 0.
     */
    public static int stateIndex(int state) {
        return state - 1;
    }

    /** The items of a menu with n entries, in order; each item is its own index. */
    public static int[] values(int n) {
        final int[] items = new int[n];
        for (int i = 0; i < n; i++) {
            items[i] = i;
        }
        return items;
    }

    /** The position of a menu item (see values). */
    public static int ordinal(int item) {
        return item;
    }

    /** prefix + code + suffix, e.g. "exit (" 1 ")". */
    public static String formatExitCode(int code, String prefix, String suffix) {
        return prefix + code + suffix;
    }
}
