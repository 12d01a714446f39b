/*
 * Groups work requests to be enqueued together with the enqueuer that owns them. The constructor
 * copies each request's string id into workIds in list order. enqueued starts false, and
 * EnqueueRunnable sets it when it runs.
 */
package workimpl;

import java.util.ArrayList;
import java.util.List;

import app.workmanager.Logger;
import app.workmanager.Operation;
import app.workmanager.WorkRequest;

/** A list of work requests to enqueue together. */
public class WorkContinuation {
    /**
     * Log tag, "WM-WorkContinuationImpl".
     */
    public static final String TAG = Logger.tagWithPrefix("WorkContinuationImpl");

    public final WorkEnqueuerImpl workManager;
    public final List<? extends WorkRequest> work;
    public final List<String> workIds = new ArrayList<>();
    public boolean enqueued;
    public Operation operation;

    public WorkContinuation(WorkEnqueuerImpl workManager, List<? extends WorkRequest> work) {
        this.workManager = workManager;
        this.work = work;
        for (WorkRequest request : work) {
            workIds.add(request.getStringId());
        }
    }
}
