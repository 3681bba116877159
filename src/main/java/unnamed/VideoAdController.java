package unnamed;

import com.google.android.gms.ads.internal.client.zzfw;

/**
 * Controls a video ad; request holds the video options asked for.
 */
public class VideoAdController {
    public final Request request;
    public zzfw options;

    public VideoAdController(Request request) {
        this.request = request;
    }

    public void setOptions(zzfw options) {
        this.options = options;
    }

    /** The part of the ad request the video uses. */
    public static final class Request {
        public zzfw options;
    }
}
