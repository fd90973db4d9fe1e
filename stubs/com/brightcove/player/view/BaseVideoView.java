/* Stand-in for the Brightcove player SDK (not served): a video view that decodes nothing. It keeps
 * a playlist and a playhead that advances on the main looper, emitting the player's events. */
package com.brightcove.player.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.brightcove.player.event.Event;
import com.brightcove.player.event.EventEmitter;
import com.brightcove.player.event.EventType;
import com.brightcove.player.mediacontroller.BrightcoveMediaController;
import com.brightcove.player.model.Video;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Plays the current playlist entry: DID_PLAY on start, PROGRESS every second of play, DID_PAUSE on
 * pause, COMPLETED when the playhead reaches the duration, STOP on stopPlayback. Positions are in
 * milliseconds.
 */
public class BaseVideoView extends FrameLayout {
    static final int PROGRESS_INTERVAL = 1000;

    private final EventEmitter eventEmitter = new EventEmitter();
    private final List<Video> playlist = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int currentIndex = -1;
    private int position;
    private boolean playing;
    private BrightcoveMediaController mediaController;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            int duration = getDuration();
            position += PROGRESS_INTERVAL;
            if (duration > 0 && position >= duration) {
                position = duration;
                playing = false;
                emit(EventType.PROGRESS);
                emit(EventType.COMPLETED);
            } else {
                emit(EventType.PROGRESS);
                handler.postDelayed(this, PROGRESS_INTERVAL);
            }
        }
    };

    public BaseVideoView(Context context) {
        super(context);
    }

    public BaseVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EventEmitter getEventEmitter() {
        return eventEmitter;
    }

    /**
     * Appends to the playlist; the first video added becomes the current one.
     */
    public void add(Video video) {
        playlist.add(video);
        if (currentIndex < 0) {
            currentIndex = 0;
        }
    }

    public List<Video> getList() {
        return playlist;
    }

    /**
     * Makes another entry current, stopping the playhead at its start.
     */
    public void setCurrentIndex(int index) {
        halt();
        currentIndex = index;
        position = 0;
    }

    public Video getCurrentVideo() {
        return currentIndex >= 0 && currentIndex < playlist.size() ? playlist.get(currentIndex) : null;
    }

    /**
     * Emits DID_PLAY at once and runs the playhead itself; in the SDK, start() emits PLAY, and
     * DID_PLAY follows only when the playback component has started.
     */
    public void start() {
        if (playing || getCurrentVideo() == null) {
            return;
        }
        if (getDuration() > 0 && position >= getDuration()) {
            position = 0;
        }
        playing = true;
        emit(EventType.DID_PLAY);
        handler.postDelayed(tick, PROGRESS_INTERVAL);
    }

    /**
     * Emits DID_PAUSE directly as well, where the SDK's pause() emits PAUSE first.
     */
    public void pause() {
        if (playing) {
            halt();
            emit(EventType.DID_PAUSE);
        }
    }

    /**
     * Only moves the playhead, with no event; the SDK's seekTo emits SEEK_TO for the playback
     * component to act on.
     */
    public void seekTo(int position) {
        this.position = position;
    }

    public void stopPlayback() {
        halt();
        emit(EventType.STOP);
    }

    public boolean isPlaying() {
        return playing;
    }

    public int getCurrentPosition() {
        return position;
    }

    /**
     * The current video's duration in milliseconds, -1 when unknown.
     */
    public int getDuration() {
        Video video = getCurrentVideo();
        return video == null ? -1 : video.getDuration();
    }

    public void setMediaController(BrightcoveMediaController mediaController) {
        this.mediaController = mediaController;
    }

    private void halt() {
        playing = false;
        handler.removeCallbacks(tick);
    }

    private void emit(String type) {
        Map<String, Object> properties = new HashMap<>();
        properties.put(Event.VIDEO, getCurrentVideo());
        properties.put(Event.PLAYHEAD_POSITION, position);
        properties.put(Event.DURATION, getDuration());
        eventEmitter.emit(type, properties);
    }
}
