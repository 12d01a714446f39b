package app.ui;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

/**
 * One instance serves both zoom buttons. Holding either runs a repeating step until release.
 */
public final class RepeatTouchListener implements View.OnTouchListener {

    public final SettingsFragment fragment;
    public final ImageButton increaseButton;

    public RepeatTouchListener(SettingsFragment fragment, ImageButton increaseButton) {
        this.fragment = fragment;
        this.increaseButton = increaseButton;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // The mask drops the pointer index bits and leaves only the action code.
        int action = motionEvent.getAction() & MotionEvent.ACTION_MASK;
        if (action != MotionEvent.ACTION_DOWN) {
            if (action == MotionEvent.ACTION_UP) {
                fragment.repeating = false;
                // Lets a normal click still fire on release.
                view.performClick();
            } else if (action == MotionEvent.ACTION_CANCEL) {
                fragment.repeating = false;
            }
        } else {
            // Pressing the button given to this listener steps up, any other button steps down.
            boolean increase = view == increaseButton;
            fragment.repeating = true;
            fragment.repeatDelay = 200;
            // Resets the pause to 200 ms, so every press starts slow.
            fragment.new ZoomRepeatTask().execute(increase);
        }
        // Returning false leaves the event unconsumed, so the button's own touch handling still
        // runs.
        return false;
    }
}
