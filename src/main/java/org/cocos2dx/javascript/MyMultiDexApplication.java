/*
 * Application subclass that, on process start, initializes AppsFlyer with a dev key from string
 * resources and starts tracking. Its four conversion callbacks are empty, so attribution results
 * are received but not used.
 */
package org.cocos2dx.javascript;

import androidx.multidex.MultiDexApplication;

import bible.wordgame.verse.wordsearch.quiz.es.R;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;

import java.util.Map;

public class MyMultiDexApplication extends MultiDexApplication {
    @Override
    public void onCreate() {
        super.onCreate();

        AppsFlyerConversionListener conversionDataListener = new AppsFlyerConversionListener() {

            @Override
            public void onConversionDataSuccess(Map<String, Object> conversionData) {
            }

            @Override
            public void onConversionDataFail(String errorMessage) {
            }

            @Override
            public void onAppOpenAttribution(Map<String, String> attributionData) {
            }

            @Override
            public void onAttributionFailure(String errorMessage) {
            }
        };

        // Any exception during setup is swallowed, so app startup continues without tracking.
        try {
            String devKey = this.getString(R.string.appsflyer_id);
            AppsFlyerLib.getInstance().init(devKey, conversionDataListener, this.getApplicationContext());
            AppsFlyerLib.getInstance().startTracking(this);
        } catch (Exception e) {
        }
    }
}
