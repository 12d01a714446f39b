// Stand-in for the Google Play Billing service (not the real library): the abstract BillingClient
// the app keeps in BillingManager.client; b_2 answers every call as "billing unavailable".
package com.android.billingclient.api;

import app.billing.PurchaseHandler;

public abstract class a_2 {
    /** startConnection */
    public abstract void c(t1.b_2 listener);

    /** querySkuDetailsAsync */
    public abstract void b(t1.g_2 params, t1.h_2 listener);

    /** queryPurchasesAsync */
    public abstract void a(String skuType, PurchaseHandler listener);
}
