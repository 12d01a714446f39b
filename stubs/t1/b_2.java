// Stand-in for the Google Play Billing service (not the real library): BillingClientStateListener;
// the stand-in client calls it once with BILLING_UNAVAILABLE.
package t1;

public interface b_2 {
    /** onBillingSetupFinished */
    void a(d_2 result);
}
