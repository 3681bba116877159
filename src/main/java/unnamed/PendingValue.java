package unnamed;

import androidx.lifecycle.MutableLiveData;

/**
 * A value posted to a LiveData from any thread: it waits in value until a kind-26 TaskDispatcher on
 * the main thread takes it and delivers it. NOT_SET marks that none is waiting.
 */
public final class PendingValue {
    public static final Object NOT_SET = new Object();
    public final Object lock = new Object();
    public volatile Object value = NOT_SET;
    public final MutableLiveData liveData;

    public PendingValue(MutableLiveData liveData) {
        this.liveData = liveData;
    }

    /** Sets the LiveData's value; main thread only. */
    public void deliver(Object newValue) {
        liveData.setValue(newValue);
    }
}
