/*
 * Builds playback API request URLs on an account base URL that a system property can override. A
 * query with a playlist id asks for that playlist; otherwise its text asks for videos filtered by
 * one tags token, with a limit and optional sort. A free-text search asks for videos matching the
 * whole string.
 */
package com.brarario.tv.adapters;

import android.net.Uri;
import android.text.TextUtils;

import com.brarario.tv.data.model.Query;

public class UrlBuilder {

    /**
     * System property that points the playback API at another server, such as the stand-in.
     */
    public static final String PLAYBACK_URL_PROPERTY = "brarario.playbackUrl";

    public static String accountUrl() {
        // Each build call reads the property afresh, so setting it later still takes effect.
        return System.getProperty(PLAYBACK_URL_PROPERTY, "https://edge.api.brightcove.com/playback/v1/accounts/YOUR_ACCOUNT_ID");
    }

    public static String buildQueryUrl(Query query) {
        Uri.Builder builder = Uri.parse(accountUrl()).buildUpon();

        // The playlist id wins, so the query text, limit and sort are then ignored; with neither
        // id nor text only the base URL is returned.
        if (!TextUtils.isEmpty(query.getPlaylistId())) {
            builder.appendEncodedPath("playlists/" + query.getPlaylistId());
            builder.appendQueryParameter("limit", "100");
            com.brightcove.a.b_2.a("getPlaylist called with playlist id = %s", query.getPlaylistId());
        } else if (!TextUtils.isEmpty(query.getQuery())) {
            builder.appendEncodedPath("videos");
            // only the first "tags" term is used as the search query
            for (String s : query.getQuery().split(" ")) {
                // If no token starts with "tags", no q parameter is added, so the request is not
                // filtered by text.
                if (s.startsWith("tags")) {
                    builder.appendQueryParameter("q", s);
                    break;
                }
            }
            // A limit of zero or below falls back to 100.
            if (query.getLimit() > 0) {
                builder.appendQueryParameter("limit", Integer.toString(query.getLimit()));
            } else {
                builder.appendQueryParameter("limit", "100");
            }
            if (!TextUtils.isEmpty(query.getSort())) {
                builder.appendQueryParameter("sort", query.getSort());
            }
        }

        return builder.toString();
    }

    public static String buildSearchUrl(String query) {
        Uri.Builder builder = Uri.parse(accountUrl()).buildUpon();

        builder.appendEncodedPath("videos");
        builder.appendQueryParameter("q", query);
        builder.appendQueryParameter("limit", "100");
        return builder.toString();
    }

}
