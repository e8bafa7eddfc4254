/*
 * Starts the app's screen and sets up its two services. It hands the activity to NoticeManager and
 * records the launch intent's integer "tag" extra, as a string, as the push value. It then sets
 * query and purchase listeners on the GoogleBillingUtil singleton and builds it against this
 * activity. Query successes pass the fetched SkuDetails to updateGoogleSkus; every other outcome
 * is only logged.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.os.Bundle;

import java.util.List;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

public class AppActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        NoticeManager.init(this);
        // With no extra the default -1 becomes "-1", which AppActivityTest expects after a plain
        // launch; a tapped notice brings its id here.
        NoticeManager.setmPushValue(String.valueOf(getIntent().getIntExtra("tag", -1)));

        GoogleBillingUtil.getInstance()
                .setOnQueryFinishedListener(new GoogleBillingUtil.OnQueryFinishedListener() {
                    @Override
                    public void onQuerySuccess(String skuType, List<SkuDetails> skuDetails) {
                        GoogleBillingUtil.updateGoogleSkus(skuType, skuDetails);
                    }

                    @Override
                    public void onQueryFail(int code) {
                        GoogleBillingUtil.log("onQueryFail:code=" + code);
                    }

                    @Override
                    public void onQueryError() {
                        GoogleBillingUtil.log("onQueryError");
                    }
                })
                .setOnPurchaseFinishedListener(new GoogleBillingUtil.OnPurchaseFinishedListener() {
                    @Override
                    public void onPurchaseSuccess(List<Purchase> purchases) {
                        GoogleBillingUtil.log("onPurchaseSuccess:size=" + purchases.size());
                    }

                    @Override
                    public void onPurchaseFail(int code) {
                        // A cancelled purchase logs code=1, the exact text AppActivityTest looks
                        // for.
                        GoogleBillingUtil.log("onPurchaseFail:code=" + code);
                    }

                    @Override
                    public void onPurchaseError() {
                        GoogleBillingUtil.log("onPurchaseError");
                    }
                })
                .build(this);
    }
}
