/*
 * Saves how far a Brightcove video has been played so that it can be resumed later. The
 * constructor subscribes this listener to pause, progress and stop events and keeps the tokens it
 * gets back. backgroundProcessEvent takes the video id and duration from the first event that
 * carries a video. It then sends each playhead position through handleProgress or updatePosition
 * to saveRecord, which passes it to VideoProgressManager. Progress saves are spaced by
 * lastUpdateTime, and once 95% is reached the record is marked completed with -1 and later
 * positions are no longer saved.
 */
package com.brarario.tv.player;

import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import com.brightcove.a.b_2;
import com.brightcove.player.event.BackgroundEventListener;
import com.brightcove.player.event.Event;
import com.brightcove.player.event.EventEmitter;
import com.brightcove.player.event.EventType;
import com.brightcove.player.model.Video;
import com.brarario.tv.network.videocloud.VideoProgressManager;

import java.lang.ref.WeakReference;

import rx.Subscription;

public class PlaybackPositionListener extends BackgroundEventListener {

    /**
     * Held weakly so this listener does not keep the emitter alive; it is only needed to turn the
     * listeners off for a video whose duration is -1.
     */
    private WeakReference<EventEmitter> emitterRef;
    /**
     * Holds only the latest save request, because each saveRecord replaces it, so a stop can
     * cancel only the most recent one.
     */
    private Subscription request;
    private String videoId;
    /**
     * Starts at 0, so the first progress event with a positive position is saved at once.
     */
    private long lastUpdateTime;
    private int duration;
    private boolean completed = false;
    /**
     * Maps each token returned by on() to its event type, which is the pair that off() needs.
     */
    private SparseArray<String> eventNames = new SparseArray<>(3);

    public PlaybackPositionListener(EventEmitter eventEmitter) {
        super();
        eventNames.append(eventEmitter.on(EventType.DID_PAUSE, this), EventType.DID_PAUSE);
        eventNames.append(eventEmitter.on(EventType.PROGRESS, this), EventType.PROGRESS);
        eventNames.append(eventEmitter.on(EventType.STOP, this), EventType.STOP);
        emitterRef = new WeakReference<>(eventEmitter);
    }

    @Override
    public void backgroundProcessEvent(Event event) {

        if (EventType.STOP.equals(event.getType())) {

            // Cleanup the event listener
            destroyBackgroundThread();

            if (request != null) {
                request.unsubscribe();
            }

            return;
        }

        // Runs until a video has been found; after that, events skip this block.
        if (TextUtils.isEmpty(videoId)) {
            Video video = (Video) event.properties.get(Event.VIDEO);
            if (video != null) {
                videoId = video.getId();
	            duration = video.getDuration();
                b_2.a("Video ID: %s, duration: %d", videoId, duration);
                EventEmitter emitter = emitterRef.get();
                // A duration of -1 cannot be resumed, so all three listeners are removed, but the
                // current event still falls through to the position handling below.
                if (duration == -1 && emitter != null) {
                    for (int i = 0; i < eventNames.size(); i++) {
                        // If duration is -1, we don't need to keep listening as we can't resume it later.
                        b_2.a("Turning off event emitter for %s, %d", eventNames.valueAt(i), eventNames.keyAt(i));
                        emitter.off(eventNames.valueAt(i), eventNames.keyAt(i));
                    }
                    // Cleanup the event listener
                    destroyBackgroundThread();

                    if (request != null) {
                        request.unsubscribe();
                    }
                } else {
                    b_2.a("Not cancelling events.");
                    b_2.a("Duration is %d", duration);
                    b_2.a("EventEmitter is %s", emitter == null ? "null" : "something");
                }
            }
        }

        int position = event.getIntegerProperty(Event.PLAYHEAD_POSITION);

        // A position of 0 is never saved.
        if (position > 0) {

            // Report position every 10 seconds if less than 95% viewed
            if (EventType.PROGRESS.equals(event.getType())) {
                handleProgress(position);
                Log.d("vcs", "handleProgress event at position: " + position);
            } else {
                Log.d("vcs", "should fire update event here at position: " + position);
                updatePosition(position);
            }
        }

    }

    private void handleProgress(int position) {

        if (duration > 0) {
            // Integer percentage: with a duration of 600000, position 570000 gives 95 and
            // completes, while 569999 gives 94 and counts as ordinary progress.
            if (position * 100 / duration >= 95) {
                if (!completed) {
                    b_2.a("removing VCS position");

                    markCompleted();
                }
            } else {

                // Whole seconds since the last save, so a save at 40.2 s followed by an event at
                // 49.9 s gives 9 and is skipped.
                int elapsedTime = (int) ((System.currentTimeMillis() - lastUpdateTime) / 1000);

                // 10 seconds
                if (elapsedTime >= 10) {
                    updatePosition(position);
                }
            }
        }
    }

    private void updatePosition(int position) {
        // After markCompleted, pauses and progress no longer overwrite the -1 marker.
        if (!completed) {
            saveRecord(position);
            lastUpdateTime = System.currentTimeMillis();
            Log.d("vcs", "update(" + position + ") called");
        }
    }

    private void markCompleted() {
        completed = true;
        saveRecord(-1);
    }

    private void saveRecord(int position) {
        // Positive positions are divided by 1000, so 45500 becomes 45; the -1 completion marker is
        // sent unchanged.
        if (position >= 0) {
            position /= 1000;
        }
        b_2.a("Updating record with position of %d", position);
        request = VideoProgressManager.getInstance().updateVideoProgress(videoId, position);
    }
}
