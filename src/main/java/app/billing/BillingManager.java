/*
 * Connects a billing client, loads product details into the ProductCatalog and records purchases
 * in UserPrefs. startConnection builds the client with this object as its listener. The setup
 * callback sends detail queries whose PurchaseCallback results fill the catalog and then query
 * existing purchases through a PurchaseHandler. New purchases arrive in d, which shows a toast,
 * stores the first SKU as a key, acknowledges the purchase and saves a rolled-forward expiry date
 * for subscription products. Once PurchaseCallback sets connected, a later startConnection does
 * nothing.
 */
package app.billing;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import app.model.Product;
import app.ui.InAppFragment;
import ru.ixmelin.obraztsov_develop.codesamples.AboutActivity;

public class BillingManager implements t1.f_2 {

    /**
     * Null until startConnection runs, so acknowledgePurchase and both callbacks depend on it
     * having been called first.
     */
    public com.android.billingclient.api.a_2 client;

    /**
     * Read here and, through manager.repository, by PurchaseCallback.
     */
    public final ProductCatalog repository;

    /**
     * Both handlers are assigned in startConnection after the setup call and serve as callbacks in
     * acknowledgePurchase: this one for subscriptions, the next for other products.
     */
    public PurchaseHandler subsHandler;

    public PurchaseHandler inAppHandler;

    /**
     * Set true only by PurchaseCallback after a non-empty in-app detail result, and reset to false
     * when setup throws.
     */
    public boolean connected;

    public BillingManager(final ProductCatalog repository) {
        connected = false;
        this.repository = repository;
    }

    public void startConnection() {
        if (connected) {
            return;
        }
        // AppState.appContext must be set before this call; when it is null an
        // IllegalArgumentException is thrown and no client is built.
        Context context = AppState.appContext;
        if (context == null)
            throw new IllegalArgumentException("Please provide a valid Context.");

        // Passing this as the listener is what routes purchase updates into d.
        client = new com.android.billingclient.api.b_2(null, true, context, this);
        try {
            client.c(new t1.b_2() {
                @Override
                public void a(t1.d_2 br) {
                    // A non-zero br.a ends setup with no queries, so connected stays false and a
                    // later startConnection tries again.
                    if (br.a != 0)
                        return;

                    final List productIds = repository.getProductIds();
                    final ArrayList<String> skuList = new ArrayList<>(productIds);
                    // One handler, created with kind 2, serves both the in-app and the
                    // subscription query.
                    final PurchaseHandler queryHandler = new PurchaseHandler(BillingManager.this, 2);
                    t1.g_2 inAppParams = new t1.g_2();
                    inAppParams.a = "inapp";
                    inAppParams.b = skuList;
                    // Kind 0 makes PurchaseCallback query in-app purchases and set connected.
                    client.b(inAppParams, new PurchaseCallback(BillingManager.this, queryHandler, 0));

                    // subscriptions are queried only when the client reports them as supported
                    final com.android.billingclient.api.b_2 impl = (com.android.billingclient.api.b_2) client;
                    // The result is t1.m_2.l when impl.d() is false, k when impl.h is true, and h
                    // otherwise; only its a value of 0 allows the second query.
                    final boolean isOK = (!impl.d() ? t1.m_2.l : impl.h ? t1.m_2.k : t1.m_2.h).a == 0;

                    if (isOK) {
                        // Every catalog id is sent again under "subs"; ids are not split by
                        // product.subscription.
                        final List ids = repository.getProductIds();
                        final ArrayList<String> ids2 = new ArrayList<>(ids);
                        t1.g_2 subsParams = new t1.g_2();
                        subsParams.a = "subs";
                        subsParams.b = ids2;
                        client.b(subsParams, new PurchaseCallback(BillingManager.this, queryHandler, 1));
                    }
                }
            });
            // This is skipped if c throws; the handlers then keep their earlier values and
            // connected is cleared.
            inAppHandler = new PurchaseHandler(this, 0);
            subsHandler = new PurchaseHandler(this, 1);
        } catch (final Exception e) {
            connected = false;
        }
    }

    @Override
    public void d(t1.d_2 billingResult, List<Purchase> purchases) {
        int responseCode = billingResult.a;
        // A non-zero code, or a code of 0 with a null or empty list, ends here: code 1 shows
        // "purchase cancelled" and every other case shows "purchase error".
        if ((responseCode != 0)
                || purchases == null || purchases.size() <= 0) {
            if (responseCode == 1)
                Toast.makeText(AppState.appContext, "purchase cancelled", Toast.LENGTH_SHORT).show();
            else
                Toast.makeText(AppState.appContext, "purchase error", Toast.LENGTH_SHORT).show();
            return;
        }
        for (Purchase purchase : purchases) {
            // Only purchases whose a() is 1 are recorded; the rest are passed over without a
            // message.
            if (purchase.a() == 1) {
                Toast.makeText(AppState.appContext, "purchase success: " + purchase.b(), Toast.LENGTH_SHORT).show();
                // The key is the first SKU, or "" when the purchase lists none.
                UserPrefs.addInAppKey(getFirstSku(purchase));
                acknowledgePurchase(purchase);
                for (Product product : repository.products) {
                    // Only subscription products whose id appears in the purchase's SKU list get
                    // an expiry date.
                    if (!purchase.c().contains(product.productId) || !product.subscription)
                        continue;

                    SkuDetails sd = product.skuDetails;
                    if (sd != null) {
                        String subscriptionPeriod = sd.b.optString("subscriptionPeriod");
                        if (subscriptionPeriod.length() == 0)
                            continue;

                        // The loop starts at purchaseTime and adds one period per step while the
                        // date is before now, so it ends on the first boundary at or after now.
                        // Example: P1M bought on day 10 of month M, with now on day 25 of month
                        // M+2, takes 3 steps and ends on day 10 of month M+3.
                        Date purchaseDate = new Date(purchase.c.optLong("purchaseTime"));
                        Calendar c = Calendar.getInstance();
                        c.setTime(purchaseDate);
                        Date currentDate = new Date();
                        int counter = 0;
                        // A period missing from the switch adds nothing, so the loop runs all 100
                        // steps and the check below skips saving.
                        while (counter < 100 && c.getTime().before(currentDate)) {
                            switch (subscriptionPeriod) {
                                case "P1M":
                                    c.add(Calendar.MONTH, 1);
                                    break;
                                case "P3M":
                                    c.add(Calendar.MONTH, 3);
                                    break;
                                case "P6M":
                                    c.add(Calendar.MONTH, 6);
                                    break;
                                case "P1Y":
                                    c.add(Calendar.YEAR, 1);
                                    break;
                                case "P1W":
                                    // A week is added as 168 hours.
                                    c.add(Calendar.HOUR, 7 * 24);
                                    break;
                            }
                            counter++;
                        }
                        if (counter < 100) {
                            product.subscriptionDate = c.getTime();
                            String key = product.getKey();
                            Date oldDate = UserPrefs.getSubscriptionDate(key);
                            // The stored date is only ever moved later, so processing an older
                            // purchase never shortens it.
                            if (product.subscriptionDate.after(oldDate)) {
                                UserPrefs.saveDate(product.subscriptionDate, "subscriptionDate" + key);
                            }
                        }
                    }
                }
                refreshAboutScreen();
            }
        }

    }

    /**
     * Returns unless a() is 1 and "acknowledged" is present and false; a missing field counts as
     * already acknowledged.
     */
    public void acknowledgePurchase(Purchase purchase) {
        if (purchase.a() != 1 || purchase.c.optBoolean("acknowledged", true))
            return;

        // The product found for the first SKU picks the branch: subscriptions use t1.e_2 and
        // subsHandler, other products t1.a_2 and inAppHandler.
        final boolean isSubscription = repository.findProduct(getFirstSku(purchase)).subscription;
        final String token = purchase.b();
        if (isSubscription) {
            if (token == null) {
                throw new IllegalArgumentException("Purchase token must be set");
            }
            t1.e_2 acknowledgePurchaseParams = new t1.e_2();
            acknowledgePurchaseParams.a = token;
            final PurchaseHandler handler = subsHandler;
            final com.android.billingclient.api.b_2 impl = (com.android.billingclient.api.b_2) client;
            // When impl.d() is false no request is sent and control falls through to the log line.
            if (!impl.d()) {
                t1.d_2 result = t1.m_2.l;
            } else {
                // runs asynchronously with a 30 second timeout
                if (impl.h(new t1.q_2(impl, acknowledgePurchaseParams, handler), 30000L,
                        new t1.s_2(handler, acknowledgePurchaseParams), impl.e()) != null) {
                    // A non-null return from impl.h ends the method without logging; otherwise
                    // impl.g() runs first.
                    return;
                }
                impl.g();
            }
            Log.d("Billing", "Purchase acknowledged");
        } else {
            if (token == null) {
                throw new IllegalArgumentException("Purchase token must be set");
            }
            t1.a_2 acknowledgePurchaseParams = new t1.a_2();
            acknowledgePurchaseParams.a = token;
            final PurchaseHandler handler = inAppHandler;
            final com.android.billingclient.api.b_2 impl = (com.android.billingclient.api.b_2) client;
            if (!impl.d()) {
                t1.d_2 result = t1.m_2.l;
            } else if (TextUtils.isEmpty(acknowledgePurchaseParams.a)) {
                u2.a_2.f("BillingClient", "Please provide a valid purchase token.");
                t1.d_2 result = t1.m_2.i;
            } else if (!impl.m) {
                t1.d_2 result = t1.m_2.b;
            } else {
                // runs asynchronously with a 30 second timeout
                if (impl.h(new t1.q_2(impl, acknowledgePurchaseParams, handler), 30000L,
                        new t1.j_2(handler), impl.e()) != null) {
                    return;
                }
                impl.g();
            }
            Log.d("Billing", "Purchase acknowledged");
        }
    }

    public final void refreshAboutScreen() {
        Context context = AppState.appContext;
        // The update happens only when the app context is an AboutActivity whose fragment exists;
        // it then rebinds every product row.
        if (context instanceof AboutActivity) {
            InAppFragment fragment = ((AboutActivity) context).inAppFragment;
            if (fragment == null)
                return;
            fragment.adapter.notifyItemRangeChanged(0, fragment.products.size());
        }
    }

    public final String getFirstSku(final Purchase purchase) {
        final ArrayList<String> skuList = purchase.c();
        // An empty SKU list yields "", which callers store and look up like any other SKU.
        return skuList.size() > 0 ? skuList.get(0) : "";
    }

}
