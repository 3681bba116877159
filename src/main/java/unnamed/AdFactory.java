/*
 * Builds an ad object from its context, data, view, listener and options.
 */
package unnamed;

import android.view.View;

public interface AdFactory extends ns0 {
    xk2 createAd(final yads.dv0 adContext, final yads.w52 adData, final View view, final yads.jv0 adListener, final yads.nn1 adOptions);
}
