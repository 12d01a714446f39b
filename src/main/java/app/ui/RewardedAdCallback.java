/*
 * Empties AdFragment.rewardedAd in c() and a(); a() also drops pendingRunnable and requests a new
 * ad through loadAds.
 */
package app.ui;

public class RewardedAdCallback extends x1.i_2 {

    @Override
    public void c() {
        AdFragment.rewardedAd = null;
    }

    @Override
    public void a() {
        AdFragment.rewardedAd = null;
        AdFragment.pendingRunnable = null;
        AdFragment.loadAds();
    }

    @Override
    public void b(x1.a_2 adError) {

    }
}
