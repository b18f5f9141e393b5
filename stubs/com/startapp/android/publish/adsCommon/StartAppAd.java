/*
 * Stand-in for the StartApp ad SDK (an ad service, not rebuilt here): only the member this app
 * calls. No ad is ever served, so showAd shows nothing.
 */
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public class StartAppAd {

    public static boolean showAd(Context context) {
        return false;
    }
}
