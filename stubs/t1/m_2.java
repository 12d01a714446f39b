// Stand-in for the Google Play Billing service (not the real library): the BillingResult constants
// the stand-in client answers with.
package t1;

public final class m_2 {
    /** BILLING_UNAVAILABLE */
    public static final d_2 b = new d_2(3);
    /** FEATURE_NOT_SUPPORTED */
    public static final d_2 h = new d_2(-2);
    /** DEVELOPER_ERROR */
    public static final d_2 i = new d_2(5);
    /** OK */
    public static final d_2 k = new d_2(0);
    /** SERVICE_DISCONNECTED */
    public static final d_2 l = new d_2(-1);
}
