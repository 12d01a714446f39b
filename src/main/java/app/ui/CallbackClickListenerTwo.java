package app.ui;

import android.view.View;

/**
 * Same behavior as CallbackClickListener, opening the store for a review.
 */
public final class CallbackClickListenerTwo implements View.OnClickListener {
    public static final CallbackClickListenerTwo INSTANCE = new CallbackClickListenerTwo();

    @Override
    public final void onClick(View view) {
        int zero = InfoFragment.ZERO;
        ReviewFragment.openStoreForReview();
    }
}
