package io.fabric.sdk.android;

import android.content.Context;

/**
 * Plain stand-in for the Fabric crash reporting host (not served): it only notes that it was
 * started; its kits report nothing.
 */
public class Fabric {

    private static volatile Fabric singleton;

    private Fabric() {
    }

    /**
     * The context and the kits are ignored, so no kit is ever started, while Fabric itself
     * initializes each kit passed to this call.
     */
    public static synchronized Fabric with(Context context, Kit... kits) {
        if (singleton == null) {
            singleton = new Fabric();
        }
        return singleton;
    }

    public static boolean isInitialized() {
        return singleton != null;
    }
}
