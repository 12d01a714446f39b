package app.sheet;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import h0.ViewActionListener;

/**
 * Sheet action listener that moves the bottom sheet to a fixed state; always reports the action as
 * handled.
 */
public class SheetStateListener implements ViewActionListener {

    public final BottomSheetBehavior behavior;
    public final int state;

    public SheetStateListener(BottomSheetBehavior b, int s) {
        behavior = b;
        state = s;
    }

    @Override
    public boolean onSelect(View view, ViewActionListener.ActionInfo action) {
        behavior.A(state);
        return true;
    }
}
