/*
 * Adapts the observable's Observer callback to the plug-in's RecommendationsListener. Each update
 * forwards the list it receives, unfiltered, to the listener fixed at construction.
 */
package tv.iris.brightcove;

import java.util.List;

/**
 * Passes each new recommendation list on to a host's listener.
 */
final class RecommendationObserver implements RecommendationObservable.Observer {
    private final IrisBrightCoveRecommendationPlugin.RecommendationsListener listener;

    RecommendationObserver(IrisBrightCoveRecommendationPlugin.RecommendationsListener listener) {
        this.listener = listener;
    }

    @Override
    public void update(List<Recommendation> list) {
        listener.onRecommendationsChange(list);
    }
}
