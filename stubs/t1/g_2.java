// Stand-in for the Google Play Billing service (not the real library): SkuDetailsParams,
// answers nothing itself: it only carries the product type and ids.
package t1;

import java.util.List;

public class g_2 {
    /** product type */
    public String a;
    /** product ids */
    public List<String> b;
}
