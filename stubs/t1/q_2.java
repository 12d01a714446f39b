// Stand-in for the Google Play Billing service (not the real library): the consume / acknowledge
// request. There is no billing service: it reports SERVICE_DISCONNECTED (-1) and no purchases to the handler.
package t1;

import java.util.Collections;
import java.util.concurrent.Callable;

import app.billing.PurchaseHandler;

public class q_2 implements Callable<Void> {
    private final com.android.billingclient.api.b_2 client;
    private final PurchaseHandler handler;

    /** consume */
    public q_2(com.android.billingclient.api.b_2 client, e_2 params, PurchaseHandler handler) {
        this.client = client;
        this.handler = handler;
    }

    /** acknowledge */
    public q_2(com.android.billingclient.api.b_2 client, a_2 params, PurchaseHandler handler) {
        this.client = client;
        this.handler = handler;
    }

    @Override
    public Void call() {
        // Always SERVICE_DISCONNECTED, where the library asks the billing service.
        client.c.post(() -> handler.acknowledgePurchases(m_2.l, Collections.emptyList()));
        return null;
    }
}
