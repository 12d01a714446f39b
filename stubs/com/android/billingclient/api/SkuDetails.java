// Stand-in for the Google Play Billing service (not the real library): product details read from
// their JSON. The stand-in client never returns any; only a test builds them.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public class SkuDetails {
    public final String a;
    public final JSONObject b;

    public SkuDetails(String json) throws JSONException {
        a = json;
        b = new JSONObject(json);
    }

    /** product id */
    public String a() {
        return b.optString("productId");
    }

    /** type: inapp, subs */
    public String b() {
        return b.optString("type");
    }

    /** package name */
    public String c() {
        return b.optString("packageName");
    }

    @Override
    public String toString() {
        return "SkuDetails: " + a;
    }
}
