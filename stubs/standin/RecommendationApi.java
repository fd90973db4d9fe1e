/*
 * Stand-in for the recommendation API (not available here): answers watch, next and update from
 * the playback API's video catalog and from the behaviours it was sent.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.squareup.okhttp.HttpUrl;
import com.squareup.okhttp.mockwebserver.MockResponse;
import com.squareup.okhttp.mockwebserver.RecordedRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * {@code /watch} opens an experience and {@code /next} continues one; both answer up to
 * {@code number} catalog videos in catalog order, starting at {@code platform_id} and leaving out
 * those disliked or completed in the experience. {@code /update} records a thumbs down or a
 * completion for {@code platform_id}.
 */
public final class RecommendationApi {
    private final List<JsonObject> catalog = new ArrayList<>();
    private final Map<String, Set<String>> excludedByExperience = new HashMap<>();

    public RecommendationApi(JsonArray videos) {
        for (JsonElement video : videos) {
            catalog.add(video.getAsJsonObject());
        }
    }

    /**
     * The answer to a request for {@code /watch}, {@code /next} or {@code /update}.
     */
    public synchronized MockResponse dispatch(RecordedRequest request) {
        HttpUrl url = HttpUrl.parse("http://127.0.0.1" + request.getPath());
        String path = url.encodedPath();
        JsonObject answer = new JsonObject();
        String experience = url.queryParameter("experience");
        if (path.equals("/watch")) {
            experience = "experience-" + (excludedByExperience.size() + 1);
            excludedByExperience.put(experience, new HashSet<String>());
            answer.addProperty("experience", experience);
        }
        Set<String> excluded = excludedByExperience.get(experience);
        if (excluded == null) {
            return new MockResponse().setResponseCode(404).setBody("{\"success\":\"false\"}");
        }
        String platformId = url.queryParameter("platform_id");
        if (path.equals("/update")) {
            if ("1".equals(url.queryParameter("behavior[thumbs_down]"))
                    || "1".equals(url.queryParameter("behavior[video_complete]"))) {
                excluded.add(platformId);
            }
        } else {
            answer.add("next", recommend(platformId, excluded, Integer.parseInt(url.queryParameter("number"))));
        }
        answer.addProperty("success", "true");
        return new MockResponse().setHeader("Content-Type", "application/json").setBody(answer.toString());
    }

    private JsonArray recommend(String platformId, Set<String> excluded, int number) {
        int start = 0;
        for (int i = 0; i < catalog.size(); i++) {
            if (catalog.get(i).get("id").getAsString().equals(platformId)) {
                start = i;
            }
        }
        JsonArray next = new JsonArray();
        for (int i = 0; i < catalog.size() && next.size() < number; i++) {
            JsonObject video = catalog.get((start + i) % catalog.size());
            String id = video.get("id").getAsString();
            if (!excluded.contains(id)) {
                JsonObject recommendation = new JsonObject();
                recommendation.addProperty("platform", "brightcove");
                recommendation.addProperty("platform_id", id);
                recommendation.addProperty("title", video.has("name") ? video.get("name").getAsString() : null);
                recommendation.addProperty("image_url", video.has("poster") ? video.get("poster").getAsString() : null);
                next.add(recommendation);
            }
        }
        return next;
    }
}
