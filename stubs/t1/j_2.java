// Stand-in for the Google Play Billing service (not the real library): the acknowledge timeout;
// it reports SERVICE_TIMEOUT (-3) and no purchases to the handler.
package t1;

import java.util.Collections;

import app.billing.PurchaseHandler;

public class j_2 implements Runnable {
    private final PurchaseHandler handler;

    public j_2(PurchaseHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        handler.acknowledgePurchases(new d_2(-3), Collections.emptyList());
    }
}
