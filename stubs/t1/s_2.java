// Stand-in for the Google Play Billing service (not the real library): two merged Runnables:
// the consume timeout, which reports SERVICE_TIMEOUT (-3) and no purchases to the handler, and the
// ads initialisation completion, which passes the ads manager's status to its listener.
package t1;

import java.util.Collections;

import app.billing.PurchaseHandler;
import app.ui.SettingsEventListener;

public class s_2 implements Runnable {
    private final PurchaseHandler handler;
    private final com.google.android.gms.internal.ads.c_2 manager;
    private final SettingsEventListener listener;

    /** consume timeout */
    public s_2(PurchaseHandler handler, e_2 params) {
        this.handler = handler;
        this.manager = null;
        this.listener = null;
    }

    /** ads initialisation completion */
    public s_2(com.google.android.gms.internal.ads.c_2 manager, SettingsEventListener listener) {
        this.handler = null;
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public void run() {
        if (listener != null)
            listener.onEvent(manager.c());
        else
            handler.acknowledgePurchases(new d_2(-3), Collections.emptyList());
    }
}
