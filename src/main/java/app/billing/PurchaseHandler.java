/*
 * Stores the first SKU as a key and acknowledges each purchase whose a() is 1. billingResult is
 * not checked, and the list must hold Purchase objects or the cast fails.
 */
package app.billing;

import com.android.billingclient.api.Purchase;

import java.util.List;

public final class PurchaseHandler {

    public final BillingManager billing;

    public PurchaseHandler(BillingManager billing, final int kind) {
        this.billing = billing;
    }

    public void acknowledgePurchases(t1.d_2 billingResult, List list) {
        for (Purchase purchase : (List<Purchase>) list) {
            if (purchase.a() == 1) {
                UserPrefs.addInAppKey(billing.getFirstSku(purchase));
                billing.acknowledgePurchase(purchase);
            }
        }
    }

}
