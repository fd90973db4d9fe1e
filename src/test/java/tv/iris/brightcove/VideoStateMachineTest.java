/*
 * Tests VideoStateMachine by building machines whose callbacks append their names to one shared
 * list, replaying call sequences and comparing the list with the callbacks that should have fired.
 * Calls made in the wrong state must leave no entry, so each expected string checks both the order
 * of callbacks and which calls were dropped.
 */
package tv.iris.brightcove;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.brightcove.player.model.Video;
import com.brightcove.player.model.SourceCollection;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/** The per-video rules that decide which recommendation calls the plug-in makes. */
public class VideoStateMachineTest {

    /**
     * Shared by every machine made in a test, so a test with two machines checks their combined
     * order; JUnit's fresh instance per test empties it between tests.
     */
    private final List<String> calls = new ArrayList<>();

    private VideoStateMachine machine() {
        return new VideoStateMachine.Builder()
                .video(new Video(new HashMap<String, Object>(), Collections.<SourceCollection>emptySet()))
                .onStartVideo(record("play"))
                .on75Percent(record("75"))
                .onComplete(record("complete"))
                .onSkip(new VideoStateMachine.SkipCallback() {
                    @Override
                    public void skip(Video video, int numberOfSkips) {
                        calls.add("skip " + numberOfSkips);
                    }
                })
                .onSkipBack(record("back"))
                .onThumbsUp(record("up"))
                .onThumbsDown(record("down"))
                .build();
    }

    private VideoStateMachine.VideoCallback record(final String name) {
        return new VideoStateMachine.VideoCallback() {
            @Override
            public void run(Video video) {
                calls.add(name);
            }
        };
    }

    @Test
    public void completionCountsOnlyAfter75PercentAndEachStepFiresOnce() {
        VideoStateMachine video = machine();
        // Before play, progress and a skip fire nothing; the second play adds no second entry, and
        // complete before 75 has fired is not counted.
        video.progress(80);
        video.skip(0);
        video.play();
        video.play();
        video.complete();
        video.progress(74);
        // 100 fires 75 once where 74 did not; the repeated 100 adds nothing, and only then does
        // complete count.
        video.progress(100);
        video.progress(100);
        video.complete();
        assertTrue(video.isEnded());
        // After the end a skip is still reported, with its count, while skipBack is not.
        video.skip(2);
        video.skipBack();
        assertEquals("[play, 75, complete, skip 2]", calls.toString());
    }

    @Test
    public void oneVoteAndADislikeEndsTheVideo() {
        VideoStateMachine liked = machine();
        liked.play();
        liked.thumbsUp();
        // After a thumbs up, the dislike fires nothing and does not end the video, as only one
        // vote counts.
        liked.thumbsDown();
        assertFalse(liked.isEnded());

        VideoStateMachine disliked = machine();
        // A dislike before any play fires down and ends the video, after which thumbsUp and play
        // fire nothing; the expected list mixes both machines: play and up from liked, down from
        // disliked.
        disliked.thumbsDown();
        disliked.thumbsUp();
        assertTrue(disliked.isEnded());
        disliked.play();
        assertEquals("[play, up, down]", calls.toString());
    }
}
