/*
 * Three read-only string accessors are all that a recommendation exposes to listeners.
 */
package tv.iris.brightcove;

/**
 * One recommended video, as handed to a {@link IrisBrightCoveRecommendationPlugin.RecommendationsListener}.
 */
public interface Recommendation {
    String getPlatformId();

    String getImage_url();

    String getTitle();
}
