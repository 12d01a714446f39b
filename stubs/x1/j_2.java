// Stand-in for the Google Mobile Ads SDK (not the real SDK): LoadAdError; every load ends in one
// whose message is "No fill.".
package x1;

/**
 * Message only; the SDK's error also carries a code and a domain.
 */
public final class j_2 {
    /** Message. */
    public final String b;

    public j_2(String message) {
        b = message;
    }
}
