// Stand-in for the Google Play Billing service (not the real library): the buy-intent request
// (with extra params). There is no billing service: it answers BILLING_UNAVAILABLE (3) and no BUY_INTENT.
package billingflow;

import android.os.Bundle;

import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.b_2;

import java.util.concurrent.Callable;

public class BuyIntentTask implements Callable<Bundle> {
    /**
     * Ignores every argument; no request is sent.
     */
    public BuyIntentTask(b_2 client, int apiVersion, SkuDetails skuDetails, String skuType, BuyFlowParams params, Bundle extraParams) {
    }

    @Override
    public Bundle call() {
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", 3);
        return bundle;
    }
}
