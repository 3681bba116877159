/*
 * Animates one float View property with the dynamic animation library, chosen by the type byte: 0
 * is alpha, 1 scaleX, 2 scaleY, 3 rotation, 4 rotationX, and any other value rotationY. Both
 * methods cast the target through Object to View and use the same mapping, so each instance reads
 * and writes the same property.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.dynamicanimation.animation.FloatPropertyCompat;

public final class ViewFloatProperty extends FloatPropertyCompat<Drawable> {
  public final byte type;

  public ViewFloatProperty(byte type) {
    // A null property name is passed to the superclass.
    super(null);
    this.type = type;
  }

  @Override
  public final void setValue(Drawable widget, float newValue) {
    switch (type) {
      case 0:
        ((View) (Object) widget).setAlpha(newValue);
        break;

      case 1:
        ((View) (Object) widget).setScaleX(newValue);
        break;

      case 2:
        ((View) (Object) widget).setScaleY(newValue);
        break;

      case 3:
        ((View) (Object) widget).setRotation(newValue);
        break;

      case 4:
        ((View) (Object) widget).setRotationX(newValue);
        break;

      // Every type byte outside 0 to 4 falls here.
      default:
        ((View) (Object) widget).setRotationY(newValue);
        break;
    }
  }

  @Override
  public final float getValue(Drawable widget) {
    switch (type) {
      case 0:
        return ((View) (Object) widget).getAlpha();

      case 1:
        return ((View) (Object) widget).getScaleX();

      case 2:
        return ((View) (Object) widget).getScaleY();

      case 3:
        return ((View) (Object) widget).getRotation();

      case 4:
        return ((View) (Object) widget).getRotationX();

      default:
        return ((View) (Object) widget).getRotationY();
    }
  }
}
