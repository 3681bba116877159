package unnamed;

/**
 * The ad service's load callback: a failure with its parcel, or loaded.
 */
public interface AdLoadCallback {
    void onFailure(Object errorParcel);

    void onLoaded();
}
