package com.brightcove.a;

import android.util.Log;

/**
 * Stand-in for the logger that the app calls as {@code com.brightcove.a.b_2} (not served). It
 * writes to the Android log under one tag: {@code a} at debug, {@code b} at verbose and {@code c}
 * at info priority, formatting the message only when arguments are given. {@code a(int)} sets the
 * lowest priority written. A lone string, such as the cf.log path that the app hands in at start,
 * is logged as a message; no file is written.
 */
public final class b_2 {

    private static final String TAG = "RapidVx";

    private static volatile int minPriority = Log.VERBOSE;

    private b_2() {
    }

    /** Sets the lowest {@link Log} priority that is written. */
    public static void a(int priority) {
        minPriority = priority;
    }

    public static void a(String message, Object... args) {
        log(Log.DEBUG, message, args);
    }

    public static void b(String message, Object... args) {
        log(Log.VERBOSE, message, args);
    }

    public static void c(String message, Object... args) {
        log(Log.INFO, message, args);
    }

    private static void log(int priority, String message, Object... args) {
        if (priority < minPriority) {
            return;
        }
        String text = args == null || args.length == 0 ? message : String.format(message, args);
        Throwable error = null;
        if (args != null) {
            for (Object arg : args) {
                if (arg instanceof Throwable) {
                    error = (Throwable) arg;
                    break;
                }
            }
        }
        if (error != null) {
            text = text + '\n' + Log.getStackTraceString(error);
        }
        Log.println(priority, TAG, text);
    }
}
