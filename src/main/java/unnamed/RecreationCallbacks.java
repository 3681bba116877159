package unnamed;

/** Watches an activity being recreated; holds the token of the instance that is going away. */
public class RecreationCallbacks {
    public Object recreatingToken;
}
