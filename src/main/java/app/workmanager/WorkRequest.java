/*
 * Holds a work request's id, spec and tags, and its builder assembles those from a worker class.
 * build checks expedited work against constraints, then gives the builder a new id and a copied
 * spec for the next request.
 */
package app.workmanager;

import android.os.Build;

import androidx.work.ListenableWorker;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import workmodel.WorkSpec;

public abstract class WorkRequest {
    public Set<String> tags;
    public UUID workId;
    public WorkSpec workSpec;

    public static abstract class WorkRequestBuilder<B extends WorkRequestBuilder<?, ?>, W extends WorkRequest> {
        /**
         * Each builder's tags start with the worker class name.
         */
        public Set<String> tags = new HashSet();
        public UUID workId = UUID.randomUUID();
        public WorkSpec workSpec;

        public WorkRequestBuilder(Class<? extends ListenableWorker> workerClass) {
            // The spec's id is the string form of workId, keeping the two in step.
            this.workSpec = new WorkSpec(this.workId.toString(), workerClass.getName());
            this.tags.add(workerClass.getName());
        }

        public final W build() {
            // The builder is cast, so only OneTimeWorkRequestBuilder instances can build. The
            // request shares the builder's tag set, so tags added later also appear on it.
            OneTimeWorkRequest request = new OneTimeWorkRequest((OneTimeWorkRequest.OneTimeWorkRequestBuilder) this);
            Constraints constraints = this.workSpec.constraints;
            // Battery, charging, content-URI triggers on N and later, and device idle on M and
            // later all count as unsupported.
            boolean hasUnsupportedConstraints = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && constraints.hasContentUriTriggers() || (constraints.requiresBatteryNotLow || constraints.requiresCharging || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && constraints.requiresDeviceIdle));
            if (this.workSpec.expedited && hasUnsupportedConstraints) {
                throw new IllegalArgumentException("Expedited jobs only support network and storage constraints");
            }
            // Give the builder a fresh id and spec copy so it can build another request.
            this.workId = UUID.randomUUID();
            this.workSpec = new WorkSpec(this.workSpec);
            this.workSpec.id = this.workId.toString();
            return (W) request;
        }
    }

    public WorkRequest(UUID uuid, WorkSpec workSpec, Set<String> tags) {
        this.workId = uuid;
        this.workSpec = workSpec;
        this.tags = tags;
    }

    public String getStringId() {
        return this.workId.toString();
    }
}
