// Stand-in for the Google Mobile Ads SDK (not the real SDK): AdRequest and its Builder (a_2).
// The request carries nothing: every load fails with "no fill" whatever it asks.
package x1;

public final class e_2 {
    public e_2(a_2 builder) {
    }

    public static final class a_2 {
    }
}
