package app.ui;

import a2.Event;
import a2.EventListener;

public final class SettingsEventListener implements EventListener {
    public static final SettingsEventListener INSTANCE =
                                              new SettingsEventListener();

    @Override
    public final void onEvent(Event event) {
        // Reads a flag only; the event has no further effect.
        boolean mainActivityDestroyed = AdFragment.firstLoad;
    }
}
