/*
 * A mutable set of subtitle styling attributes where -1, null, a false has-flag or Float.MAX_VALUE
 * means unset. mergeFrom fills only the unset attributes from another style, so values already
 * present here win. Over repeated merges from a chain of styles, the first style to set an
 * attribute decides it.
 */
package unnamed;

import android.text.Layout;

public final class SubtitleStyle {
    public boolean hasBackgroundColor;
    public int backgroundColor;
    public int fontColor;
    /**
     * Colors use a separate has-flag because any int is a valid color, so no sentinel value is
     * free.
     */
    public boolean hasFontColor;
    public String id;
    public String fontFamily;
    /**
     * Int attributes start at -1, the unset marker that mergeFrom tests for.
     */
    public int bold = -1;
    public int italic = -1;
    public int underline = -1;
    public int lineThrough = -1;
    public int fontSizeUnit = -1;
    public float fontSize;
    public String fontName;
    public String language;
    public int rubyPosition = -1;
    public int combineUpright = -1;
    public Layout.Alignment textAlignment;
    public Layout.Alignment multilineAlignment;
    public lt3 ruby;
    public String backgroundImage;
    public float linePosition;
    public int rubyIndex = -1;

    public SubtitleStyle() {
        // Float.MAX_VALUE marks the line position as unset.
        linePosition = Float.MAX_VALUE;
    }

    public final void mergeFrom(SubtitleStyle subtitleStyle) {
        // A null source leaves this style unchanged.
        if (subtitleStyle != null) {
            if (!hasFontColor && subtitleStyle.hasFontColor) {
                int fontcolor = subtitleStyle.fontColor;
                this.hasFontColor = true;
                this.fontColor = fontcolor;
            }

            // The local underline is reused as scratch for bold, italic, rubyIndex,
            // combineUpright, fontSizeUnit and rubyPosition.
            int underline;
            // If this underline is -1 and the source has 1, it becomes 1; if this one has 0, the
            // source value is ignored.
            if (this.underline == -1) {
                underline = subtitleStyle.underline;
                this.underline = underline;
            }

            int linethrough;
            if (this.lineThrough == -1) {
                linethrough = subtitleStyle.lineThrough;
                this.lineThrough = linethrough;
            }

            String fontfamily;
            if (this.fontFamily == null) {
                fontfamily = subtitleStyle.fontFamily;
                if (fontfamily != null) {
                    this.fontFamily = fontfamily;
                }

            }
            if (this.bold == -1) {
                underline = subtitleStyle.bold;
                this.bold = underline;
            }

            if (italic == -1) {
                underline = subtitleStyle.italic;
                italic = underline;
            }

            if (this.rubyIndex == -1) {
                underline = subtitleStyle.rubyIndex;
                this.rubyIndex = underline;
            }

            if (this.textAlignment == null) {
                Layout.Alignment alignment = subtitleStyle.textAlignment;
                if (alignment != null) {
                    this.textAlignment = alignment;
                }
            }

            if (this.multilineAlignment == null) {
                Layout.Alignment alignment = subtitleStyle.multilineAlignment;
                if (alignment != null) {
                    this.multilineAlignment = alignment;
                }
            }

            if (this.combineUpright == -1) {
                underline = subtitleStyle.combineUpright;
                this.combineUpright = underline;
            }

            // Size is taken together with its unit, so a style that already has a unit keeps its
            // own fontSize even when that size is 0.
            if (this.fontSizeUnit == -1) {
                underline = subtitleStyle.fontSizeUnit;
                this.fontSizeUnit = underline;
                this.fontSize = subtitleStyle.fontSize;
            }

            if (this.ruby == null) {
                this.ruby = subtitleStyle.ruby;
            }

            // The source position is copied even when it is also unset, which leaves MAX_VALUE in
            // place.
            if (linePosition == Float.MAX_VALUE) {
                float linePosition = subtitleStyle.linePosition;
                this.linePosition = linePosition;
            }

            if (this.id == null) {
                this.id = subtitleStyle.id;
            }

            if (this.fontName == null) {
                this.fontName = subtitleStyle.fontName;
            }

            if (this.language == null) {
                this.language = subtitleStyle.language;
            }

            if (!this.hasBackgroundColor && subtitleStyle.hasBackgroundColor) {
                this.backgroundColor = subtitleStyle.backgroundColor;
                this.hasBackgroundColor = true;
            }

            // Only a set source value is copied here, which gives the same result as copying -1
            // onto -1.
            if (this.rubyPosition == -1) {
                underline = subtitleStyle.rubyPosition;
                if (underline != -1) {
                    this.rubyPosition = underline;
                }
            }
        }
    }

}
