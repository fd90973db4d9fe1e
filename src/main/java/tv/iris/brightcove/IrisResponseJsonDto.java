package tv.iris.brightcove;

import java.util.ArrayList;

/**
 * Response from iris: the next recommendations, the experience id and a success flag.
 */
final class IrisResponseJsonDto {
    /**
     * These fields are never assigned in this class, so values can only arrive from the response
     * JSON by field name. Any of them may be null.
     */
    private ArrayList<RecommendationJsonDto> next;
    private String experience;
    private String success;

    public ArrayList<RecommendationJsonDto> getNext() {
        return next;
    }

    public String getExperience() {
        return experience;
    }

    public String getSuccess() {
        return success;
    }

    @Override
    public String toString() {
        return "ClassPojo [next = " + next + ", experience = " + experience + ", success = " + success + "]";
    }
}
