// Stand-in for the Google Play Billing service (not the real library): the purchase flow's
// failure results (and OK).
package billingflow;

public final class ResponseCode {
    public static final BillingResult SUBSCRIPTIONS_NOT_SUPPORTED = of(-2);
    public static final BillingResult EXTRA_PARAMS_NOT_SUPPORTED = of(-2);
    public static final BillingResult MULTI_ITEM_NOT_SUPPORTED = of(-2);
    public static final BillingResult OFFER_ID_TOKEN_NOT_SUPPORTED = of(-2);
    /** SERVICE_TIMEOUT */
    public static final BillingResult TIMEOUT = of(-3);
    /** SERVICE_DISCONNECTED */
    public static final BillingResult CLIENT_NOT_READY = of(-1);
    public static final BillingResult OK = of(0);

    private static BillingResult of(int code) {
        BillingResult result = new BillingResult();
        result.responseCode = code;
        return result;
    }
}
