/*
 * Replaces the characters of one emoji sequence with a span that measures and draws them as
 * ordinary text with the given paint, while keeping its GlyphEntry for later lookup.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.ReplacementSpan;

/**
 * A span that stands for one emoji sequence; it is deleted whole.
 */
public class GlyphSpan extends ReplacementSpan {
    public final GlyphEntry entry;

    public GlyphSpan(GlyphEntry entry) {
        this.entry = entry;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // The float width is rounded up, so 12.3 pixels reserves 13. The drawn text never
        // overflows the space, and fm is left unchanged.
        return (int) Math.ceil(paint.measureText(text, start, end));
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        canvas.drawText(text, start, end, x, y, paint);
    }
}
