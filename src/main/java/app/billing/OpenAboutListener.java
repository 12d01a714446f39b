/*
 * Opens AboutActivity from AppState.appContext whichever dialog button is pressed; INSTANCE is one
 * shared listener.
 */
package app.billing;

import android.content.DialogInterface;
import android.content.Intent;

import ru.ixmelin.obraztsov_develop.codesamples.AboutActivity;

public final class OpenAboutListener implements DialogInterface.OnClickListener {

    public static final OpenAboutListener INSTANCE = new OpenAboutListener();

    @Override
    public final void onClick(final DialogInterface ignored, int which) {
        final Intent intent = AboutActivity.createLaunchIntent(AppState.appContext);
        AppState.appContext.startActivity(intent);
    }

}
