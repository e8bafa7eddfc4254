// Stand-in for Google Play services on the device, which Robolectric's device lacks:
// a Robolectric shadow that answers ConnectionResult.SUCCESS unless a test sets another code.
package org.cocos2dx.javascript;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailabilityLight;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(GoogleApiAvailabilityLight.class)
public class ShadowGoogleApiAvailabilityLight {
    private static int connectionResult = ConnectionResult.SUCCESS;

    public static void setConnectionResult(int code) {
        connectionResult = code;
    }

    @Implementation
    protected int isGooglePlayServicesAvailable(Context context) {
        return connectionResult;
    }
}
