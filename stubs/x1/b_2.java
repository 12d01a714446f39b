// Stand-in for the Google Mobile Ads SDK (not the real SDK): AdListener of the banner view.
package x1;

public abstract class b_2 {
    /** onAdLoaded: never called, no ad is ever served. */
    public abstract void f();

    /** onAdFailedToLoad. */
    public abstract void d(j_2 error);
}
