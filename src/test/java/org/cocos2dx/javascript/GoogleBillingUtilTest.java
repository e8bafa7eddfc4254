/*
 * Drives GoogleBillingUtil's static and instance methods against the billing client. Every
 * purchase and consume callback is recorded, in arrival order, as a string in events. setUp resets
 * shared statics and configures two in-app and two subscription skus. It then launches
 * AppActivity, which connects and loads the catalogue, and replaces the activity's logging
 * purchase listener with a recording one. Payment is off after reset, so a test calls
 * BillingClient.setPaid(true) before any purchase it wants to succeed.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.common.ConnectionResult;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;

@RunWith(RobolectricTestRunner.class)
public class GoogleBillingUtilTest {
    /**
     * Holds entries such as "consumed", "success:coins", "fail:1" or "consumeFail:8"; comparing
     * whole lists also fixes the callback order.
     */
    private final List<String> events = new ArrayList<>();
    private GoogleBillingUtil util;
    private AppActivity activity;

    @Before
    public void setUp() {
        BillingTestSupport.reset();
        GoogleBillingUtil.initPayList("coins;gems", "vip;pro");
        activity = Robolectric.setupActivity(AppActivity.class);
        // The singleton built during the activity's onCreate.
        util = GoogleBillingUtil.mGoogleBillingUtil;
        util.setOnPurchaseFinishedListener(new GoogleBillingUtil.OnPurchaseFinishedListener() {
            @Override
            public void onPurchaseSuccess(List<Purchase> purchases) {
                // Only the first purchase's sku is recorded; each flow here buys a single item.
                events.add("success:" + purchases.get(0).getSku());
            }

            @Override
            public void onPurchaseFail(int code) {
                events.add("fail:" + code);
            }

            @Override
            public void onPurchaseError() {
                events.add("error");
            }
        });
        util.setOnConsumeResponseListener(new GoogleBillingUtil.OnConsumeResponseListener() {
            @Override
            public void onConsumeSuccess(String purchaseToken) {
                events.add("consumed");
            }

            @Override
            public void onConsumeFail(int code) {
                events.add("consumeFail:" + code);
            }
        });
    }

    @Test
    public void catalogueIsQueriedCachedAndLookedUp() {
        for (String sku : new String[]{"coins", "gems"}) {
            assertEquals(sku, GoogleBillingUtil.getSkuDetails(GoogleBillingUtil.BILLING_TYPE_INAPP, sku).getSku());
        }
        for (String sku : new String[]{"vip", "pro"}) {
            assertEquals(sku, GoogleBillingUtil.getSkuDetails(GoogleBillingUtil.BILLING_TYPE_SUBS, sku).getSku());
        }
        // Lookups are keyed by type as well as sku: vip is a subscription, so an in-app lookup
        // gives null.
        assertNull(GoogleBillingUtil.getSkuDetails(GoogleBillingUtil.BILLING_TYPE_INAPP, "vip"));

        assertEquals(GoogleBillingUtil.BILLING_TYPE_INAPP, util.getSkuType("gems"));
        assertEquals(GoogleBillingUtil.BILLING_TYPE_SUBS, util.getSkuType("pro"));
        // A sku in neither configured list has no type.
        assertNull(util.getSkuType("nope"));
        // Positions follow the order given to initPayList: gems is second in "coins;gems", so
        // index 1. Index 2 of "vip;pro" is past the end and gives null, and a sku from the other
        // list gives -1.
        assertEquals("gems", util.getInAppSkuByPosition(1));
        assertEquals("vip", util.getSubsSkuByPosition(0));
        assertNull(util.getSubsSkuByPosition(2));
        assertEquals(1, util.getInAppPositionBySku("gems"));
        assertEquals(1, util.getSubsPositionBySku("pro"));
        assertEquals(-1, util.getInAppPositionBySku("vip"));
    }

    @Test
    public void inAppPurchasePaidIsConsumedUnpaidFailsUnknownStartsNoFlow() {
        BillingClient.setPaid(true);
        GoogleBillingUtil.purchaseInApp("{\"productId\":\"coins\"}");
        // A paid in-app purchase is consumed before success is reported, so afterwards it no
        // longer shows as owned.
        assertEquals(List.of("consumed", "success:coins"), events);
        assertTrue(GoogleBillingUtil.mBillingClient.queryPurchases(BillingClient.SkuType.INAPP).getPurchasesList().isEmpty());

        events.clear();
        BillingClient.setPaid(false);
        GoogleBillingUtil.purchaseInApp("{\"productId\":\"gems\"}");
        // With payment off the flow ends as cancelled, response code 1.
        assertEquals(List.of("fail:1"), events);

        events.clear();
        BillingClient.setPaid(true);
        GoogleBillingUtil.purchaseInApp("{\"productId\":\"nope\"}");
        // No callback fires for a sku outside the configured lists, even with payment on.
        assertTrue(events.isEmpty());
    }

    @Test
    public void subscriptionIsBoughtNotConsumedAndListed() throws Exception {
        // Nothing is owned yet, so the owned-subscription JSON is an empty array.
        assertEquals("[]", GoogleBillingUtil.getSubsProductData());
        assertEquals(0, util.getPurchasesSizeSubs());

        BillingClient.setPaid(true);
        GoogleBillingUtil.purchaseSubs("{\"productId\":\"vip\"}");
        // Subscriptions are not consumed, so only success is recorded and the purchase stays
        // owned.
        assertEquals(List.of("success:vip"), events);

        // Each owned subscription becomes one JSON object with productId, purchaseTime,
        // purchaseToken, autoRenewing, packageName and orderId.
        JSONArray owned = new JSONArray(GoogleBillingUtil.getSubsProductData());
        assertEquals(1, owned.length());
        assertEquals(1, util.getPurchasesSizeSubs());
        JSONObject vip = owned.getJSONObject(0);
        assertEquals("vip", vip.getString("productId"));
        assertTrue(vip.getLong("purchaseTime") > 0);
        assertFalse(vip.getString("purchaseToken").isEmpty());
        assertTrue(vip.getBoolean("autoRenewing"));
        assertEquals(activity.getPackageName(), vip.getString("packageName"));
        assertFalse(vip.getString("orderId").isEmpty());
    }

    @Test
    public void ownedInAppPurchasesAreRestoredAndConsumed() {
        // With auto-consume off the purchase reports success and stays owned, which sets up the
        // restore below.
        util.setIsAutoConsumeAsync(false);
        BillingClient.setPaid(true);
        GoogleBillingUtil.purchaseInApp("{\"productId\":\"gems\"}");
        assertEquals(List.of("success:gems"), events);

        events.clear();
        util.setIsAutoConsumeAsync(true);
        // With auto-consume back on, querying owned in-app purchases returns gems and consumes it,
        // so a second query is empty.
        assertEquals("gems", GoogleBillingUtil.queryPurchasesInApp().get(0).getSku());
        assertEquals(List.of("consumed"), events);
        assertTrue(GoogleBillingUtil.queryPurchasesInApp().isEmpty());

        events.clear();
        GoogleBillingUtil.consumeAsync("unknown-token");
        // A token that is not owned fails with ITEM_NOT_OWNED, code 8.
        assertEquals(List.of("consumeFail:" + BillingClient.BillingResponseCode.ITEM_NOT_OWNED), events);
    }

    @Test
    public void availabilityAndConnection() {
        // Setup callbacks are kept apart from events so the assertions below see only them.
        List<String> setup = new ArrayList<>();
        GoogleBillingUtil.OnStartSetupFinishedListener listener = new GoogleBillingUtil.OnStartSetupFinishedListener() {
            @Override
            public void onSetupSuccess() {
                setup.add("success");
            }

            @Override
            public void onSetupFail(int code) {
                setup.add("fail:" + code);
            }

            @Override
            public void onSetupError() {
                setup.add("error");
            }
        };
        // Play services report SUCCESS after reset, so pay is supported and the client connected
        // during launch.
        assertTrue(GoogleBillingUtil.isSupportPay());
        assertTrue(util.isReady());
        GoogleBillingUtil.endConnection();
        assertFalse(util.isReady());

        // Rebuilding after endConnection reconnects and reports onSetupSuccess to the newly set
        // listener.
        GoogleBillingUtil.getInstance().setOnStartSetupFinishedListener(listener).build(activity);
        assertEquals(List.of("success"), setup);
        assertTrue(util.isReady());
        assertTrue(GoogleBillingUtil.startConnection());

        setup.clear();
        GoogleBillingUtil.endConnection();
        ShadowGoogleApiAvailabilityLight.setConnectionResult(ConnectionResult.SERVICE_INVALID);
        assertFalse(GoogleBillingUtil.isSupportPay());
        // With Play services reporting SERVICE_INVALID, build reports onSetupError instead of
        // connecting, so the client stays not ready.
        GoogleBillingUtil.getInstance().setOnStartSetupFinishedListener(listener).build(activity);
        assertEquals(List.of("error"), setup);
        assertFalse(util.isReady());
        // actxt stays set even after the failed setup.
        assertNotNull(GoogleBillingUtil.actxt);
    }
}
