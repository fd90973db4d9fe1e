/* Stand-in for the Brightcove player SDK (not served): the fragment base that owns a video view. */
package com.brightcove.player.view;

import android.support.v4.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Holds {@link #brightcoveVideoView}. A subclass may set it from its own layout before calling
 * {@link #onCreateView}; otherwise a bare view is made. The video pauses with the fragment and
 * stops when it is destroyed.
 */
public class BrightcovePlayerFragment extends Fragment {
    protected BaseVideoView brightcoveVideoView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (brightcoveVideoView == null) {
            brightcoveVideoView = new BrightcoveExoPlayerVideoView(getActivity());
        }
        return brightcoveVideoView;
    }

    @Override
    public void onPause() {
        super.onPause();
        brightcoveVideoView.pause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (brightcoveVideoView != null) {
            brightcoveVideoView.stopPlayback();
        }
    }

    public BaseVideoView getBrightcoveVideoView() {
        return brightcoveVideoView;
    }
}
