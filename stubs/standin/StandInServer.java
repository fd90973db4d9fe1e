package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.squareup.okhttp.HttpUrl;
import com.squareup.okhttp.mockwebserver.Dispatcher;
import com.squareup.okhttp.mockwebserver.MockResponse;
import com.squareup.okhttp.mockwebserver.MockWebServer;
import com.squareup.okhttp.mockwebserver.RecordedRequest;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Stand-in for the servers the app talks to, which can't be had here: the app's backend (config,
 * accounts, login, video progress, short URLs, collections) and the video platform's playback API
 * (playlists, tag search, single videos). One MockWebServer on 127.0.0.1 answers both, computing
 * each answer from the data files beside this class (config.json, accounts.json,
 * collections.json, catalog.json) and from what it was sent.
 *
 * The user status is a subscription check: a known user has no valid subscription (-1) unless a
 * test's own call to {@link #markSubscribed(String)} says so; it makes no keys.
 */
public class StandInServer extends Dispatcher {

    /** Path under which the playback API answers, as the app's account URL has it. */
    public static final String PLAYBACK_PATH = "/playback/v1/accounts/";

    private final MockWebServer server = new MockWebServer();
    private final JsonObject config;
    private final JsonObject accounts;
    private final JsonObject collections;
    private final JsonObject playlists;
    private final JsonArray videos;
    private final RecommendationApi recommendations;
    private final Map<String, String> sessions = new HashMap<>();
    private final Set<String> subscribed = new HashSet<>();
    private final Map<String, Long> progress = new HashMap<>();
    private final Map<String, String> shortCodes = new HashMap<>();
    private final List<String> mails = new ArrayList<>();
    private boolean down;

    public StandInServer(File dataDir) throws IOException {
        config = read(dataDir, "config.json").getAsJsonObject();
        accounts = read(dataDir, "accounts.json").getAsJsonObject();
        collections = read(dataDir, "collections.json").getAsJsonObject();
        JsonObject catalog = read(dataDir, "catalog.json").getAsJsonObject();
        playlists = catalog.getAsJsonObject("playlists");
        videos = catalog.getAsJsonArray("videos");
        recommendations = new RecommendationApi(videos);
        server.setDispatcher(this);
    }

    /**
     * Starts a server on 127.0.0.1 with the data files of stubs/standin, on a free port.
     */
    public static StandInServer start() throws IOException {
        return start(0);
    }

    public static StandInServer start(int port) throws IOException {
        StandInServer standIn = new StandInServer(new File(System.getProperty("standin.data", "stubs/standin")));
        standIn.server.start(InetAddress.getByName("127.0.0.1"), port);
        return standIn;
    }

    /**
     * Starts the server (port from the first argument, else a free one) and prints the settings
     * that point the app at it.
     */
    public static void main(String[] args) throws IOException {
        StandInServer standIn = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("-Dbrarario.serverUrl=" + standIn.serverUrl()
                + " -Dbrarario.playbackUrl=" + standIn.playbackUrl()
                + " -Diris.api.url=" + standIn.serverUrl());
    }

    private String url(String path) {
        return "http://127.0.0.1:" + server.getPort() + path;
    }

    /** The backend's base URL, with the trailing slash the app's base URL has. */
    public String serverUrl() {
        return url("/");
    }

    /** The playback API's account URL. */
    public String playbackUrl() {
        return url(PLAYBACK_PATH + "standin");
    }

    /** Points the app's base URL settings at this server. */
    public void pointAppHere() {
        System.setProperty("brarario.serverUrl", serverUrl());
        System.setProperty("brarario.playbackUrl", playbackUrl());
        System.setProperty("iris.api.url", serverUrl());
    }

    public void shutdown() throws IOException {
        server.shutdown();
    }

    public int getRequestCount() {
        return server.getRequestCount();
    }

    /** Gives the user a valid subscription. */
    public synchronized void markSubscribed(String email) {
        subscribed.add(email);
    }

    /** While down, every answer is an internal server error. */
    public synchronized void setDown(boolean down) {
        this.down = down;
    }

    /** The mails the backend has sent, as "verify:EMAIL" or "recover:EMAIL". */
    public synchronized List<String> getMailsSent() {
        return new ArrayList<>(mails);
    }

    @Override
    public synchronized MockResponse dispatch(RecordedRequest request) {
        if (down) {
            return error(500, "Internal Server Error");
        }
        HttpUrl url = HttpUrl.parse("http://127.0.0.1" + request.getPath());
        String path = url.encodedPath();
        boolean post = "POST".equals(request.getMethod());
        try {
            // This stub answers playback requests whatever BCOV-Policy header they carry, whereas
            // the real Playback API refuses a request that lacks a valid policy key.
            if (path.startsWith(PLAYBACK_PATH)) {
                return playback(url, path.substring(PLAYBACK_PATH.length()));
            } else if (path.equals("/watch") || path.equals("/next") || path.equals("/update")) {
                return recommendations.dispatch(request);
            } else if (path.equals("/config")) {
                return json(config);
            } else if (path.startsWith("/user/status/")) {
                return status(url.pathSegments().get(2));
            } else if (post && path.equals("/api/user/login")) {
                return login(body(request));
            } else if (post && (path.equals("/user/verifyEmail") || path.equals("/api/user/recover"))) {
                return mail(path.endsWith("recover") ? "recover" : "verify", body(request));
            } else if (path.startsWith("/api/videoProgress/")) {
                return progress(request, url.pathSegments().get(2), post);
            } else if (post && path.startsWith("/videourl/")) {
                return shortUrl(url.pathSegments().get(1));
            } else if (path.startsWith("/getCollectionById/")) {
                return collection(url.pathSegments().get(1), "true".equals(url.queryParameter("expandAll")));
            }
        } catch (RuntimeException e) {
            return error(400, "Bad Request");
        }
        return error(404, "Not Found");
    }

    /** 1 subscribed with a password, 0 subscribed without one, -1 not subscribed, -2 unknown. */
    private MockResponse status(String email) {
        if (email.isEmpty()) {
            return new MockResponse().setResponseCode(204);
        }
        JsonObject account = accounts.getAsJsonObject(email);
        int code = account == null ? -2 : !subscribed.contains(email) ? -1 : account.has("password") ? 1 : 0;
        JsonObject answer = new JsonObject();
        answer.addProperty("statusCode", code);
        return json(answer);
    }

    private MockResponse login(JsonObject body) {
        String email = body.get("email").getAsString();
        JsonObject account = accounts.getAsJsonObject(email);
        if (account == null || !account.has("password")
                || !account.get("password").getAsString().equals(body.get("password").getAsString())) {
            return error(401, "Unauthorized");
        }
        String token = UUID.randomUUID().toString();
        sessions.put(token, email);
        JsonObject answer = new JsonObject();
        answer.addProperty("token", token);
        answer.add("dateCreated", account.get("dateCreated"));
        answer.add("id", account.get("id"));
        return json(answer);
    }

    private MockResponse mail(String kind, JsonObject body) {
        String email = body.get("email").getAsString();
        if (!accounts.has(email)) {
            return error(404, "Not Found");
        }
        mails.add(kind + ":" + email);
        return new MockResponse().setBody("\"sent\"");
    }

    /**
     * Progress is kept per user and video in seconds, as the player sends it, and answered in
     * seconds. A completed video starts again at 0.
     */
    private MockResponse progress(RecordedRequest request, String videoId, boolean post) {
        String auth = request.getHeader("Authorization");
        String email = auth != null && auth.startsWith("Bearer ") ? sessions.get(auth.substring(7)) : null;
        if (email == null) {
            return error(401, "Unauthorized");
        }
        String key = email + "/" + videoId;
        if (post) {
            JsonObject body = body(request);
            progress.put(key, body.has("isCompleted") && body.get("isCompleted").getAsBoolean()
                    ? 0L : body.get("progress").getAsLong());
        } else if (!progress.containsKey(key)) {
            return error(404, "Not Found");
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("videoId", videoId);
        answer.add("userId", accounts.getAsJsonObject(email).get("id"));
        answer.addProperty("progress", Double.toString(progress.get(key)));
        return json(answer);
    }

    /** The same video keeps the same short code. */
    private MockResponse shortUrl(String videoId) {
        String code = shortCodes.get(videoId);
        if (code == null) {
            code = Integer.toString(shortCodes.size() + 1, 36);
            shortCodes.put(videoId, code);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("url", url("/v/" + code));
        answer.addProperty("long_url", serverUrl() + "video/" + videoId);
        return json(answer);
    }

    /** Without expandAll, the children of a collection come without their own children. */
    private MockResponse collection(String id, boolean expandAll) {
        JsonObject item = collections.getAsJsonObject(id);
        if (item == null) {
            return error(404, "Not Found");
        }
        item = item.deepCopy();
        if (!expandAll && item.has("items")) {
            for (JsonElement child : item.getAsJsonArray("items")) {
                child.getAsJsonObject().remove("items");
            }
        }
        return json(item);
    }

    /** ACCOUNT/playlists/ID, ACCOUNT/videos?q=tags:A,B&limit=N&sort=[-]FIELD and ACCOUNT/videos/ID. */
    private MockResponse playback(HttpUrl url, String rest) {
        String[] parts = rest.split("/");
        List<JsonObject> found = new ArrayList<>();
        // For a playlist this stub answers only the videos and a count, whereas the real API also
        // returns the playlist's own fields, such as its id and name.
        if (parts.length == 3 && parts[1].equals("playlists")) {
            JsonArray ids = playlists.getAsJsonArray(parts[2]);
            if (ids == null) {
                return error(404, "Not Found");
            }
            for (JsonElement id : ids) {
                found.add(video(id.getAsString()));
            }
        } else if (parts.length == 3 && parts[1].equals("videos")) {
            JsonObject video = video(parts[2]);
            return video == null ? error(404, "Not Found") : json(absolute(video));
        } else if (parts.length == 2 && parts[1].equals("videos")) {
            found = search(url.queryParameter("q"));
            sort(found, url.queryParameter("sort"));
        } else {
            return error(404, "Not Found");
        }
        // With no limit parameter this stub returns every match, whereas the real API caps a
        // search at a default page size of 20 videos.
        String limit = url.queryParameter("limit");
        if (limit != null && found.size() > Integer.parseInt(limit)) {
            found = found.subList(0, Integer.parseInt(limit));
        }
        JsonObject answer = new JsonObject();
        JsonArray list = new JsonArray();
        for (JsonObject video : found) {
            list.add(absolute(video));
        }
        answer.add("videos", list);
        // In this stub, count is the number of videos left after the limit is applied, whereas the
        // real API's search count is the total number of matches.
        answer.addProperty("count", found.size());
        return json(answer);
    }

    /** "tags:a,b" matches a video with any of the tags; other text matches name or description. */
    private List<JsonObject> search(String q) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : videos) {
            JsonObject video = e.getAsJsonObject();
            if (q == null) {
                found.add(video);
            } else if (q.startsWith("tags:")) {
                for (String tag : q.substring(5).split(",")) {
                    if (video.getAsJsonArray("tags").contains(new JsonPrimitive(tag))) {
                        found.add(video);
                        break;
                    }
                }
            } else if ((text(video, "name") + " " + text(video, "description")).toLowerCase().contains(q.toLowerCase())) {
                found.add(video);
            }
        }
        return found;
    }

    private static void sort(List<JsonObject> found, String sort) {
        if (sort == null || sort.isEmpty()) {
            return;
        }
        final boolean descending = sort.startsWith("-");
        final String field = descending ? sort.substring(1) : sort;
        Collections.sort(found, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                int order = a.get(field).getAsJsonPrimitive().isNumber()
                        ? Double.compare(a.get(field).getAsDouble(), b.get(field).getAsDouble())
                        : text(a, field).compareTo(text(b, field));
                return descending ? -order : order;
            }
        });
    }

    /** Image and media paths in catalog.json are on this server. */
    private JsonObject absolute(JsonObject video) {
        video = video.deepCopy();
        for (String field : new String[]{"thumbnail", "poster"}) {
            if (video.has(field)) {
                video.addProperty(field, url(video.get(field).getAsString()));
            }
        }
        for (JsonElement source : video.getAsJsonArray("sources")) {
            JsonObject o = source.getAsJsonObject();
            o.addProperty("src", url(o.get("src").getAsString()));
        }
        return video;
    }

    private JsonObject video(String id) {
        for (JsonElement e : videos) {
            if (id.equals(e.getAsJsonObject().get("id").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static String text(JsonObject o, String field) {
        JsonElement e = o.get(field);
        return e == null || e instanceof JsonNull ? "" : e.getAsString();
    }

    private static JsonObject body(RecordedRequest request) {
        return new JsonParser().parse(request.getBody().readUtf8()).getAsJsonObject();
    }

    private static MockResponse json(JsonElement body) {
        return new MockResponse().setHeader("Content-Type", "application/json; charset=utf-8")
                .setBody(body.toString());
    }

    private static MockResponse error(int code, String message) {
        return new MockResponse().setResponseCode(code).setStatus("HTTP/1.1 " + code + " " + message)
                .setBody("{\"message\":\"" + message + "\"}");
    }

    private static JsonElement read(File dir, String name) throws IOException {
        return new JsonParser().parse(new String(Files.readAllBytes(new File(dir, name).toPath()), StandardCharsets.UTF_8));
    }
}
