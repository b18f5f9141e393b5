/*
 * Reports whether an active network exists and is connected.
 */
package com.syvavo.whatstools.statussaver.directchat.whatsbox.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the device has a connected network.
 */
public class ConnectionDetector {

    public boolean check_internet(Context context) {
        ConnectivityManager moConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager or no active network both give false.
        NetworkInfo moNetworkInfo = moConnectivityManager == null ? null : moConnectivityManager.getActiveNetworkInfo();
        return moNetworkInfo != null && moNetworkInfo.isConnected();
    }
}
