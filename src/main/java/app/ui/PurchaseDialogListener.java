/*
 * Dialog button handler for the purchase prompt. Action 0 shows the rewarded ad, passing
 * ZipFileFilter.INSTANCE along with the context. Any other action opens a confirm dialog with the
 * copy-requirement text, whose button uses OPEN_ABOUT to start the about screen.
 */
package app.ui;

import android.app.Activity;
import android.content.DialogInterface;

import app.billing.AppState;
import ru.ixmelin.obraztsov_develop.codesamples_golang.R;

public final class PurchaseDialogListener implements DialogInterface.OnClickListener {
    public final int action;
    public static final PurchaseDialogListener PURCHASE =
                                         new PurchaseDialogListener(0);
    public static final PurchaseDialogListener COPY_REQUIREMENT =
                                         new PurchaseDialogListener(1);

    public PurchaseDialogListener(int action1) {
        action = action1;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int responseCode) {
        switch (action) {
            case 0:
                // When no rewarded ad is ready, the click does nothing.
                if (AdFragment.isRewardedReady()) {
                    AdFragment.rewardedAd.show((Activity) AppState.appContext, ZipFileFilter.INSTANCE);
                }
                return;
            default:
                AppState.showConfirmDialog("",
                                        AppState.getResourceString(R.string.
                                            code_copy_requirement),
                                        ConfirmDialogListener.OPEN_ABOUT, null);
                return;
        }
    }
}
