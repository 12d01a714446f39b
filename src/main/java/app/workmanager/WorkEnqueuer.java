/*
 * Enqueues one request by wrapping it in a continuation and running an EnqueueRunnable on the
 * background executor, returning that runnable's operation.
 */
package app.workmanager;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import java.util.Collections;
import java.util.List;

import workimpl.WorkContinuation;
import workimpl.WorkEnqueuerImpl;
import worktasks.EnqueueRunnable;

@SuppressLint({"AddedAbstractMethod"})
public abstract class WorkEnqueuer {
    // The implementation must be a WorkEnqueuerImpl; any other subclass makes the cast throw
    // ClassCastException.
    public final Operation enqueue(WorkRequest workRequest) {
        List singletonList = Collections.singletonList(workRequest);
        WorkEnqueuerImpl workManager = (WorkEnqueuerImpl) this;
        if (!singletonList.isEmpty()) {
            WorkContinuation continuation = new WorkContinuation(workManager, singletonList);
            // An already enqueued continuation is only logged, and its existing operation is
            // returned.
            if (!continuation.enqueued) {
                EnqueueRunnable enqueueRunnable = new EnqueueRunnable(continuation);
                workManager.taskExecutor.backgroundExecutor.execute(enqueueRunnable);
                continuation.operation = enqueueRunnable.operation;
            } else {
                Logger.get().warning(WorkContinuation.TAG, String.format("Already enqueued work ids (%s)", TextUtils.join(", ", continuation.workIds)));
            }
            return continuation.operation;
        } else {
            throw new IllegalArgumentException("enqueue needs at least one WorkRequest.");
        }
    }


}
