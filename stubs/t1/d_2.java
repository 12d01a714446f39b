// Stand-in for the Google Play Billing service (not the real library): BillingResult, the response
// code the stand-in client answers with.
package t1;

public class d_2 {
    /** response code */
    public final int a;

    public d_2(int a) {
        this.a = a;
    }
}
