/* Stand-in for the Brightcove player SDK (not served): looks videos up in the playback API. */
package com.brightcove.player.edge;

import android.os.Handler;
import android.os.Looper;

import com.brightcove.player.event.EventEmitter;
import com.brightcove.player.media.DeliveryType;
import com.brightcove.player.model.Source;
import com.brightcove.player.model.SourceCollection;
import com.brightcove.player.model.Video;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Fetches {@code <baseUrl>/accounts/<account>/videos/<id>} with the policy key in the
 * BCOV-Policy header, on a background thread, and answers the listener on the main thread.
 */
public class Catalog {
    private final String accountId;
    private final String policyKey;
    private final String baseUrl;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * This stub ignores the event emitter, so a lookup sends nothing through it, whereas the SDK's
     * Catalog takes it in order to emit its own events on it.
     */
    public Catalog(EventEmitter eventEmitter, String accountId, String policyKey, String baseUrl) {
        this.accountId = accountId;
        this.policyKey = policyKey;
        this.baseUrl = baseUrl;
    }

    public void findVideoByID(final String videoId, final VideoListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final Video video = toVideo(new JSONObject(get(baseUrl + "/accounts/" + accountId + "/videos/" + videoId)));
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onVideo(video);
                        }
                    });
                } catch (final Exception e) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onError(String.valueOf(e.getMessage()));
                        }
                    });
                }
            }
        }, "catalog").start();
    }

    private String get(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestProperty("BCOV-Policy", policyKey);
            if (connection.getResponseCode() != 200) {
                throw new Exception("HTTP " + connection.getResponseCode() + " for video lookup");
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }

    /**
     * Top-level fields become properties; each entry of "sources" becomes a source.
     */
    private static Video toVideo(JSONObject json) throws Exception {
        Map<String, Object> properties = new HashMap<>();
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            Object value = json.get(key);
            if (!(value instanceof JSONObject || value instanceof JSONArray) && value != JSONObject.NULL) {
                properties.put(key, value);
            }
        }
        if (json.has("description")) {
            properties.put(Video.Fields.SHORT_DESCRIPTION, json.getString("description"));
        }
        Set<SourceCollection> collections = new HashSet<>();
        JSONArray sources = json.optJSONArray("sources");
        for (int i = 0; sources != null && i < sources.length(); i++) {
            JSONObject source = sources.getJSONObject(i);
            DeliveryType type = source.optString("src").endsWith(".m3u8") ? DeliveryType.HLS : DeliveryType.MP4;
            collections.add(new SourceCollection(new Source(source.optString("src"), type), type));
        }
        return new Video(properties, collections);
    }
}
