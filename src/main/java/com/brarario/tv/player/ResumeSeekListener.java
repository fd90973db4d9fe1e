/*
 * Seeks a video view to the position saved for a video once playback has started. The constructor
 * starts fetching the saved position and registers one-shot listeners for the first play and for
 * stop. Whichever of the fetch result and the play event arrives second triggers seekIfReady,
 * which seeks only when both have happened and the position is above zero. A stop cancels a fetch
 * that is still running.
 */
package com.brarario.tv.player;

import com.brightcove.player.event.Event;
import com.brightcove.player.event.EventEmitter;
import com.brightcove.player.event.EventListener;
import com.brightcove.player.event.EventType;
import com.brightcove.player.view.BaseVideoView;
import com.brarario.tv.network.videocloud.VideoProgressCallback;
import com.brarario.tv.network.videocloud.VideoProgressManager;

import java.lang.ref.WeakReference;

import rx.Subscription;

public class ResumeSeekListener implements EventListener {

    private Subscription pendingRequest;
    /**
     * Weak, so a pending fetch does not keep the view alive; if the view is gone, the seek is
     * dropped.
     */
    private WeakReference<BaseVideoView> videoViewRef;
    private int seekPosition = 0;
    private boolean playStarted = false;
    private boolean positionLoaded = false;

    public ResumeSeekListener(BaseVideoView videoView, EventEmitter eventEmitter, String videoId) {
        super();
        videoViewRef = new WeakReference<>(videoView);
        eventEmitter.once(EventType.DID_PLAY, this);
        eventEmitter.once(EventType.STOP, new EventListener() {
            @Override
            public void processEvent(Event event) {
                if (pendingRequest != null) {
                    pendingRequest.unsubscribe();
                }
            }
        });

        pendingRequest = VideoProgressManager.getInstance().fetchVideoProgress(videoId, new VideoProgressCallback() {
            @Override
            public void onProgress(int position) {
                positionLoaded = true;
                seekPosition = position;
                seekIfReady();
            }
        });
    }

    @Override
    public void processEvent(Event event) {
        playStarted = true;
        seekIfReady();
    }

    private void seekIfReady() {
        // A saved position of 0 or less means there is nothing to resume.
        if (playStarted && positionLoaded && seekPosition > 0) {
            BaseVideoView videoView = videoViewRef.get();
            if (videoView != null) {
                // Seek to position
                videoView.seekTo(seekPosition);
            }
        }
    }
}
