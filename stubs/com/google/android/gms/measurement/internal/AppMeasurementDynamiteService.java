// Stand-in for the Google Play services measurement SDK, which no registry serves: the measurement entry point
// loaded from Play services; here it only carries its runtime.
package com.google.android.gms.measurement.internal;

import unnamed.MeasurementRuntime;

public class AppMeasurementDynamiteService {
    public MeasurementRuntime c;

    public AppMeasurementDynamiteService(MeasurementRuntime runtime) {
        this.c = runtime;
    }
}
