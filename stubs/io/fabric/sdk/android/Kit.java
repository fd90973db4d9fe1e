package io.fabric.sdk.android;

/** Plain stand-in for a Fabric kit (not served). */
public abstract class Kit {
}
