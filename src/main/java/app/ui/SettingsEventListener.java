/*
 * Shared event listener whose onEvent ignores every event, so registering INSTANCE has no effect
 * beyond being a listener.
 */
package app.ui;

import a2.Event;
import a2.EventListener;

public final class SettingsEventListener implements EventListener {
    public static final SettingsEventListener INSTANCE =
                                              new SettingsEventListener();

    @Override
    public final void onEvent(Event event) {
        // The event has no effect.
    }
}
