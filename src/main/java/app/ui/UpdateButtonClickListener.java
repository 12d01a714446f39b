/*
 * Shared click listener that calls DatabaseManager.downloadUpdates(true) on every click.
 */
package app.ui;

import android.view.View;

import app.data.DatabaseManager;

public final class UpdateButtonClickListener implements View.OnClickListener {
    public static final UpdateButtonClickListener INSTANCE = new UpdateButtonClickListener();

    @Override
    public final void onClick(View view) {
        DatabaseManager.downloadUpdates(true);
    }
}
