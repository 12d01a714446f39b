/*
 * Writes one settings switch to the preferences from UserPrefs.getPrefs(): mode 0 stores the last
 * topic id, and any other mode stores the back button flag.
 */
package app.ui;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

import androidx.appcompat.widget.SwitchCompat;

import app.billing.UserPrefs;
import app.data.DatabaseManager;

public final class SwitchCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final int mode;
    public final SwitchCompat switchView;


    public SwitchCheckedListener(SwitchCompat switchView, int mode) {
        this.mode = mode;
        this.switchView = switchView;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        switch (mode) {
            case 0: {
                // Checked stores the parent id of DatabaseManager.getCurrentEntry(); unchecked
                // stores -1, which SettingsFragment reads as off when it sets the switch.
                int lastTopicId = switchView.isChecked() ? DatabaseManager.getCurrentEntry().parentId : -1;
                SharedPreferences.Editor editor = UserPrefs.getPrefs().edit();
                editor.putInt("lastIdTopic", lastTopicId);
                editor.apply();
                break;
            }
            default: {
                // Reads the switch's own state, which equals isChecked here because
                // SettingsFragment attaches each listener to the switch it is given.
                boolean isShowBackButton = switchView.isChecked();
                SharedPreferences.Editor editor = UserPrefs.getPrefs().edit();
                editor.putBoolean("showBackBotton", isShowBackButton);
                editor.apply();
                break;
            }
        }
    }

}
