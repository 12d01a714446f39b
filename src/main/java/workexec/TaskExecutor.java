package workexec;

import androidx.work.Configuration;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import app.workmanager.NamedThreadFactory;

/** Runs WorkManager's tasks one after another on a "WM.task-N" thread. */
public class TaskExecutor {
    public final Executor backgroundExecutor;

    public TaskExecutor(Configuration configuration) {
        // A single thread, so tasks never overlap and run in submission order.
        backgroundExecutor = Executors.newSingleThreadExecutor(new NamedThreadFactory(configuration, true));
    }
}
