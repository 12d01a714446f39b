package app.model;

import com.android.billingclient.api.SkuDetails;

import java.util.Date;

import app.billing.UserPrefs;

/** A purchasable product; its purchase state lives in the user preferences. */
public class Product {
    public final String productId;
    public final String title;
    public final String description;
    public final double price;
    public final boolean subscription;
    public int topicId;
    public SkuDetails skuDetails;
    public Date subscriptionDate;

    public Product(String productId, String title, String description, double price, boolean subscription) {
        this.productId = productId;
        this.title = title;
        this.description = description;
        this.price = price;
        this.subscription = subscription;
    }

    /** Bought (its key string is stored by UserPrefs.addInAppKey); a subscription only until it expires. */
    public boolean isPurchased() {
        // A subscription ignores the stored key list. Only its saved expiry date counts.
        if (subscription) {
            return expiryDate().after(new Date());
        }
        // This is a substring search over the ';'-joined list. The default "" means nothing has
        // been bought.
        return UserPrefs.getPrefs().getString("inAppKeyStrings", "").contains(getKeyString());
    }

    /** The paid-until date BillingManager saves under "subscriptionDate" + getKey(). */
    public Date expiryDate() {
        return UserPrefs.getSubscriptionDate(getKey());
    }

    public String getKey() {
        return productId;
    }

    /** Ends with ";" so that no key is a substring of another in the stored list. */
    public String getKeyString() {
        return getKey() + ";";
    }
}
