// Stand-in for the Google Mobile Ads SDK (not the real SDK): RewardedAd. Every load fails with
// "no fill", so no instance is ever handed out and nothing is shown.
package h2;

import android.app.Activity;

import com.google.android.gms.ads.OnUserEarnedRewardListener;

public class a_2 {
    /** setFullScreenContentCallback: nothing is ever shown, so the callback is never called. */
    public void a(x1.i_2 callback) {
    }

    /** show: shows nothing and earns no reward. */
    public void show(Activity activity, OnUserEarnedRewardListener listener) {
    }
}
