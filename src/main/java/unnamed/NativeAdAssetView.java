/*
 * Contract for a native ad view that handles clicks and touches. It exposes the ad's JSON, its
 * session and its asset, media and tracking maps, and it binds or finds child views by string key.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;

import java.util.Map;

import org.json.JSONObject;

public interface NativeAdAssetView extends View.OnClickListener, View.OnTouchListener {
    AdSessionInfo getAdSession();

    Map getAssetMap();

    Map getMediaMap();

    String getAdUnitId();

    Map getTrackingMap();

    FrameLayout getContainer();

    JSONObject getAdJson();

    JSONObject getRenderJson();

    ObjectHandle getClickHandler();

    View getPrimaryView();

    void bindView(View view, String str);

    View findView(String str);
}
