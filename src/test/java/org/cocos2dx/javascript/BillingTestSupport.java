package org.cocos2dx.javascript;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;

import com.android.billingclient.api.BillingClient;

// GoogleBillingUtil and the stand-ins keep their state in statics, which outlive a test in Robolectric's sandbox
final class BillingTestSupport {
    static void reset() {
        GoogleBillingUtil.endConnection();
        GoogleBillingUtil.mBillingClient = null;
        GoogleBillingUtil.builder = null;
        GoogleBillingUtil.actxt = null;
        GoogleBillingUtil.googleInAppSkus = new ArrayList<>();
        GoogleBillingUtil.googleSubsSkus = new ArrayList<>();
        GoogleBillingUtil.isAutoConsumeAsync = true;
        GoogleBillingUtil.cleanListener();
        BillingClient.setPaid(false);
        ShadowGoogleApiAvailabilityLight.setConnectionResult(ConnectionResult.SUCCESS);
    }
}
