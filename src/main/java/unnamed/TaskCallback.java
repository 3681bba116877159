/*
 * Completion callback for one adapter load. It measures the time elapsed since startTime, turns
 * the outcome into a status code, and then, under the QueueMetrics lock, logs the outcome and
 * records an AdapterResult for the loader; on failure it can also submit a report. Results are
 * recorded and passed to the metrics listener only while the metrics are not marked finished,
 * while logging happens either way. startTime must come from SystemClock.elapsedRealtime, the
 * clock used for the elapsed time.
 */
package unnamed;

import android.os.SystemClock;

import com.google.android.gms.ads.internal.client.zze;

import java.util.LinkedHashMap;
import java.util.Objects;
import java.util.concurrent.CancellationException;
import java.util.concurrent.TimeoutException;

public final class TaskCallback implements com.google.common.util.concurrent.FutureCallback {
    public final long startTime;
    public final QueueSettings request;
    public final AdapterLoader loadRequest;
    public final String adUnit;
    public final ReportBuilder requestBuilder;
    public final AdapterConfig adRequestData;
    public final QueueMetrics tracker;

    public TaskCallback(QueueMetrics queueMetrics, long startTime, QueueSettings queueSettings, AdapterLoader adapterLoader, String adUnit, ReportBuilder reportBuilder, AdapterConfig adapterConfig) {
        this.startTime = startTime;
        this.request = queueSettings;
        this.loadRequest = adapterLoader;
        this.adUnit = adUnit;
        this.requestBuilder = reportBuilder;
        this.adRequestData = adapterConfig;
        Objects.requireNonNull(queueMetrics);
        this.tracker = queueMetrics;
    }

    @Override
    public final void onFailure(Throwable th) {
        QueueMetrics queueMetrics = this.tracker;
        // getClass only makes a null clock throw NullPointerException; the time itself comes from
        // SystemClock.
        queueMetrics.clock.getClass();
        long elapsed = SystemClock.elapsedRealtime() - this.startTime;
        Integer errorCode = null;
        int status;
        // The checks run in this order, so an exception that matches several types gets the first
        // matching status; a TimeoutException yields 2, and any unlisted type yields 6.
        if (th instanceof TimeoutException) {
            status = 2;
        } else if (th instanceof SkippedLoadException) {
            status = 3;
        } else if (th instanceof CancellationException) {
            status = 4;
        } else if (th instanceof AdapterCancelledException) {
            status = 5;
        } else if (th instanceof AdLoadException) {
            // An AdLoadException whose converted error has code 3 maps to status 1; any other code
            // maps to 6.
            status = AdErrors.toAdError(th).c == 3 ? 1 : 6;
            Flag flag = Flags.REPORT_ERROR_CODE;
            // The error code is kept for the result only when the REPORT_ERROR_CODE flag is on and
            // the exception carries a non-null error; otherwise errorCode stays null.
            if (((Boolean) FlagRegistry.INSTANCE.store.get(flag)).booleanValue() && (th instanceof AdErrorException)) {
                zze zzeVar = ((AdErrorException) th).error;
                if (zzeVar != null) {
                    errorCode = zzeVar.c;
                }
            }
        } else {
            status = 6;
        }
        synchronized (queueMetrics) {
            if (queueMetrics.loggingEnabled) {
                queueMetrics.eventLogger.logResult(this.request, this.loadRequest, status, th instanceof AdErrorException ? (AdErrorException) th : null, elapsed);
            }
            Flag reportFlag = Flags.REPORT_RESULTS;
            // Only failures are reported here; onSuccess never submits a report.
            if (((Boolean) FlagRegistry.INSTANCE.store.get(reportFlag)).booleanValue()) {
                AdapterLoader adapterLoader = this.loadRequest;
                AdapterConfig adapterConfig = this.adRequestData;
                ReportBuilder reportBuilder = this.requestBuilder;
                queueMetrics.reporter.submit(reportBuilder.build(adapterConfig, adapterLoader, false, "", "", adapterLoader.name, null, null), adapterLoader.reportKey);
            }
            if (!queueMetrics.finished) {
                // A failure replaces any earlier result stored for this loader, including one with
                // status 8.
                queueMetrics.results.put(this.loadRequest, new AdapterResult(this.adUnit, this.loadRequest.sourceName, status, elapsed, errorCode));
                AdapterLoader loader = this.loadRequest;
                zze adError = AdErrors.toAdError(th);
                int code = adError.c;
                // A cause from outside the ads SDK is replaced by a generic internal error.
                if (code == 3 || code == 0) {
                    zze cause = adError.f;
                    if (cause != null && !cause.e.equals("com.google.android.gms.ads")) {
                        adError = AdErrors.toAdError(new AdErrorException(13, adError.f));
                    }
                }
                queueMetrics.listener.onAdapterResult(loader, elapsed, adError, false);
            }
        }
    }

    @Override
    public final void onSuccess(Object obj) {
        QueueMetrics queueMetrics = this.tracker;
        queueMetrics.clock.getClass();
        long elapsed = SystemClock.elapsedRealtime() - this.startTime;
        synchronized (queueMetrics) {
            if (queueMetrics.loggingEnabled) {
                queueMetrics.eventLogger.logResult(this.request, this.loadRequest, 0, null, elapsed);
            }
            if (!queueMetrics.finished) {
                AdapterLoader loader = this.loadRequest;
                boolean pending = false;
                // Re-entering the monitor this thread already holds is allowed in Java, so this
                // nested block only repeats the lock that is already held.
                synchronized (queueMetrics) {
                    AdapterResult adapterResult = (AdapterResult) queueMetrics.results.get(loader);
                    if (adapterResult != null) {
                        // A stored result with status 8 is kept and only receives this latency; a
                        // missing or any other result is replaced by a fresh status 0 entry.
                        if (adapterResult.status == 8) {
                            pending = true;
                        }
                    }
                }
                LinkedHashMap results = queueMetrics.results;
                if (pending) {
                    ((AdapterResult) results.get(loader)).latencyMs = elapsed;
                } else {
                    results.put(loader, new AdapterResult(this.adUnit, loader.sourceName, 0, elapsed, null));
                }
                // On success the listener gets a null error and true, whereas a failure passes the
                // converted error and false.
                queueMetrics.listener.onAdapterResult(loader, elapsed, null, true);
            }
        }
    }
}
