package unnamed;

import android.text.Editable;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import prettify.PrettifyParser;
import syntaxhighlight.ParseResult;

/**
 * Colours text for AETextView with java-prettify: the parser splits the text into styled ranges
 * ("kwd", "com", "str", ...) and the style's colour map turns them into spans.
 */
public final class Highlighter {
    public final SyntaxStyle style;
    private PrettifyParser parser;

    public Highlighter(SyntaxStyle style) {
        this.style = style;
    }

    /** The prettify language extension for a syntax name of the editor's list. */
    public static String prettifyName(String name) {
        String lower = name == null ? "" : name.toLowerCase(Locale.ROOT);
        switch (lower) {
            case "bash": return "sh";
            case "json": return "js";
            case "php": return "perl";
            case "dart": return "dart";
            default: return lower;
        }
    }

    /**
     * Parses the text (on a worker thread) and returns {start, end, colour} triples. Plain text
     * ranges and keys without a colour give no entry.
     */
    public List<int[]> compute(String text) {
        ArrayList<int[]> spans = new ArrayList<>();
        if (style == null || "none".equalsIgnoreCase(style.name) || text == null || text.isEmpty()) {
            return spans;
        }
        if (parser == null) {
            parser = new PrettifyParser();
        }
        List<ParseResult> results = parser.parse(prettifyName(style.name), text);
        for (ParseResult result : results) {
            List<String> keys = result.getStyleKeys();
            if (keys == null || keys.isEmpty()) {
                continue;
            }
            String key = keys.get(keys.size() - 1);
            if ("pln".equals(key)) {
                continue;
            }
            Integer color = style.colors.get(key);
            if (color == null) {
                continue;
            }
            int start = Math.max(0, result.getOffset());
            int end = Math.min(text.length(), start + result.getLength());
            if (end > start) {
                spans.add(new int[]{start, end, color});
            }
        }
        return spans;
    }

    /** Replaces the colour spans of the text with the computed ones (on the main thread). */
    public static void apply(Editable text, List<int[]> spans) {
        for (ForegroundColorSpan span : text.getSpans(0, text.length(), ForegroundColorSpan.class)) {
            text.removeSpan(span);
        }
        int length = text.length();
        for (int[] span : spans) {
            if (span[1] <= length) {
                text.setSpan(new ForegroundColorSpan(span[2]), span[0], span[1], Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }
}
