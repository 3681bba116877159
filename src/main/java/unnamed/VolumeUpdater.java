/*
 * Pushes a new device volume: it records the value on the host's VolumeState, then calls
 * setDeviceVolume through the shared JsBridge for every active session's web view.
 */
package unnamed;

import android.webkit.WebView;

import java.util.Collections;
import java.util.Iterator;

public final class VolumeUpdater implements Runnable {
    public final float volume;
    public final ViewHost host;

    public VolumeUpdater(ViewHost host, float volume) {
        this.volume = volume;
        this.host = host;
    }

    @Override
    public final void run() {
        VolumeState volumeState = ((VolumeClient) this.host.d).volumeState;
        float f = this.volume;
        volumeState.c = f;
        Application application = volumeState.application;
        // The application is looked up lazily and cached on the state for later runs.
        if (application == null) {
            application = Application.INSTANCE;
            volumeState.application = application;
        }
        Iterator it = Collections.unmodifiableCollection(application.activeSessions).iterator();
        while (it.hasNext()) {
            WebViewSession webViewEngine = ((Session) it.next()).d;
            JsBridge jsBridge = JsBridge.k;
            WebView webView = webViewEngine.c();
            String sessionId = webViewEngine.a;
            // The volume goes first and the session id second, for example 0.5 and the session's a
            // value.
            Object[] objArr = new Object[2];
            objArr[0] = f;
            objArr[1] = sessionId;
            jsBridge.r(webView, "setDeviceVolume", objArr);
        }
    }
}
