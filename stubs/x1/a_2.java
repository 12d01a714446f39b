// Stand-in for the Google Mobile Ads SDK (not the real SDK): AdError, the type of a failed showing.
// Nothing is ever shown, so none is made.
package x1;

public class a_2 {
}
