/*
 * Defines a one-time work request built from its builder's id, spec and tags.
 */
package app.workmanager;

import androidx.work.ListenableWorker;
import androidx.work.OverwritingInputMerger;

public final class OneTimeWorkRequest extends WorkRequest {

    public static final class OneTimeWorkRequestBuilder extends WorkRequestBuilder<OneTimeWorkRequestBuilder, OneTimeWorkRequest> {
        public OneTimeWorkRequestBuilder(Class<? extends ListenableWorker> cls) {
            super(cls);
            // New one-time requests merge their inputs with the overwriting merger, stored by
            // class name in the spec.
            this.workSpec.inputMergerClassName = OverwritingInputMerger.class.getName();
        }
    }

    public OneTimeWorkRequest(OneTimeWorkRequestBuilder oneTimeWorkRequestBuilder) {
        super(oneTimeWorkRequestBuilder.workId, oneTimeWorkRequestBuilder.workSpec, oneTimeWorkRequestBuilder.tags);
    }
}
