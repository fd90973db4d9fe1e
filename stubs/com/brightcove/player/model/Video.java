/* Stand-in for the Brightcove player SDK (not served): a video's properties and sources. */
package com.brightcove.player.model;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * A playable video. Its properties are kept under the {@link Fields} names; the duration is in
 * milliseconds, -1 when unknown.
 */
public class Video {
    private final Map<String, Object> properties;
    private final Set<SourceCollection> sourceCollections;

    public Video(Map<String, Object> properties, Set<SourceCollection> sourceCollections) {
        this.properties = new HashMap<>(properties);
        this.sourceCollections = new HashSet<>(sourceCollections);
    }

    public String getId() {
        return getStringProperty(Fields.ID);
    }

    public int getDuration() {
        Object duration = properties.get(Fields.DURATION);
        return duration instanceof Number ? ((Number) duration).intValue() : -1;
    }

    public String getStringProperty(String key) {
        Object value = properties.get(key);
        return value == null ? null : value.toString();
    }

    public Map<String, Object> getProperties() {
        return properties;
    }

    public Set<SourceCollection> getSourceCollections() {
        return sourceCollections;
    }

    @Override
    public String toString() {
        return "Video " + getId() + " " + getStringProperty(Fields.NAME);
    }

    /**
     * Property names.
     */
    public static final class Fields {
        public static final String ID = "id";
        public static final String NAME = "name";
        public static final String DURATION = "duration";
        public static final String STILL_IMAGE_URI = "stillImageUri";
        public static final String SHORT_DESCRIPTION = "shortDescription";

        private Fields() {
        }
    }
}
