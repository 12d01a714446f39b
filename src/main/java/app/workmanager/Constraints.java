package app.workmanager;

/** Conditions a work request needs before it may run. */
public final class Constraints {
    public boolean requiresBatteryNotLow;
    public boolean requiresCharging;
    public boolean requiresDeviceIdle;

    public Constraints() {
    }

    /**
     * WorkSpec copies constraints through this, so two specs never share one mutable Constraints
     * object.
     */
    public Constraints(Constraints other) {
        requiresBatteryNotLow = other.requiresBatteryNotLow;
        requiresCharging = other.requiresCharging;
        requiresDeviceIdle = other.requiresDeviceIdle;
    }

    /** No content-URI triggers can be set on these constraints. */
    public boolean hasContentUriTriggers() {
        return false;
    }
}
