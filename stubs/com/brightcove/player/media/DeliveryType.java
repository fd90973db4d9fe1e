/* Stand-in for the Brightcove player SDK (not served). */
package com.brightcove.player.media;

/**
 * How a source is delivered.
 */
public enum DeliveryType {
    /**
     * This stub has only MP4 and HLS; the SDK's enum also has other types, such as DASH.
     */
    MP4,
    HLS
}
