package com.google.android.gms.analytics;

/** Stand-in for Google Analytics' logger (not served): it only holds its level. */
public class Logger {

    private int logLevel;

    /**
     * Only the level is stored and no message is ever written at any level, whereas the library's
     * logger writes to the device log at or above its level.
     */
    public void setLogLevel(int level) {
        logLevel = level;
    }
}
