package app.ui;

import android.view.View;

import app.data.DatabaseManager;

public final class ToggleClickListener implements View.OnClickListener {
    public static final ToggleClickListener INSTANCE = new ToggleClickListener();

    @Override
    public final void onClick(View view) {
        // Passing true to downloadUpdates on each click.
        DatabaseManager.downloadUpdates(true);
    }
}
