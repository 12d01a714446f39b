// Stand-in for the Google Mobile Ads SDK (not the real SDK): InterstitialAd. Every load fails with
// "no fill", so no instance is ever handed out and nothing is shown.
package c2;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class a_2 {
    /** load: the failure is posted to the main looper. */
    public static void a(Context context, String adUnitId, x1.e_2 request, b_2 callback) {
        // Always fails; the real SDK can load an ad.
        new Handler(Looper.getMainLooper()).post(() -> callback.a(new x1.j_2("No fill.")));
    }

    /** setFullScreenContentCallback: nothing is ever shown, so the callback is never called. */
    public void b(x1.i_2 callback) {
    }

    /** show: shows nothing. */
    public void showAd(Activity activity) {
    }
}
