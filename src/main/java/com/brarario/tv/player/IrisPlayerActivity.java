/*
 * Hosts a full-screen player fragment that plays one Item from the launching intent and then the
 * videos that follow it. onCreate adds the fragment only on a fresh start. The fragment reads the
 * item, inflates fragment_iris_player, hands its video view to the base class and registers
 * resume, analytics and title listeners on that view's event emitter. Its overrides supply the
 * tokens, the catalog and the first video: a cached item is played from the local repository, any
 * other is fetched from the catalog by id. Both paths end in play, and analytics leave as events
 * on the default EventBus.
 */
package com.brarario.tv.player;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brarario.tv.R;
import com.brarario.tv.adapters.UrlBuilder;
import com.brarario.tv.adapters.VideoConverter;
import com.brarario.tv.analytics.event.MediaBeginEvent;
import com.brarario.tv.analytics.event.MediaCompleteEvent;
import com.brarario.tv.analytics.event.MediaPlayEvent;
import com.brarario.tv.analytics.event.PauseEvent;
import com.brarario.tv.analytics.event.PercentPlayedEvent;
import com.brarario.tv.data.model.Item;
import com.brarario.tv.databinding.FragmentIrisPlayerBinding;
import com.brarario.tv.repository.VideoRepository;
import com.brightcove.player.edge.Catalog;
import com.brightcove.player.edge.VideoListener;
import com.brightcove.player.event.Event;
import com.brightcove.player.event.EventEmitter;
import com.brightcove.player.event.EventListener;
import com.brightcove.player.event.EventType;
import com.brightcove.player.model.Video;

import org.greenrobot.eventbus.EventBus;

import tv.iris.brightcove.IrisBrightcovePlayerFragment;

/**
 * Plays the "item" extra with continuous recommendations: a downloaded item from its file, any
 * other through the catalog.
 */
public class IrisPlayerActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the fragment manager restores the existing fragment itself, so adding one
        // here again would stack a second player.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, new PlayerFragment())
                    .commit();
        }
    }

    /**
     * The player screen: the recommendation plug-in on the fragment_iris_player video view, with
     * progress saving, resume and media analytics.
     */
    public static class PlayerFragment extends IrisBrightcovePlayerFragment {
        private Item item;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // The extra must be present: its name, id and cache state are read below without a
            // null check.
            item = getActivity().getIntent().getParcelableExtra("item");
            final FragmentIrisPlayerBinding binding = DataBindingUtil.inflate(inflater, R.layout.fragment_iris_player, container, false);
            // The first state shows the opened item's name with loading still true, until the
            // first DID_PLAY replaces it.
            binding.setPlayerState(new VideoState(item.getName()));
            binding.backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().finish();
                }
            });
            // getCatalog and play both read this base-class field, so it has to be set before
            // super.onCreateView.
            brightcoveVideoView = binding.videoView;
            // Set up before the base class starts the first video, which a downloaded item plays
            // at once.
            EventEmitter eventEmitter = brightcoveVideoView.getEventEmitter();
            // The returned object is not stored; the constructor receives the view, the emitter
            // and the opened item's id.
            new ResumeSeekListener(brightcoveVideoView, eventEmitter, item.getId());
            postMediaEvents(eventEmitter);
            // Each video that plays, the opened one and those that follow, gets a state of its own.
            eventEmitter.on(EventType.DID_PLAY, new EventListener() {
                @Override
                public void processEvent(Event event) {
                    // A fresh VideoState is bound instead of changing the old one, because
                    // VideoState has no title setter. The title is the NAME of the Video in the
                    // event, so each following video shows its own name.
                    VideoState playing = new VideoState(((Video) event.properties.get(Event.VIDEO)).getStringProperty(Video.Fields.NAME));
                    playing.setLoading(false);
                    binding.setPlayerState(playing);
                }
            });
            super.onCreateView(inflater, container, savedInstanceState);
            return binding.getRoot();
        }

        @Override
        protected String getClientToken() {
            return getString(R.string.iris_client_token);
        }

        @Override
        protected String getIrisToken() {
            return getString(R.string.iris_access_token);
        }

        @Override
        protected Catalog getCatalog() {
            // Splits the account URL at its last "/accounts/": the part after is the account id,
            // the part before is the base URL. For example, "base/v1/accounts/123" gives account
            // "123" and base "base/v1". Without the marker, lastIndexOf returns -1 and
            // substring(0, -1) throws.
            String accountUrl = UrlBuilder.accountUrl();
            int accountsAt = accountUrl.lastIndexOf("/accounts/");
            return new Catalog(brightcoveVideoView.getEventEmitter(), accountUrl.substring(accountsAt + "/accounts/".length()),
                    getString(R.string.brightcove_policy_key), accountUrl.substring(0, accountsAt));
        }

        @Override
        protected void startInitialVideo(Catalog catalog) {
            // The cached path parses the item id as a long to find the repository entry, so a
            // cached item's id must be numeric. Otherwise the catalog is asked, and play runs
            // later from its callback.
            if (VideoConverter.isCached(getActivity(), item)) {
                play(VideoConverter.toVideo(VideoRepository.getInstance(getActivity()).findById(Long.parseLong(item.getId()))));
            } else {
                catalog.findVideoByID(item.getId(), new VideoListener() {
                    @Override
                    public void onVideo(Video video) {
                        play(video);
                    }
                });
            }
        }

        /**
         * Both the local and the catalog paths end here: the video is added to the view's list and
         * playback starts.
         */
        private void play(Video video) {
            brightcoveVideoView.add(video);
            brightcoveVideoView.start();
        }

        /**
         * Begin on a video's first play, Play when it plays again, then Pause, Percent Played at
         * each quarter and Media Complete. Each video's position is saved by its own listener,
         * since a listener keeps the id of the first video it hears of.
         */
        private void postMediaEvents(final EventEmitter eventEmitter) {
            final EventBus bus = EventBus.getDefault();
            eventEmitter.on(EventType.DID_PLAY, new EventListener() {
                // Id of the last video that got a Begin. A DID_PLAY with the same id counts as a
                // resume and posts Play; any other id posts Begin.
                private String begun;
                private PlaybackPositionListener positions;

                @Override
                public void processEvent(Event event) {
                    Video video = (Video) event.properties.get(Event.VIDEO);
                    if (video.getId().equals(begun)) {
                        bus.post(new MediaPlayEvent(VideoConverter.toItem(video)));
                    } else {
                        begun = video.getId();
                        bus.post(new MediaBeginEvent(VideoConverter.toItem(video)));
                        // The previous video's listener has its background thread stopped before
                        // its replacement is built, so listeners do not pile up as videos change.
                        if (positions != null) {
                            positions.destroyBackgroundThread();
                        }
                        positions = new PlaybackPositionListener(eventEmitter);
                    }
                }
            });
            eventEmitter.on(EventType.DID_PAUSE, new EventListener() {
                @Override
                public void processEvent(Event event) {
                    // The playhead is divided by 1000 with integer division, so 65432 becomes 65.
                    bus.post(new PauseEvent(VideoConverter.toItem((Video) event.properties.get(Event.VIDEO)),
                            event.getIntegerProperty(Event.PLAYHEAD_POSITION) / 1000));
                }
            });
            eventEmitter.on(EventType.PROGRESS, new EventListener() {
                private int reported;
                private Video video;

                @Override
                public void processEvent(Event event) {
                    Video current = (Video) event.properties.get(Event.VIDEO);
                    int duration = event.getIntegerProperty(Event.DURATION);
                    // This is an identity comparison: a different Video object resets the reported
                    // quarter, so each video reports its own 25, 50 and 75.
                    if (current != video) {
                        video = current;
                        reported = 0;
                    }
                    // Position times 4, divided by the duration, gives the completed quarter 0 to
                    // 4 by integer division, and times 25 makes it a percent. Example: 50000 of
                    // 120000 gives 200000 / 120000 = 1, so 25. Multiplying before dividing keeps
                    // the fraction, and a zero or negative duration gives 0.
                    int quarter = duration > 0 ? event.getIntegerProperty(Event.PLAYHEAD_POSITION) * 4 / duration * 25 : 0;
                    // Only a rise below 100 posts: 100 is left to COMPLETED, and an equal or lower
                    // quarter after a seek back posts nothing.
                    if (quarter > reported && quarter < 100) {
                        reported = quarter;
                        bus.post(new PercentPlayedEvent(VideoConverter.toItem(video), quarter));
                    }
                }
            });
            eventEmitter.on(EventType.COMPLETED, new EventListener() {
                @Override
                public void processEvent(Event event) {
                    bus.post(new MediaCompleteEvent(VideoConverter.toItem((Video) event.properties.get(Event.VIDEO))));
                }
            });
        }
    }
}
