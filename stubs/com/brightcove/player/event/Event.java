/* Stand-in for the Brightcove player SDK (not served): an event with a type and properties. */
package com.brightcove.player.event;

import java.util.HashMap;
import java.util.Map;

/**
 * One event sent through an {@link EventEmitter}.
 */
public class Event {
    public static final String VIDEO = "video";
    public static final String PLAYHEAD_POSITION = "playheadPosition";
    public static final String DURATION = "duration";

    public final Map<String, Object> properties;
    private final String type;

    public Event(String type, Map<String, Object> properties) {
        this.type = type;
        this.properties = properties == null ? new HashMap<String, Object>() : new HashMap<>(properties);
    }

    public String getType() {
        return type;
    }

    /**
     * The property as an int, or -1 when it is missing or not a number.
     */
    public int getIntegerProperty(String key) {
        Object value = properties.get(key);
        return value instanceof Number ? ((Number) value).intValue() : -1;
    }

    @Override
    public String toString() {
        return type + " " + properties;
    }
}
