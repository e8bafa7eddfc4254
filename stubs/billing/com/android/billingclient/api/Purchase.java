// Stand-in for the Google Play billing API 3.x; Maven Central has only 4.0 on, without getSku().
package com.android.billingclient.api;

import java.util.List;

public class Purchase {
    final String type;
    private final String sku;
    private final String purchaseToken;
    private final String orderId;
    private final long purchaseTime;
    private final String packageName;
    private final boolean autoRenewing;

    /**
     * Built from separate fields in this stub; the library's Purchase is built from the purchase's
     * JSON string and its signature.
     */
    Purchase(String sku, String type, String purchaseToken, String orderId, long purchaseTime,
             String packageName, boolean autoRenewing) {
        this.sku = sku;
        this.type = type;
        this.purchaseToken = purchaseToken;
        this.orderId = orderId;
        this.purchaseTime = purchaseTime;
        this.packageName = packageName;
        this.autoRenewing = autoRenewing;
    }

    public String getSku() {
        return sku;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public long getPurchaseTime() {
        return purchaseTime;
    }

    public boolean isAutoRenewing() {
        return autoRenewing;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getOrderId() {
        return orderId;
    }

    public static class PurchasesResult {
        private final BillingResult billingResult;
        private final List<Purchase> purchasesList;

        PurchasesResult(BillingResult billingResult, List<Purchase> purchasesList) {
            this.billingResult = billingResult;
            this.purchasesList = purchasesList;
        }

        public int getResponseCode() {
            return billingResult.getResponseCode();
        }

        public List<Purchase> getPurchasesList() {
            return purchasesList;
        }
    }
}
