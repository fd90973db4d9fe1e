package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

/** Plain stand-in for the Crashlytics crash reporting kit (not served): it reports nothing. */
public class Crashlytics extends Kit {
}
