/*
 * A LinearSmoothScroller whose scroll vector is always null and whose distances to make a target
 * view visible are always 0, so it supplies no direction or offset of its own.
 */
package unnamed;

import android.content.Context;
import android.graphics.PointF;
import android.view.View;

import androidx.recyclerview.widget.LinearSmoothScroller;

public final class pt extends LinearSmoothScroller
{
    public pt(Context context) { super(context); }
    @Override
    public final PointF computeScrollVectorForPosition(int targetPosition) { return null; }
    @Override
    public final int calculateDxToMakeVisible(View view, int snapPreference) { return 0; }
    @Override
    public final int calculateDyToMakeVisible(View view, int snapPreference) { return 0; }
}
