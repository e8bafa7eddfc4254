// Stand-in for the Google Play billing API 3.x; Maven Central has only 4.0 on, without getSku().
package com.android.billingclient.api;

public class BillingResult {
    private final int responseCode;

    BillingResult(int responseCode) {
        this.responseCode = responseCode;
    }

    public int getResponseCode() {
        return responseCode;
    }
}
