// Stand-in for the Google Play billing API (shaped like Play Billing 3.x), which no registry serves.
package unnamed;

public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
