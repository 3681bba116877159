/*
 * Defines a WorkManager worker that does no work and always returns success, so any job run with
 * it completes at once with no retry.
 */
package ru.cydatia.sdk;

import android.content.Context;

import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

@Deprecated
public class SendWorker extends Worker {

    public SendWorker(
            Context appContext,
            WorkerParameters workerParams) {
        super(appContext, workerParams);
    }

    @Override
    public final ListenableWorker.Result doWork() {
        return ListenableWorker.Result.success();
    }
}
