/*
 * Checks that the application Robolectric creates is MyMultiDexApplication. It also checks that
 * starting it leaves AppsFlyer's properties holding the dev key from the appsflyer_id string
 * resource.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.appsflyer.AppsFlyerProperties;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import bible.wordgame.verse.wordsearch.quiz.es.R;

@RunWith(RobolectricTestRunner.class)
public class MyMultiDexApplicationTest {
    @Test
    public void startHandsTheDevKeyToAppsFlyer() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof MyMultiDexApplication);
        assertEquals(app.getString(R.string.appsflyer_id),
                AppsFlyerProperties.getInstance().getString(AppsFlyerProperties.AF_KEY));
    }
}
