package com.brarario.tv.search;

import android.content.Context;

import rx.Subscription;

import com.brarario.tv.network.ItemsCallback;
import com.brarario.tv.network.VideoRepository;
import com.brarario.tv.adapters.UrlBuilder;

/**
 * Sends search requests for the listener and cancels any unfinished earlier one before starting a
 * new request.
 */
public class SearchLoader {

    private Context context;
    private ItemsCallback listener;
    private Subscription currentRequest;
    private String lastQuery;
    private long lastQueryTime;

    public SearchLoader(ItemsCallback listener, Context context) {
        this.listener = listener;
        this.context = context;
    }

    /**
     * Sends a search request for the given query, returning true if a new request was sent
     * and false if the load call was ignored.
     *
     * @param query The query text to perform a search for.
     * @return <code>true</code> if a new request was sent and <code>false</code> if the request was
     * ignored.
     */
    public boolean load(String query) {
        String searchUrl = UrlBuilder.buildSearchUrl(query);

        // Throttle the requests as search is performed while typing
        boolean sendRequest = true;
        // The same query within 500 ms of the last sent one is dropped. Sent at t=1000, a repeat
        // at t=1400 is ignored and one at t=1600 is sent. Different text is always sent.
        if (query.equals(lastQuery) && System.currentTimeMillis() - lastQueryTime <= 500L) {
            sendRequest = false;
        } else {
            // The time is recorded only when a request goes out, so the window counts from the
            // last sent query.
            lastQueryTime = System.currentTimeMillis();
            lastQuery = query;
            if (currentRequest != null && !currentRequest.isUnsubscribed()) {
                currentRequest.unsubscribe();
            }

            currentRequest = (new VideoRepository(context, listener)).loadCloudItems(searchUrl, null);
        }
        return sendRequest;
    }
}
