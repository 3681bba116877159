package unnamed;

import android.os.SystemClock;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/** Internal per-request queue: priority ordering, concurrency control, and request tracking. */
public final class JobQueue {

    // Map of loader to its priority index.
    public final HashMap priorities = new HashMap();
    // Loaders waiting to start.
    public final ArrayList pending = new ArrayList();
    // Loaders currently executing.
    public final ArrayList running = new ArrayList();
    // Keys of loaders that have been started and not removed.
    public final HashSet keys = new HashSet();

    // The best result received so far.
    public ResultHolder activeResult;
    // Loader that produced the best result.
    public AdapterLoader activeTask;
    // Current best priority index, used for comparison.
    public int minPriority = Integer.MAX_VALUE;
    // True while an exclusive loader blocks other starts.
    public boolean blocked;

    // Maximum concurrent tasks allowed.
    public final int maxConcurrent;
    // Tracks request metrics.
    public final QueueMetrics tracker;
    // Result sink for this queue.
    public final CompletionState future;
    // Label derived from the request, used in the failure error.
    public final String label;

    /**
     * Adapter list order sets priority: index 0 ranks best and a lower index wins every
     * comparison. Example: adapters [A, B, C] map to 0, 1, 2.
     */
    public JobQueue(AdapterConfig request, QueueMetrics tracker,
                     CompletionState future) {
        blocked = false;
        QueueParams policy = request.params;
        this.maxConcurrent = ((QueueSettings) policy.settings).concurrency;
        this.tracker = tracker;
        this.future = future;
        this.label = RequestKeys.keyOf(request);
        List tasks = (List) policy.adapters;
        for (int i = 0; i < tasks.size(); i++) {
            priorities.put((AdapterLoader) tasks.get(i), i);
        }
        // Pending keeps adapter order and only loses entries afterwards; hasReadyTask relies on
        // that ordering.
        pending.addAll(tasks);
    }

    // Removes and returns the next ready task, or null if none can start.
    public final synchronized AdapterLoader takeNext() {
        if (!canStart()) {
            return null;
        }

        for (int i = 0; i < pending.size(); i++) {
            AdapterLoader candidate = (AdapterLoader) pending.get(i);

            // A tag that was started and not yet removed is skipped, so two loaders with one tag
            // never run together. A successful finish leaves its tag here.
            if (keys.contains(candidate.tag)) {
                continue;
            }

            if (candidate.exclusive) {
                blocked = true;
            }

            // Null or empty tags are never recorded, so untagged loaders never hold each other
            // back.
            if (!TextUtils.isEmpty(candidate.tag)) {
                keys.add(candidate.tag);
            }

            running.add(candidate);
            return (AdapterLoader) pending.remove(i);
        }

        return null;
    }

    // Finishes a completed task and updates the best result.
    public final synchronized void finishTask(ResultHolder result, AdapterLoader task) {
        blocked = false;
        running.remove(task);

        // After completion, later results are not ranked.
        if (future.isDone()) {
            result.deliverResult();
            return;
        }

        // Loaders missing from the priority map rank last.
        Integer rank = (Integer) priorities.get(task);
        if (rank == null) {
            rank = Integer.MAX_VALUE;
        }

        // An equal rank replaces the current best; only strictly worse results are discarded.
        if (rank > minPriority) {
            tracker.discard(task);
            return;
        }

        // The loader whose result is being replaced is reported as discarded.
        if (activeResult != null) {
            tracker.discard(activeTask);
        }

        minPriority = rank;
        activeResult = result;
        activeTask = task;

        // A better-ranked pending loader can still start, even one whose tag is taken, so the
        // request stays open.
        if (hasReadyTask(true)) {
            return;
        }

        // A running task may still deliver a higher-priority result.
        for (Object runningObj : running) {
            AdapterLoader runningTask = (AdapterLoader) runningObj;
            Integer runningRank = (Integer) priorities.get(runningTask);
            int runningPriority = runningRank != null ? runningRank : Integer.MAX_VALUE;

            if (runningPriority < minPriority) {
                return;
            }
        }

        deliverResult();
    }

    // Removes a task that ended without a result; completes the request if nothing better can still arrive.
    public final synchronized void removeTask(AdapterLoader task) {
        // Unlike finishTask, this releases the tag so a pending loader with the same tag can
        // start.
        blocked = false;
        running.remove(task);
        keys.remove(task.tag);

        // With no result yet, minPriority is still MAX_VALUE, so any pending loader keeps the
        // request open.
        if (future.isDone() || hasReadyTask(true)) {
            return;
        }

        // A running task may still deliver a higher-priority result.
        for (Object runningObj : running) {
            AdapterLoader runningTask = (AdapterLoader) runningObj;
            Integer rank = (Integer) priorities.get(runningTask);
            int runningPriority = rank != null ? rank : Integer.MAX_VALUE;

            if (runningPriority < minPriority) {
                return;
            }
        }

        deliverResult();
    }

    // Reports whether the queue still has concurrency and work to start.
    public final synchronized boolean canStart() {
        if (blocked) {
            return false;
        }

        // An exclusive loader at the head waits until every running loader has ended.
        if (!pending.isEmpty() && ((AdapterLoader) pending.get(0)).exclusive && !running.isEmpty()) {
            return false;
        }

        return !future.isDone() && running.size() < maxConcurrent && hasReadyTask(false);
    }

    // Reports whether a pending task ranks above the current best; keys are ignored when includeDuplicates is set.
    public final synchronized boolean hasReadyTask(boolean includeDuplicates) {
        // Pending is in ascending rank order, so the first loader not skipped decides. Example:
        // best rank 1 with pending [0, 2] gives true; pending [2] gives false.
        for (Object pendingObj : pending) {
            AdapterLoader candidate = (AdapterLoader) pendingObj;
            Integer rank = (Integer) priorities.get(candidate);
            int candidatePriority = rank != null ? rank : Integer.MAX_VALUE;

            if (!includeDuplicates && keys.contains(candidate.tag)) {
                continue;
            }

            if (candidatePriority < minPriority) {
                return true;
            }

            if (candidatePriority > minPriority) {
                return false;
            }
        }

        return false;
    }

    // Finishes the request and completes its future.
    public final synchronized void deliverResult() {
        AdapterLoader task = activeTask;
        // Record the finish time and the winning loader.
        synchronized (tracker) {
            tracker.latencyMs = SystemClock.elapsedRealtime() - tracker.startMs;
            if (task != null) {
                tracker.reporter.record(task);
            }
            tracker.finished = true;
        }
        // With no result at all, the future fails with a LoadError carrying the request label.
        if (activeResult != null) {
            future.deliver(activeResult);
        } else {
            future.fail(new LoadError(3, label));
        }
    }
}
