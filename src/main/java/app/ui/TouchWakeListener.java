/*
 * Any touch marks AppState settings stale and calls AppState.getKeys() for its side effect;
 * returning false leaves the touch unconsumed.
 */
package app.ui;

import android.view.MotionEvent;
import android.view.View;

import app.billing.AppState;

public final class TouchWakeListener implements View.OnTouchListener
{
    public static final TouchWakeListener INSTANCE = new TouchWakeListener();

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        AppState.settingsStale = true;

        // результат не нужен, важен сам вызов
        AppState.getKeys();

        return false;
    }
}
