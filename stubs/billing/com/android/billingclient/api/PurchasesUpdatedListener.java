// Stand-in for the Google Play billing API 3.x; Maven Central has only 4.0 on, without getSku().
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
