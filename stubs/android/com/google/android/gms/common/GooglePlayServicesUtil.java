package com.google.android.gms.common;

import android.content.Context;

/**
 * Stand-in for Google Play services' availability check: the stand-ins are always there.
 */
public class GooglePlayServicesUtil {

    public static int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SUCCESS;
    }
}
