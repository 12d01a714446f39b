// Stand-in for the Google Mobile Ads SDK (not the real SDK): FullScreenContentCallback. Nothing is
// ever shown, so it is never called.
package x1;

public abstract class i_2 {
    /** onAdDismissedFullScreenContent. */
    public abstract void a();

    /** onAdFailedToShowFullScreenContent. */
    public abstract void b(a_2 adError);

    /** onAdShowedFullScreenContent. */
    public abstract void c();
}
