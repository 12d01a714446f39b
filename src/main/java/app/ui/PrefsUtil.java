package app.ui;

import android.content.SharedPreferences;

import app.billing.UserPrefs;

public final class PrefsUtil {
    /**
     * Writes one integer preference asynchronously through apply.
     */
    public static void savePrefInt(String s, int i) {
        SharedPreferences.Editor editor = UserPrefs.getPrefs().edit();
        editor.putInt(s, i);
        editor.apply();
    }
}
