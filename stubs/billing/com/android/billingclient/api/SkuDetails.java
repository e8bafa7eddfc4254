// Stand-in for the Google Play billing API 3.x; Maven Central has only 4.0 on, without getSku().
package com.android.billingclient.api;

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
