/*
 * Reacts to license results. Method a only logs, while b leaves a finishing or missing activity
 * alone, only logs for reason 291, and otherwise opens the store review page and closes the
 * activity.
 */
package app.billing;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import app.ui.ReviewFragment;
import license.LicenseChecker;
import z3.d_2;

public class LicenseCallback implements d_2 {

    public LicenseCallback(LicenseChecker checker) {
    }

    public void b(int reason) {
        Activity activity;
        Context context = AppState.appContext;
        if (context instanceof Activity)
            activity = (Activity) context;
        else
            activity = null;
        // AppState.appContext must be a live Activity; otherwise nothing happens.
        if (activity == null || activity.isFinishing()) return;

        if (reason == 291) {
            Log.i("LICENSE", "reason == Policy.RETRY");
        } else {
            Log.i("LICENSE", "the user isn't licensed to use this app");

            // Builds whose fingerprint contains "generic" only log.
            if (!Build.FINGERPRINT.contains("generic")) {
                ReviewFragment.openStoreForReview();
                activity.finish();
            }
        }
    }

    public void a(int reason) {
        Log.i("LICENSE", "allow");
    }
}
