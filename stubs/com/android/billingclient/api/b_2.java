// Stand-in for the Google Play Billing service (not the real library): the BillingClientImpl.
// It answers unpaid: connecting reports BILLING_UNAVAILABLE (3), the client is never ready, no
// products or purchases come back and no feature is supported.
package com.android.billingclient.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import app.billing.PurchaseHandler;
import billingflow.BillingResult;

public class b_2 extends a_2 {
    /** library version */
    public final String b;
    /** main-thread handler */
    public final Handler c = new Handler(Looper.getMainLooper());
    public final Context e;
    /** feature support (subscriptions, extra params, in-app bundle, offer id token, sku package name, multi-item): none without the service */
    public boolean h, k, m, p, q, r;
    /** pending purchases enabled */
    public final boolean s;
    private final t1.f_2 listener;
    private final ExecutorService executor = Executors.newCachedThreadPool();

    public b_2(String version, boolean enablePendingPurchases, Context context, t1.f_2 listener) {
        this.b = version;
        this.s = enablePendingPurchases;
        this.e = context;
        this.listener = listener;
    }

    @Override
    public void c(final t1.b_2 listener) {
        // Always BILLING_UNAVAILABLE, where the library binds to the billing service first.
        c.post(() -> listener.a(t1.m_2.b));
    }

    @Override
    public void b(t1.g_2 params, t1.h_2 listener) {
        listener.a(t1.m_2.l, null);
    }

    @Override
    public void a(String skuType, PurchaseHandler listener) {
        listener.acknowledgePurchases(t1.m_2.l, Collections.emptyList());
    }

    /** isReady */
    public boolean d() {
        return false;
    }

    public Handler e() {
        return c;
    }

    /** connection result */
    public t1.d_2 g() {
        return t1.m_2.l;
    }

    /** runs task on a background thread; cancels it and runs onTimeout if it is not done in time */
    public <T> Future<T> h(Callable<T> task, long timeoutMs, final Runnable onTimeout, Handler handler) {
        final Future<T> future = executor.submit(task);
        handler.postDelayed(() -> {
            if (!future.isDone()) {
                future.cancel(true);
                if (onTimeout != null)
                    onTimeout.run();
            }
        }, timeoutMs);
        return future;
    }

    /** reports a result to the PurchasesUpdatedListener */
    public void f(BillingResult result) {
        listener.d(new t1.d_2(result.responseCode), null);
    }
}
