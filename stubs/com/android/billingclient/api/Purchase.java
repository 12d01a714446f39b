// Stand-in for the Google Play Billing service (not the real library): a purchase read from its
// JSON. The stand-in client never returns one; only a test builds it.
package com.android.billingclient.api;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

public class Purchase {
    public final JSONObject c;

    public Purchase(String json) throws JSONException {
        c = new JSONObject(json);
    }

    /** purchase state, 1 = purchased */
    public int a() {
        // Gives the raw JSON value, 0 if absent; the library maps 4 to pending.
        return c.optInt("purchaseState");
    }

    /** purchase token */
    public String b() {
        return c.optString("purchaseToken");
    }

    /** product ids */
    public ArrayList<String> c() {
        ArrayList<String> ids = new ArrayList<>();
        JSONArray array = c.optJSONArray("productIds");
        if (array != null)
            for (int i = 0; i < array.length(); i++)
                ids.add(array.optString(i));
        else if (c.has("productId"))
            ids.add(c.optString("productId"));
        return ids;
    }
}
