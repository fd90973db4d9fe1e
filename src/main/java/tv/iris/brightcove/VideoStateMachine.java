/*
 * Tracks one video's playback and vote so that each reportable event fires its callback at most
 * once. Playback moves from NotStarted to Playing to PlayingBeyond75PC to Completed, and skip,
 * skip-back or thumbs-down move it to Skipped. Each method changes state and runs its callback
 * only from the states it accepts, and silently ignores the call otherwise. The vote is tracked
 * separately and can be cast only once. The Builder defaults every callback to a no-op;
 * buildWithStateMatching carries the video and both states over to new callbacks.
 */
package tv.iris.brightcove;

import com.brightcove.player.model.Video;

/**
 * A state machine representing a video.
 */
final class VideoStateMachine {
    /**
     * No-op defaults let every transition call its callback without a null check.
     */
    private static final VideoCallback NullVideoCallback = new VideoCallback() {
        @Override public void run(Video video) {
        }
    };

    private static final SkipCallback NullSkip = new SkipCallback() {
        @Override public void skip(Video video, int numberOfSkips) {
        }
    };

    public Video getVideo() {
        return video;
    }

    private enum LikeState {NotVoted, Liked, Disliked}

    private enum State {
        NotStarted,
        Playing,
        PlayingBeyond75PC,
        Completed,
        Skipped,
    }

    public interface SkipCallback {
        void skip(Video video, int numberOfSkips);
    }

    public interface VideoCallback {
        void run(Video video);
    }

    /**
     * Builder for a video state machine and its callbacks.
     */
    public static final class Builder {
        private Video video;
        private VideoCallback onPlay = NullVideoCallback;
        private VideoCallback on75Percent = NullVideoCallback;
        private VideoCallback onComplete = NullVideoCallback;
        private SkipCallback onSkip = NullSkip;
        private VideoCallback onSkipBack = NullVideoCallback;
        private VideoCallback onThumbsUp = NullVideoCallback;
        private VideoCallback onThumbsDown = NullVideoCallback;

        public Builder onStartVideo(VideoCallback onStartVideo) {
            this.onPlay = onStartVideo;
            return this;
        }

        public Builder on75Percent(VideoCallback on75Percent) {
            this.on75Percent = on75Percent;
            return this;
        }

        public Builder onComplete(VideoCallback onComplete) {
            this.onComplete = onComplete;
            return this;
        }

        public Builder onSkip(SkipCallback onSkip) {
            this.onSkip = onSkip;
            return this;
        }

        public Builder onSkipBack(VideoCallback onSkipBack) {
            this.onSkipBack = onSkipBack;
            return this;
        }

        public Builder onThumbsUp(VideoCallback onThumbsUp) {
            this.onThumbsUp = onThumbsUp;
            return this;
        }

        public Builder onThumbsDown(VideoCallback onThumbsDown) {
            this.onThumbsDown = onThumbsDown;
            return this;
        }

        public Builder video(Video video) {
            this.video = video;
            return this;
        }

        /**
         * Build a new video state machine.
         */
        public VideoStateMachine build() {
            return new VideoStateMachine(this);
        }

        public VideoStateMachine buildWithStateMatching(VideoStateMachine videoStateMachine) {
            // Sets the builder's video to the existing machine's video, overwriting any video
            // given to this builder.
            return new VideoStateMachine(this, videoStateMachine);
        }
    }

    private final VideoCallback onPlay;
    private final VideoCallback on75Percent;
    private final VideoCallback onComplete;
    private final SkipCallback onSkip;
    private final VideoCallback onSkipBack;
    private final VideoCallback onThumbsUp;
    private final VideoCallback onThumbsDown;

    /**
     * Only play() leaves NotStarted, so progress, complete, skip and skipBack do nothing before
     * playback starts.
     */
    private State state = State.NotStarted;
    private LikeState likeState = LikeState.NotVoted;
    private final Video video;

    private VideoStateMachine(Builder builder) {
        if (builder.video == null) {
            throw new RuntimeException("Null video");
        }
        this.video = builder.video;
        this.onPlay = builder.onPlay;
        this.on75Percent = builder.on75Percent;
        this.onComplete = builder.onComplete;
        this.onSkip = builder.onSkip;
        this.onSkipBack = builder.onSkipBack;
        this.onThumbsUp = builder.onThumbsUp;
        this.onThumbsDown = builder.onThumbsDown;
    }

    /**
     * Build a new state machine and preserve the current state on another state machine.
     */
    private VideoStateMachine(Builder builder, VideoStateMachine currentStateMachine) {
        this(builder.video(currentStateMachine.getVideo()));
        state = currentStateMachine.state;
        likeState = currentStateMachine.likeState;
    }

    public void play() {
        if (state == State.NotStarted) {
            state = State.Playing;
            onPlay.run(video);
        }
    }

    public void progress(int percent) {
        // While Playing, progress(50) does nothing and progress(80) moves on and fires on75Percent
        // once; every later progress call is ignored.
        if (state == State.Playing && percent >= 75) {
            state = State.PlayingBeyond75PC;
            on75Percent.run(video);
        }
    }

    public void complete() {
        // Only a video that passed 75% can complete; complete() while still Playing does nothing.
        // The callback runs before the state changes, so isEnded is still false inside it.
        if (state == State.PlayingBeyond75PC) {
            onComplete.run(video);
            state = State.Completed;
        }
    }

    public void skip(int numberToSkip) {
        // Accepted from any started, unskipped state, including Completed; once Skipped, further
        // skip and skipBack calls are ignored.
        if (state == State.Playing || state == State.PlayingBeyond75PC || state == State.Completed) {
            onSkip.skip(video, numberToSkip);
            state = State.Skipped;
        }
    }

    public void skipBack() {
        if (state == State.Playing || state == State.PlayingBeyond75PC || state == State.Completed) {
            onSkipBack.run(video);
            state = State.Skipped;
        }
    }

    public void thumbsDown() {
        // Marks the video Skipped whatever its playback state, even NotStarted, so isEnded becomes
        // true and later complete, skip and skipBack calls do nothing.
        if (likeState == LikeState.NotVoted) {
            likeState = LikeState.Disliked;
            state = State.Skipped;
            onThumbsDown.run(video);
        }
    }

    public void thumbsUp() {
        // Leaves playback state unchanged; after either vote, neither thumbsUp nor thumbsDown
        // fires again.
        if (likeState == LikeState.NotVoted) {
            likeState = LikeState.Liked;
            onThumbsUp.run(video);
        }
    }

    public boolean isEnded() {
        return state == State.Completed || state == State.Skipped;
    }

    public String getPlatformId() {
        return getVideo().getId();
    }

    @Override
    public String toString() {
        // Shows the current playback state followed by the video's own string form.
        return String.format("Video %s %s", state, video);
    }
}
