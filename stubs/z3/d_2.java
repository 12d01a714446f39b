// Stand-in for the Play Licensing library (not the real library): LicenseCheckerCallback.
// The stand-in only ever calls b (dontAllow).
package z3;

/**
 * Lacks applicationError, which the library's callback also has.
 */
public interface d_2 {
    /** allow. */
    void a(int reason);

    /** dontAllow. */
    void b(int reason);
}
