package com.brarario.tv.adapters;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Collection of network related utility methods.
 */
public class NetworkUtils {

    /**
     * Check device network connectivity.
     *
     * @param context context
     * @return true if device is connected or connecting to the network or false otherwise
     */
    public static boolean isConnected(Context context) {
        // Counts a network that is still connecting as connected. Returns false when there is no
        // active network.
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isConnectedOrConnecting();
    }

    /**
     * Get device network type
     *
     * @param context context
     * @return network type. Exact values are listed in {@link android.net.ConnectivityManager}
     */
    public static int getNetworkType(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        // Returns -1 when there is no active network. Otherwise it returns a ConnectivityManager
        // TYPE_ value.
        return info != null ? info.getType() : -1;
    }

    private static NetworkInfo getActiveNetworkInfo(Context context) {
        // The service is taken from the application context, not the caller's context.
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        return connectivityManager.getActiveNetworkInfo();
    }
}
