/*
 * Application entry point that starts crash reporting and then creates and initialises the shared
 * AppComponents, which any Context can reach through getComponents.
 */
package com.brarario.tv;

import android.app.Application;
import android.content.Context;

public class RapidVxApplication extends Application {

    protected AppComponents components;

    public static AppComponents getComponents(Context c) {
        return ((RapidVxApplication) c.getApplicationContext()).components;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        io.fabric.sdk.android.Fabric.with(this, new com.crashlytics.android.Crashlytics());

        components = createComponents();
        components.init(this);
    }

    /**
     * Subclasses can override this to supply another AppComponents, and onCreate still calls init
     * on it.
     */
    protected AppComponents createComponents() {
        return new AppComponents();
    }
}
