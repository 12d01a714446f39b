// Stand-in for the Google Play Billing service (not the real library): the result of a purchase
// attempt; the stand-in client hands its response code to the PurchasesUpdatedListener as a t1.d_2.
package billingflow;

/**
 * Public field and no debug message, unlike the library's BillingResult.
 */
public class BillingResult {
    public int responseCode;
}
