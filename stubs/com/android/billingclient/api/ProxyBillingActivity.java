// Stand-in for the Google Play Billing service (not the real library): the activity that would
// launch the buy intent. There is no billing service, so it finishes at once.
package com.android.billingclient.api;

import android.app.Activity;
import android.os.Bundle;

public class ProxyBillingActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Closes at once, where the library's activity starts the purchase flow.
        finish();
    }
}
