package ru.cydatia.sdk;

import android.content.Context;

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
    public final androidx.work.m doWork() {
        return new androidx.work.l(androidx.work.g.b);
    }
}
