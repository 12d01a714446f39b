package app.ui;

import android.content.DialogInterface;
import android.content.Intent;

import app.billing.AppState;
import ru.ixmelin.obraztsov_develop.codesamples.AboutActivity;

/**
 * Ignores which button was pressed and opens AboutActivity's launch intent from the application
 * context.
 */
public final class DialogType implements DialogInterface.OnClickListener {
    public static final DialogType INSTANCE = new DialogType();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Intent intent = AboutActivity.createLaunchIntent(AppState.appContext);
        AppState.appContext.startActivity(intent);
    }
}
