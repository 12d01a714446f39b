/*
 * Stateless click handler, shared through INSTANCE, that calls ReviewFragment.openStoreForReview
 * on every click.
 */
package app.ui;

import android.view.View;

public final class StoreReviewClickListener implements View.OnClickListener {
    public static final StoreReviewClickListener INSTANCE = new StoreReviewClickListener();

    @Override
    public final void onClick(View view) {
        ReviewFragment.openStoreForReview();
    }
}
