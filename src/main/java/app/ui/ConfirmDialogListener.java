/*
 * Dialog button handler whose behavior depends on an action code. Code 0 only sets
 * AdFragment.pendingLoad so an ad load is picked up later. Any other code starts the about screen
 * from the application context. CONFIRM and OPEN_ABOUT are shared instances for these two cases.
 */
package app.ui;

import android.content.DialogInterface;
import android.content.Intent;

import app.billing.AppState;
import ru.ixmelin.obraztsov_develop.codesamples.AboutActivity;

/**
 * Слушатель нажатий на диалоге
 */
public final class ConfirmDialogListener implements DialogInterface.OnClickListener {
    public final int action;
    /**
     * Выбрано подтверждение
     */
    public static final ConfirmDialogListener CONFIRM = new ConfirmDialogListener(0);
    /**
     * Открыть информацию о приложении
     */
    public static final ConfirmDialogListener OPEN_ABOUT = new ConfirmDialogListener(1);

    public ConfirmDialogListener(int action) {
        this.action = action;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (action) {
            case 0:
                // Выбрано подтверждение
                AdFragment.pendingLoad = true;
                return;
            default:
                // The intent is started from the application context rather than from the dialog's
                // activity.
                Intent aboutIntent = AboutActivity.createLaunchIntent(AppState.appContext);
                AppState.appContext.startActivity(aboutIntent);
                return;
        }
    }
}
