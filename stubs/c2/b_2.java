// Stand-in for the Google Mobile Ads SDK (not the real SDK): InterstitialAdLoadCallback.
package c2;

public abstract class b_2 {
    /** onAdLoaded: never called, no ad is ever served. */
    public abstract void b(Object ad);

    /** onAdFailedToLoad. */
    public abstract void a(x1.j_2 error);
}
