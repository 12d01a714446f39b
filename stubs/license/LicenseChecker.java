// Stand-in for the Play Licensing library (not the real library): LicenseChecker, the connection to
// the licensing service. The service always refuses: every queued or finished request ends in the
// callback's dontAllow (b) with "not licensed" (561).
package license;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.security.SecureRandom;
import java.util.LinkedList;
import java.util.Queue;

public final class LicenseChecker implements ServiceConnection {
    public static final SecureRandom random = new SecureRandom();
    public final ResponseCache cache;
    public final String publicKey;
    /** The package name (the real library's second value for each request). */
    public final String extraKey;
    public final Context context;
    public final Queue<LicenseRequest> queue = new LinkedList<>();
    public IBinder service;

    public LicenseChecker(Context context, ResponseCache cache, String publicKey) {
        this.context = context;
        this.cache = cache;
        this.publicKey = publicKey;
        this.extraKey = context.getPackageName();
    }

    /** handleServiceConnectionError: refused. */
    public synchronized void finishRequest(LicenseRequest request) {
        // Not licensed here; the library answers retry.
        request.refuse();
    }

    /** runChecks: the service refuses every queued request. */
    public synchronized void processQueue() {
        LicenseRequest request;
        while ((request = queue.poll()) != null) request.refuse();
    }

    @Override
    public synchronized void onServiceConnected(ComponentName name, IBinder binder) {
        service = binder;
        processQueue();
    }

    @Override
    public synchronized void onServiceDisconnected(ComponentName name) {
        service = null;
    }
}
