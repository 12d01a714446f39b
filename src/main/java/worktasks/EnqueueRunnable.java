package worktasks;

import app.workmanager.Operation;
import app.workmanager.WorkRequest;
import workimpl.WorkContinuation;

/** Enqueues a continuation: marks it enqueued, keeps its work specs and completes its operation. */
public class EnqueueRunnable implements Runnable {
    public final WorkContinuation continuation;
    public final Operation operation = new Operation();

    public EnqueueRunnable(WorkContinuation continuation) {
        this.continuation = continuation;
    }

    @Override
    public void run() {
        continuation.enqueued = true;
        for (WorkRequest request : continuation.work) {
            continuation.workManager.workSpecs.add(request.workSpec);
        }
        // Counted down last, so a thread woken by the latch sees enqueued set and every spec
        // added.
        operation.completed.countDown();
    }
}
