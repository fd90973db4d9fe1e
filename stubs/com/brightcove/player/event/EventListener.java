/* Stand-in for the Brightcove player SDK (not served). */
package com.brightcove.player.event;

/**
 * Receives events from an {@link EventEmitter}.
 */
public interface EventListener {
    void processEvent(Event event);
}
