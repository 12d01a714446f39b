package workimpl;

import androidx.work.Configuration;

import java.util.ArrayList;
import java.util.List;

import app.workmanager.WorkEnqueuer;
import workexec.TaskExecutor;
import workmodel.WorkSpec;

/** The work enqueuer: keeps the work specs of everything enqueued through it. */
public class WorkEnqueuerImpl extends WorkEnqueuer {
    public final TaskExecutor taskExecutor;
    /**
     * Grows by one spec per enqueued request. Nothing shown here removes entries.
     */
    public final List<WorkSpec> workSpecs = new ArrayList<>();

    public WorkEnqueuerImpl(Configuration configuration) {
        taskExecutor = new TaskExecutor(configuration);
    }
}
