/* Stand-in for the Brightcove player SDK (not served): the event names the player emits. */
package com.brightcove.player.event;

/**
 * Names of the player's events.
 */
public final class EventType {
    public static final String DID_PLAY = "didPlay";
    public static final String DID_PAUSE = "didPause";
    public static final String PROGRESS = "progress";
    public static final String COMPLETED = "completed";
    public static final String STOP = "stop";

    private EventType() {
    }
}
