/*
 * Clears AdFragment.interstitialAd in c() and a(), so loadAds can request again; c() also lowers
 * the no-ad count by 5.
 */
package app.ui;

import app.billing.UserPrefs;

public class InterstitialAdCallback extends x1.i_2 {

    @Override
    public void c() {
        AdFragment.interstitialAd = null;
        UserPrefs.decreaseNoAdCount(5);
    }

    @Override
    public void a() {
        AdFragment.interstitialAd = null;
    }

    @Override
    public void b(x1.a_2 adError) {

    }
}
