// Stand-in for the Google Play Billing service (not the real library): PurchasesUpdatedListener;
// the stand-in client calls it with a failed purchase's result and no purchases.
package t1;

import com.android.billingclient.api.Purchase;

import java.util.List;

public interface f_2 {
    /** onPurchasesUpdated */
    void d(d_2 result, List<Purchase> purchases);
}
