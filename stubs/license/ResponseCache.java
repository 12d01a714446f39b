// Stand-in for the Play Licensing library (not the real library): the policy keeping the last
// server answer. The stand-in's server always refuses (561, not licensed), so isCached (allowAccess)
// is never true.
package license;

import android.content.Context;

public final class ResponseCache {
    private int lastResponse = LicenseRequest.NOT_LICENSED;

    public ResponseCache(Context context, LicenseParams params) {
    }

    /** allowAccess: only for a stored licensed answer (256). */
    public boolean isCached() {
        return lastResponse == 256;
    }

    void store(int response) {
        lastResponse = response;
    }
}
