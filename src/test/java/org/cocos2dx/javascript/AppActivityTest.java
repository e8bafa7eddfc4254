/*
 * Launches AppActivity under Robolectric and checks four things in one pass. Billing connects and
 * caches both catalogues, and a cancelled in-app purchase reaches the activity's logging listener.
 * A notice job can be scheduled, and the launch intent's tag becomes the push value. setUp first
 * clears the static billing state, since it outlives each test.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.job.JobScheduler;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
    @Before
    public void setUp() {
        BillingTestSupport.reset();
    }

    @Test
    public void launchStartsBillingAndNotices() {
        // Semicolons separate skus: this gives in-app coins and gems and subscription vip, each
        // looked up below.
        GoogleBillingUtil.initPayList("coins;gems", "vip");
        AppActivity activity = Robolectric.setupActivity(AppActivity.class);

        assertTrue(GoogleBillingUtil.mGoogleBillingUtil.isReady());
        assertNotNull(GoogleBillingUtil.getSkuDetails(GoogleBillingUtil.BILLING_TYPE_INAPP, "coins"));
        assertNotNull(GoogleBillingUtil.getSkuDetails(GoogleBillingUtil.BILLING_TYPE_INAPP, "gems"));
        assertNotNull(GoogleBillingUtil.getSkuDetails(GoogleBillingUtil.BILLING_TYPE_SUBS, "vip"));
        // Payment is off after reset, so this purchase is cancelled and logged with code 1.
        GoogleBillingUtil.purchaseInApp("{\"productId\":\"gems\"}");
        assertTrue(ShadowLog.getLogsForTag(GoogleBillingUtil.TAG).stream()
                .anyMatch(l -> l.msg.equals("onPurchaseFail:code=1")));

        NoticeManager.registeredNotice("60", "7");
        assertNotNull(activity.getSystemService(JobScheduler.class).getPendingJob(7));
        // Scheduling a notice leaves the push value from the plain launch, "-1", untouched.
        assertEquals("-1", NoticeManager.getmPushValue());

        Robolectric.buildActivity(AppActivity.class, new Intent().putExtra("tag", 7)).setup();
        assertEquals("7", NoticeManager.getmPushValue());
    }
}
