// Stand-in for the Google Mobile Ads SDK (not the real SDK): the rewarded AdRequest. It carries
// nothing: every load fails with "no fill" whatever it asks.
package r2;

public final class b2_2 {
    public b2_2(a2_2 builder) {
    }
}
