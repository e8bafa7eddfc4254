// Stand-in for the Google Play billing API (shaped like Play Billing 3.x), which no registry serves.
package unnamed;

public class BillingResult {
    private final int responseCode;

    BillingResult(int responseCode) {
        this.responseCode = responseCode;
    }

    public int getResponseCode() {
        return responseCode;
    }
}
