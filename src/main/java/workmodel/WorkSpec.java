/*
 * Describes one work request: its id, worker class, input merger class, constraints and expedited
 * flag. The copy constructor copies every field.
 */
package workmodel;

import app.workmanager.Constraints;

/** What a work request runs and under which conditions. */
public final class WorkSpec {
    public String id;
    public String workerClassName;
    public String inputMergerClassName;
    public Constraints constraints = new Constraints();
    public boolean expedited;

    public WorkSpec(String id, String workerClassName) {
        this.id = id;
        this.workerClassName = workerClassName;
    }

    public WorkSpec(WorkSpec other) {
        id = other.id;
        workerClassName = other.workerClassName;
        inputMergerClassName = other.inputMergerClassName;
        // The copy gets a new Constraints object, so changing its flags leaves the source's
        // constraints unchanged.
        constraints = new Constraints(other.constraints);
        expedited = other.expedited;
    }
}
