package unnamed;

import android.os.Bundle;

/** The parameters a billing service call is bound with. */
public final class ServiceParams {
    public final Bundle extras;

    public ServiceParams(Bundle extras) {
        this.extras = extras;
    }
}
