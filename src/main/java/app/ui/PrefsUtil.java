/*
 * Writes one integer preference; apply() saves it asynchronously without blocking the caller.
 */
package app.ui;

import android.content.SharedPreferences;

import app.billing.UserPrefs;

public final class PrefsUtil {
    public static void savePrefInt(String key, int value) {
        SharedPreferences.Editor editor = UserPrefs.getPrefs().edit();
        editor.putInt(key, value);
        editor.apply();
    }
}
