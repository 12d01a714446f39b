// Stand-in for the Google Play Billing service (not the real library): ConsumeParams,
// answers nothing itself: it only carries the purchase token.
package t1;

public class e_2 {
    /** purchase token */
    public String a;
}
