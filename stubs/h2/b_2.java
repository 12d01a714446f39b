// Stand-in for the Google Mobile Ads SDK (not the real SDK): RewardedAdLoadCallback.
package h2;

public abstract class b_2 {
    /** onAdFailedToLoad. */
    public abstract void a(x1.j_2 error);

    /** onAdLoaded: never called, no ad is ever served. */
    public abstract void b(Object ad);
}
