/* Stand-in for the Brightcove player SDK (not served): the sources of one delivery type. */
package com.brightcove.player.model;

import com.brightcove.player.media.DeliveryType;

import java.util.Collections;
import java.util.Set;

/**
 * Sources of a video that share a delivery type.
 */
public class SourceCollection {
    private final Set<Source> sources;
    private final DeliveryType deliveryType;

    public SourceCollection(Source source, DeliveryType deliveryType) {
        this.sources = Collections.singleton(source);
        this.deliveryType = deliveryType;
    }

    public Set<Source> getSources() {
        return sources;
    }
}
