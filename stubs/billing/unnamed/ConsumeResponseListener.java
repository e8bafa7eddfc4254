// Stand-in for the Google Play billing API (shaped like Play Billing 3.x), which no registry serves.
package unnamed;

public interface ConsumeResponseListener {
    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}
