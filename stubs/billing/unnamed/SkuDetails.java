// Stand-in for the Google Play billing API (shaped like Play Billing 3.x), which no registry serves.
package unnamed;

public class SkuDetails {
    final String type;
    private final String sku;

    SkuDetails(String sku, String type) {
        this.sku = sku;
        this.type = type;
    }

    public String getSku() {
        return sku;
    }
}
