// Stand-in for the Google Mobile Ads SDK (not the real SDK): the remote settings manager behind
// c_2.c (the caller never names its type). Initialising completes at once: the registered
// listener (d2_2) hears it through the main looper.
package r2;

import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

public final class RemoteSettingManager {
    private d2_2 listener;

    /** Registers the initialisation listener. */
    public void v0(d2_2 initListener) throws RemoteException {
        listener = initListener;
    }

    /** Sets the adapter creator; the stand-in has no adapters. */
    public void H0(i5 adapterCreator) throws RemoteException {
    }

    /** initialize. */
    public void a() throws RemoteException {
        new Handler(Looper.getMainLooper()).post(listener::a);
    }

    /** Hands over an app id and a wrapped object; nothing here uses them. */
    public void a0(String adUnitId, p2.b_2<?> wrapper) throws RemoteException {
    }
}
