/*
 * Creates a worker from a class name by reflection, using a constructor that takes a Context and
 * WorkerParameters. Lookup or construction failures are logged and yield null, and a worker
 * already marked used raises an error.
 */
package app.workmanager;

import android.content.Context;

import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

public abstract class WorkerFactory {
    public static final String TAG = Logger.tagWithPrefix("WorkerFactory");

    public final ListenableWorker createWorkerByClassName(Context context, String workerClassName, WorkerParameters workerParameters) {
        Class cls;
        ListenableWorker listenableWorker = null;
        try {
            // A class that is not a ListenableWorker makes asSubclass throw, which is caught and
            // logged like a missing class.
            cls = Class.forName(workerClassName).asSubclass(ListenableWorker.class);
        } catch (Throwable throwable) {
            Logger.get().error(TAG, "Invalid class: " + workerClassName, throwable);
            cls = null;
        }
        if (cls != null) {
            try {
                listenableWorker = (ListenableWorker) cls.getDeclaredConstructor(Context.class, WorkerParameters.class).newInstance(context, workerParameters);
            } catch (Throwable throwable) {
                Logger.get().error(TAG, "Could not instantiate " + workerClassName, throwable);
            }
        }
        // A null result is returned as is; only a non-null worker that was already used is
        // rejected.
        if (listenableWorker == null || !listenableWorker.isUsed()) {
            return listenableWorker;
        }
        throw new IllegalStateException(String.format("WorkerFactory (%s) returned an instance of a ListenableWorker (%s) which has already been invoked. createWorker() must always return a new instance of a ListenableWorker.", getClass().getName(), workerClassName));
    }

}
