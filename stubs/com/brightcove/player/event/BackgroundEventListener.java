/* Stand-in for the Brightcove player SDK (not served): a listener that handles events on its own thread. */
package com.brightcove.player.event;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * Hands each event to {@link #backgroundProcessEvent(Event)} on a background thread, in order.
 */
public abstract class BackgroundEventListener implements EventListener {
    private final HandlerThread thread;
    private final Handler handler;

    public BackgroundEventListener() {
        thread = new HandlerThread(getClass().getSimpleName());
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    @Override
    public final void processEvent(final Event event) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                backgroundProcessEvent(event);
            }
        });
    }

    public abstract void backgroundProcessEvent(Event event);

    /**
     * Ends the thread once the events already posted are handled; later events are dropped.
     */
    public void destroyBackgroundThread() {
        thread.quitSafely();
    }
}
