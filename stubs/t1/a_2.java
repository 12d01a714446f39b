// Stand-in for the Google Play Billing service (not the real library): AcknowledgePurchaseParams,
// answers nothing itself: it only carries the purchase token.
package t1;

public class a_2 {
    /** purchase token */
    public String a;
}
