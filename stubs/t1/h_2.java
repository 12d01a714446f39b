// Stand-in for the Google Play Billing service (not the real library): SkuDetailsResponseListener;
// the stand-in client calls it with an error code and no product details.
package t1;

import com.android.billingclient.api.SkuDetails;

import java.util.List;

public interface h_2 {
    /** onSkuDetailsResponse */
    void a(d_2 result, List<SkuDetails> skuDetails);
}
