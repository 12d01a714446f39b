// Stand-in for the Google Play Billing service (not the real library): BillingFlowParams;
// answers nothing itself: it only carries the purchase's settings.
package billingflow;

import com.android.billingclient.api.SkuDetails;

import java.util.ArrayList;

public class BuyFlowParams {
    public boolean hasSkuPackageName;
    public String accountId;
    public String obfuscatedProfileId;
    public String oldSkuPurchaseToken;
    public int prorationMode;
    public ArrayList<SkuDetails> skuDetailsList;
    public boolean vrPurchaseFlow;
}
