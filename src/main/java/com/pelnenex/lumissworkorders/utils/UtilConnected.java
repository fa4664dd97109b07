/*
 * Answers, as a stateless static check, whether the device has a connected active network.
 */
package com.pelnenex.lumissworkorders.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class UtilConnected {

    /**
     * True when the active network is connected.
     */
    public static boolean isDeviceConnected(Context context) {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo gives null when there is no default network, e.g. in airplane mode,
        // hence the null check before isConnected.
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }
}
