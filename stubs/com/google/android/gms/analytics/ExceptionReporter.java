package com.google.android.gms.analytics;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Google Analytics' exception reporter (not served): an uncaught exception is sent to
 * the tracker as a fatal exception hit, then handed to the handler it replaced, if any.
 */
public class ExceptionReporter implements Thread.UncaughtExceptionHandler {

    private final Tracker tracker;
    private final Thread.UncaughtExceptionHandler previous;

    /**
     * The context argument is ignored in this stub, while the library's reporter uses it to set up
     * the parser that writes the exception description.
     */
    public ExceptionReporter(Tracker tracker, Thread.UncaughtExceptionHandler previous,
            Context context) {
        this.tracker = tracker;
        this.previous = previous;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable error) {
        Map<String, String> hit = new HashMap<>();
        hit.put("&t", "exception");
        hit.put("&exd", error.getClass().getSimpleName() + " (@" + thread.getName() + ")");
        hit.put("&exf", "1");
        tracker.send(hit);
        if (previous != null) {
            previous.uncaughtException(thread, error);
        }
    }
}
