// Stand-in for the Google Mobile Ads SDK (not the real SDK): the remote rewarded ad service. Every
// load fails with "no fill", posted to the main looper.
package r2;

import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

public final class u7 {
    public void t0(b2_2 request, c8 callback) throws RemoteException {
        new Handler(Looper.getMainLooper()).post(() -> callback.a(new x1.j_2("No fill.")));
    }
}
