// Stand-in for the Play Licensing library (not the real library): LicenseValidator. The stand-in's
// server always answers "not licensed" (561): refuse() stores that answer and calls the callback's
// dontAllow (b).
package license;

public final class LicenseRequest {
    static final int NOT_LICENSED = 561;
    private final ResponseCache cache;
    private final z3.d_2 callback;

    public LicenseRequest(ResponseCache cache, io.ZipFileFilter deviceLimiter, z3.d_2 callback, int nonce,
                          String publicKey, String extraKey) {
        this.cache = cache;
        this.callback = callback;
    }

    void refuse() {
        cache.store(NOT_LICENSED);
        callback.b(NOT_LICENSED);
    }
}
