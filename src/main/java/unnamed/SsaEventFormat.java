/*
 * Parses the Format line of an SSA subtitle events block into the column positions of layer,
 * start, end, style and text, plus the column count.
 */
package unnamed;

import android.text.TextUtils;

import com.google.common.base.Ascii;
import com.google.common.base.Preconditions;

public final class SsaEventFormat {
    public final int layerIndex;
    public final int startIndex;
    public final int endIndex;
    public final int styleIndex;
    public final int textIndex;
    public final int formatLength;

    public SsaEventFormat(int layerIndex, int startIndex, int endIndex, int styleIndex, int textIndex, int formatLength) {
        this.layerIndex = layerIndex;
        this.startIndex = startIndex;
        this.endIndex = endIndex;
        this.styleIndex = styleIndex;
        this.textIndex = textIndex;
        this.formatLength = formatLength;
    }

    public static SsaEventFormat parse(String formatLine) {
        Preconditions.checkArgument(formatLine.startsWith("Format:"));
        // Drops the seven characters of Format: and splits the rest on commas.
        String[] split = TextUtils.split(formatLine.substring(7), ",");
        int layerIndex = -1;
        int startIndex = -1;
        int endIndex = -1;
        int styleIndex = -1;
        int textIndex = -1;
        for (int i = 0; i < split.length; i++) {
            // Names are trimmed and lowercased, so ' Start' matches; unknown names are skipped,
            // and a repeated name keeps its last index.
            switch (Ascii.toLowerCase(split[i].trim())) {
                case "end":
                    endIndex = i;
                    break;
                case "text":
                    textIndex = i;
                    break;
                case "layer":
                    layerIndex = i;
                    break;
                case "start":
                    startIndex = i;
                    break;
                case "style":
                    styleIndex = i;
                    break;
                default:
                    break;
            }
        }
        int length = split.length;
        // The result is null unless start, end and text were all found, while layer and style may
        // stay -1. For example, 'Format: Layer, Start, End, Style, Text' gives 0, 1, 2, 3, 4 and
        // length 5.
        return (startIndex == -1 || endIndex == -1 || textIndex == -1) ? (SsaEventFormat) null : new SsaEventFormat(layerIndex, startIndex, endIndex, styleIndex, textIndex, length);
    }
}
