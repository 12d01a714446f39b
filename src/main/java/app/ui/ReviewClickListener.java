/*
 * Handles the buttons of the review prompt's three panels for ReviewFragment, which gives each
 * button its action code. The first panel's yes leads to the send panel and its no to the message
 * panel. The send panel either opens the store or stamps the review date. The message panel either
 * opens a feedback email or just closes.
 */
package app.ui;

import android.view.View;

import java.util.Calendar;
import java.util.Date;

import app.billing.AppState;
import app.billing.PurchaseHelper;
import app.billing.UserPrefs;

public final class ReviewClickListener implements View.OnClickListener {
    public final int action;
    public final ReviewFragment fragment;

    public ReviewClickListener(final ReviewFragment frag, int action) {
        this.action = action;
        fragment = frag;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            // Codes 0 and 1 come from the first panel, 2 and 3 from the send panel, and 4 and 5
            // from the message panel.
            case 0:
                fragment.firstLayout.setVisibility(View.GONE);
                fragment.sendLayout.setVisibility(View.VISIBLE);
                return;
            case 1:
                {
                    fragment.firstLayout.setVisibility(View.GONE);
                    fragment.messageLayout.setVisibility(View.VISIBLE);
                    // повторный запрос отзыва не раньше чем через день
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(new Date());
                    calendar.add(Calendar.DATE, 1);
                    // Stores a date one day ahead under the same key that ReviewFragment compares
                    // with the current time in whole days.
                    UserPrefs.saveDate(calendar.getTime(), "reviweTimeKey");
                    return;
                }
            case 2:
                fragment.sendLayout.setVisibility(View.GONE);
                ReviewFragment.openStoreForReview();
                return;
            case 3:
                fragment.sendLayout.setVisibility(View.GONE);
                // Stamping the current time restarts the waiting period that ReviewFragment checks
                // before showing the prompt again.
                UserPrefs.saveDate(new Date(), "reviweTimeKey");
                return;
            case 4:
                fragment.messageLayout.setVisibility(View.GONE);
                PurchaseHelper.sendFeedbackEmail(AppState.appContext);
                return;
            // Code 5, and any unknown code, only hides the message panel.
            default:
                fragment.messageLayout.setVisibility(View.GONE);
                return;
        }
    }
}
