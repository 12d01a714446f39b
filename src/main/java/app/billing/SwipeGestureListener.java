/*
 * Turns touches on a view into swipe gestures for a fragment. onTouch forwards every event to a
 * GestureDetector, whose handler classifies flings by their dominant axis and calls one swipe
 * method. A right swipe finishes the host's activity when the current database entry has a
 * positive parentId.
 */
package app.billing;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.data.DatabaseManager;

public class SwipeGestureListener implements View.OnTouchListener {

    public final GestureDetector gestureDetector;

    public final Fragment host;

    public SwipeGestureListener(Context context, Fragment host){
        this.host = host;
        gestureDetector =  new GestureDetector(context, new GestureHandler());
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouch(View view,MotionEvent motionEvent) {
        return gestureDetector.onTouchEvent(motionEvent);
    }

    public final class GestureHandler extends GestureDetector.SimpleOnGestureListener {

        /**
         * Returning true claims the down event, so onTouch keeps receiving the gesture and the
         * detector can report flings and confirmed taps.
         */
        @Override
        public boolean onDown(MotionEvent motionEvent) {
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent motionEvent) {
            onSingleClick();
            return true;
        }

        @Override
        public boolean onFling(MotionEvent startEvent, MotionEvent endEvent, float velocityX, float velocityY) {
            boolean result = false;
            try {
                float diffY = endEvent.getY() - startEvent.getY();
                float diffX = endEvent.getX() - startEvent.getX();
                // The larger axis of movement decides the direction, and both distance and
                // velocity along it must exceed 100 (pixels, and pixels per second). For example,
                // dx −150, dy 40 and vx −800 give a left swipe, while dx 90 fails whatever the
                // speed.
                if (Math.abs(diffX) > Math.abs(diffY)) {
                    if (!(Math.abs(diffX) > 100) || !(Math.abs(velocityX) > 100)) {
                        return false;
                    }
                    if (diffX > 0) {
                        onSwipeRight();
                    }
                    else {
                        onSwipeLeft();
                    }
                } else {
                    if (!(Math.abs(diffY) > 100) || !(Math.abs(velocityY) > 100)) {
                        return false;
                    }
                    if (diffY > 0) {
                        onSwipeBottom();
                    }
                    else {
                        onSwipeTop();
                    }
                }
                result = true;
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            return result;
        }
    }

    private void onSwipeRight() {
        // Top-level entries, with parentId 0 or below, keep the activity open.
        if (DatabaseManager.getCurrentEntry().parentId <= 0)
            return;
        host.requireActivity().finish();
    }

    private void onSwipeLeft() {
    }

    private void onSwipeBottom() {
    }

    private void onSwipeTop() {
    }

    private void onSingleClick() {
    }
}
