/* Stand-in for the Brightcove player SDK (not served): one playable address of a video. */
package com.brightcove.player.model;

import com.brightcove.player.media.DeliveryType;

/**
 * A URL or file path and how it is delivered.
 */
public class Source {
    private final String url;
    private final DeliveryType deliveryType;

    public Source(String url, DeliveryType deliveryType) {
        this.url = url;
        this.deliveryType = deliveryType;
    }

    public String getUrl() {
        return url;
    }
}
