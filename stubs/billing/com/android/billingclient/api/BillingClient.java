// Stand-in for the Google Play billing API 3.x; Maven Central has only 4.0 on, without getSku().
// Products and purchases live in this process: every product asked for exists, and a purchase is
// paid only after a test's own call to setPaid(true); otherwise the billing flow ends as cancelled.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class BillingClient {
    public static final class SkuType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";
    }

    public static final class BillingResponseCode {
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ITEM_NOT_OWNED = 8;
    }

    // owned and not consumed, as the store keeps them for the account
    private static final List<Purchase> owned = new ArrayList<>();
    private static boolean paid = false;

    private final Builder builder;
    private boolean ready = false;

    private BillingClient(Builder builder) {
        this.builder = builder;
    }

    public static void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    /**
     * Ignores the context in this stub; the library's client uses it to reach the Play Store
     * billing service.
     */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * Connects at once and reports OK before returning. The library binds to the service
     * asynchronously, may report an error code and can later call onBillingServiceDisconnected.
     */
    public void startConnection(BillingClientStateListener listener) {
        ready = true;
        listener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK));
    }

    public void endConnection() {
        ready = false;
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener) {
        if (!ready) {
            listener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED), null);
            return;
        }
        List<SkuDetails> details = new ArrayList<>();
        for (String sku : params.skus) {
            details.add(new SkuDetails(sku, params.type));
        }
        listener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK), details);
    }

    /**
     * Shows no purchase screen and calls the purchases listener before returning; the library
     * shows the store's screen and reports the outcome through that listener later.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        BillingResult result = new BillingResult(!ready ? BillingResponseCode.SERVICE_DISCONNECTED
                : paid ? BillingResponseCode.OK : BillingResponseCode.USER_CANCELED);
        List<Purchase> bought = null;
        if (result.getResponseCode() == BillingResponseCode.OK) {
            SkuDetails sku = params.skuDetails;
            Purchase purchase = new Purchase(sku.getSku(), sku.type, UUID.randomUUID().toString(),
                    "GPA." + UUID.randomUUID(), System.currentTimeMillis(), activity.getPackageName(),
                    SkuType.SUBS.equals(sku.type));
            synchronized (owned) {
                owned.add(purchase);
            }
            bought = new ArrayList<>();
            bought.add(purchase);
        }
        if (builder.listener != null) {
            builder.listener.onPurchasesUpdated(result, bought);
        }
        return result;
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        if (!ready) {
            return new Purchase.PurchasesResult(new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED), null);
        }
        List<Purchase> list = new ArrayList<>();
        synchronized (owned) {
            for (Purchase p : owned) {
                if (p.type.equals(skuType)) {
                    list.add(p);
                }
            }
        }
        return new Purchase.PurchasesResult(new BillingResult(BillingResponseCode.OK), list);
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener listener) {
        int code = BillingResponseCode.SERVICE_DISCONNECTED;
        if (ready) {
            code = BillingResponseCode.ITEM_NOT_OWNED;
            synchronized (owned) {
                for (Purchase p : owned) {
                    if (p.getPurchaseToken().equals(params.purchaseToken)) {
                        owned.remove(p);
                        code = BillingResponseCode.OK;
                        break;
                    }
                }
            }
        }
        listener.onConsumeResponse(new BillingResult(code), params.purchaseToken);
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        /**
         * Does nothing in this stub; the library's build() throws unless pending purchases are
         * enabled.
         */
        public Builder enablePendingPurchases() {
            return this;
        }

        // the built client reports to the listener set here last
        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(this);
        }
    }
}
