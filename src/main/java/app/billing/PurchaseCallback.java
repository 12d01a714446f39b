/*
 * Receives detail query results for BillingManager: kind 0 handles the in-app result and any other
 * kind the subscription result. A non-empty list is applied to the catalog, then purchases of the
 * same type are queried with the stored handler and the About screen is refreshed.
 */
package app.billing;

import java.util.List;

public final class PurchaseCallback implements t1.h_2 {

    public final BillingManager manager;

    public final PurchaseHandler handler;

    public final int kind;

    public PurchaseCallback(final BillingManager manager, final PurchaseHandler handler, final int kind) {
        this.kind = kind;
        this.manager = manager;
        this.handler = handler;
    }

    @Override
    public final void a(final t1.d_2 br, final List list) {
        switch (kind) {
            case 0:
                if (list == null || list.size() == 0)
                    return;

                manager.repository.applySkuDetails(list);
                String inapp = "inapp";
                manager.client.a(inapp, handler);
                manager.refreshAboutScreen();
                // Only the in-app path marks the manager connected, so an empty in-app result
                // leaves it false.
                manager.connected = true;
                return;
            default:
                if (list == null || list.size() == 0)
                    return;

                manager.repository.applySkuDetails(list);
                String subs = "subs";
                manager.client.a(subs, handler);
                manager.refreshAboutScreen();
                return;
        }
    }

}
