/*
 * Collects behavior flags for one video in a map, then sendUpdate turns them into a GET request to
 * the base URL plus the update path, with the experience and one behavior[key]=value parameter per
 * flag. The request goes on a Volley queue; a successful response runs the optional callback, and
 * a failure is only logged. queue must be set before sendUpdate, since update adds the request to
 * it directly.
 */
package tv.iris.brightcove;

import android.net.Uri;
import android.util.Log;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * A fluent api for sending off an update to iris.
 */
final class UpdateCallBuilder {
    private static final String TAG = "IRIS_UPDATE";

    /**
     * Keyed by behavior name, so setting the same behavior twice keeps only the last value.
     */
    private final Map<String, String> behaviors = new HashMap<>();
    private final Uri.Builder urlBuilder;
    private String experience;
    private RequestQueue queue;
    private Runnable postSuccessfulCallBack;

    UpdateCallBuilder(Uri.Builder baseUrl) {
        urlBuilder = baseUrl;
    }

    public void sendUpdate() {
        update(behaviors, postSuccessfulCallBack);
    }

    private void update(Map<String, String> additionalBehaviors, final Runnable callback) {
        // Appends to the builder given to the constructor rather than to a copy.
        Uri.Builder builder = urlBuilder.appendPath("update")
                .appendQueryParameter("experience", experience);

        for (Map.Entry<String, String> behavior : additionalBehaviors.entrySet()) {
            // Each flag becomes a parameter such as behavior[play]=1. HashMap order is not fixed,
            // so the order of the parameters can vary between calls.
            builder.appendQueryParameter("behavior[" + behavior.getKey() + "]", behavior.getValue());
        }

        String updateUrl = builder.build().toString();
        Log.d(TAG, updateUrl);

        StringRequest request = new StringRequest(updateUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d(TAG, "Update call success");

                        if (callback != null) {
                            // Runs only on a successful response; on an error nothing beyond the
                            // log happens.
                            callback.run();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e(TAG, "Update call failed: " + error.toString());
                    }
                });

        queue.add(request);
    }

    public UpdateCallBuilder play() {
        behaviors.put("play", "1");
        return this;
    }

    public UpdateCallBuilder percentage(int percentage) {
        // Dividing by 100f keeps the fraction: percentage(75) gives 0.75, formatted as "0.75".
        // Locale.US keeps a dot as the decimal separator whatever the device locale.
        behaviors.put("percentage_watched", String.format(Locale.US, "%.2f", percentage / 100f));
        return this;
    }

    public UpdateCallBuilder completedVideo() {
        // Sets percentage_watched to "1.00", replacing any earlier percentage on this builder.
        percentage(100);
        behaviors.put("video_complete", "1");
        behaviors.put("next_auto", "1");
        return this;
    }

    public UpdateCallBuilder skipVideo() {
        behaviors.put("next", "1");
        return this;
    }

    public UpdateCallBuilder thumbsUp() {
        behaviors.put("thumbs_up", "1");
        return this;
    }

    public UpdateCallBuilder thumbsDown() {
        behaviors.put("thumbs_down", "1");
        return this;
    }

    public UpdateCallBuilder onSuccessfulUpdate(Runnable runnable) {
        postSuccessfulCallBack = runnable;
        return this;
    }

    public UpdateCallBuilder queue(RequestQueue irisApiRequestQueue) {
        queue = irisApiRequestQueue;
        return this;
    }

    public UpdateCallBuilder experience(String experience) {
        this.experience = experience;
        return this;
    }
}
