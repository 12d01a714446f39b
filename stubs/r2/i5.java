// Stand-in for the Google Mobile Ads SDK (not the real SDK): the mediation adapter creator; the
// stand-in has no adapters.
package r2;

public final class i5 {
}
