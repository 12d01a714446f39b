package app.ui;

import android.view.View;

public final class CallbackClickListener implements View.OnClickListener {
    /**
     * Stateless, so one shared instance serves all views.
     */
    public static final CallbackClickListener INSTANCE = new CallbackClickListener();

    @Override
    public final void onClick(View view) {
        int zero = InfoFragment.ZERO;
        ReviewFragment.openStoreForReview();
    }
}
