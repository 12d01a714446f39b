/*
 * Routes switch toggles to one of two handlers, chosen by the constructor used. A product row's
 * switch is handed to that row's own click logic. The settings dark-theme switch restarts the
 * screen with the light or dark style and saves the choice. When the dark theme is neither
 * unlocked nor offered, it asks for confirmation instead and turns the switch back off without
 * saving anything.
 */
package app.ui;

import android.widget.CompoundButton;

import app.billing.AppState;
import app.billing.UserPrefs;

import ru.ixmelin.obraztsov_develop.codesamples_golang.R;

public final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    /**
     * The type field picks the branch in onCheckedChanged: 0 for a product row, any other value
     * for settings. This field holds the matching object, which that branch casts back.
     */
    public final Object value;
    public final int type;

    public CheckedChangeListener(SettingsFragment settings) {
        this.value = settings;
        this.type = 1;
    }

    public CheckedChangeListener(InAppFragment.ProductViewHolder holder) {
        this.type = 0;
        this.value = holder;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        switch (this.type) {
            case 0:
                InAppFragment.ProductViewHolder holder = (InAppFragment.ProductViewHolder) this.value;
                holder.onClick(null);
                return;
                
            default:
                SettingsFragment settings = ((SettingsFragment) this.value);
                Boolean isSwitchedOn;
                // The branch reads settings.darkSwitch, not the isChecked argument, to decide
                // which theme to apply.
                if (settings.darkSwitch.isChecked()) {
                    if (AppState.isUnlocked() || UserPrefs.shouldOfferDarkTheme()) {
                        settings.restartWithTheme(R.style.AppThemeDark);
                        isSwitchedOn = true;
                    } else {
                        AppState.showConfirmDialog(
                                "",
                                AppState.getResourceString(R.string.dark_theme_qestion),
                                new TabSwitchDialogListener(settings),
                                null
                        );
                        // The return below skips setDarkTheme, so a declined or still pending
                        // confirmation leaves the stored choice as it was.
                        settings.darkSwitch.setChecked(false);
                        return;
                    }
                } else {
                    settings.restartWithTheme(R.style.AppTheme);
                    isSwitchedOn = false;
                }
                // Reached only after a restart was requested: true is stored for the dark style
                // and false for the light one.
                UserPrefs.setDarkTheme(isSwitchedOn);
        }
    }
}
