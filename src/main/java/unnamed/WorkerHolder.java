package unnamed;

import androidx.work.ListenableWorker;

/** Holds the worker whose foreground details ConfigLauncher kind 22 asks for. */
public class WorkerHolder {
    public final ListenableWorker worker;

    public WorkerHolder(ListenableWorker worker) {
        this.worker = worker;
    }
}
