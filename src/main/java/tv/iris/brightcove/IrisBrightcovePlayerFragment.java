/*
 * Builds a Brightcove player screen that an iris recommendation plugin drives, with skip,
 * skip-back and thumbs buttons wired to the player's event emitter. On each view creation,
 * onCreateView sets up the media controller and buttons, then builds a plugin from the subclass's
 * tokens and catalog, reusing the state of any plugin from an earlier view. Button taps only send
 * request events on the emitter. Listeners on emitted events update the buttons' look. Subclasses
 * supply the tokens, the catalog and the first video through the abstract hooks.
 */
package tv.iris.brightcove;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;

import com.brightcove.player.edge.Catalog;
import com.brightcove.player.event.Event;
import com.brightcove.player.event.EventEmitter;
import com.brightcove.player.event.EventListener;
import com.brightcove.player.event.EventType;
import com.brightcove.player.mediacontroller.BrightcoveMediaController;
import com.brightcove.player.view.BrightcovePlayerFragment;

import java.util.HashMap;

/**
 * Base fragment for the iris player. You may choose to subclass it as is, or use it as a baseline for you own version.
 */
public abstract class IrisBrightcovePlayerFragment extends BrightcovePlayerFragment {
    /**
     * Outlives a single view: a later onCreateView on the same fragment passes it to the new
     * builder so state carries over, and a non-null value means the initial video was already
     * started.
     */
    private IrisBrightCoveRecommendationPlugin plugin;

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The super call creates brightcoveVideoView, which every later step in this method reads.
        View view = super.onCreateView(inflater, container, savedInstanceState);

        initializeTheMediaController();
        // Must run after initializeTheMediaController, because that is where skip and skipBack are
        // looked up; before it, both are null and no font is set.
        setTheFontOnTheSkipButtons(brightcoveVideoView.getContext());

        Catalog catalog = getCatalog();

        // Captured before build() replaces the field, so it tells whether this is the first view
        // created by this fragment instance.
        boolean hadPlugin = plugin != null;
        IrisBrightCoveRecommendationPlugin.Builder builder = new IrisBrightCoveRecommendationPlugin.Builder()
                .maintainStateFromPreviousInstance(plugin)
                .clientToken(getClientToken())
                .irisToken(getIrisToken())
                .catalog(catalog)
                .videoView(brightcoveVideoView);
        // Runs after the base options are set and before build(), so a subclass override can add
        // options or replace the ones set above.
        setUpPlugin(builder);
        plugin = builder.build();

        // Play first video.
        if(!hadPlugin) {
            // Only on the first view of this fragment instance; a recreated view keeps whatever
            // the carried-over plugin was playing.
            startInitialVideo(catalog);
        }

        hookupUIEvents();
        return view;
    }

    /**
     * Hookup UI to android action
     */
    private void hookupUIEvents() {

        EventEmitter eventEmitter = brightcoveVideoView.getEventEmitter();

        // Listens for the same event type that the thumbs-up button requests: the liked icon is
        // shown and thumbs-down is dimmed to half opacity.
        eventEmitter.on(IrisEventType.THUMBS_UP, new EventListener() {
            @Override
            public void processEvent(Event event) {
                if(IrisBrightcovePlayerFragment.this.thumbsDown != null) {
                    thumbsDown.setAlpha(0.5f);
                }
                if(IrisBrightcovePlayerFragment.this.thumbsUp != null) {
                    thumbsUp.setImageResource(R.drawable.like_active);
                }
            }
        });

        // Each new playback resets both vote buttons to their neutral look, undoing the THUMBS_UP
        // styling.
        eventEmitter.on(EventType.DID_PLAY, new EventListener() {
            @Override
            public void processEvent(Event event) {

                if(IrisBrightcovePlayerFragment.this.thumbsDown != null) {
                    thumbsDown.setAlpha(1f);
                }

                if(IrisBrightcovePlayerFragment.this.thumbsUp != null) {
                    thumbsUp.setImageResource(R.drawable.like);
                }

            }
        });

        // Both listeners are registered only if the layout has a skip-back button; they dim it to
        // half opacity when iris reports that going back is unavailable and restore it when going
        // back is possible.
        if(skipBack != null) {
            eventEmitter.on(IrisEventType.STEP_BACK_AVAILABLE, new EventListener() {
                @Override public void processEvent(Event event) {
                    skipBack.setAlpha(1f);
                }
            });

            eventEmitter.on(IrisEventType.STEP_BACK_NOT_AVAILABLE, new EventListener() {
                @Override public void processEvent(Event event) {
                    skipBack.setAlpha(0.5f);
                }
            });
        }

    }

    /**
     * Set this when needed by the subclass to set configuration options
     */
    public void setUpPlugin(IrisBrightCoveRecommendationPlugin.Builder builder) {

    }

    // Media Controller Controls
    private Button skip;
    /**
     * All four are looked up from the player view in initializeTheMediaController and are null
     * when the layout lacks that id, so every use checks for null.
     */
    private Button skipBack;

    private ImageButton thumbsDown;
    private ImageButton thumbsUp;

    private void initializeTheMediaController() {
        // A new controller is set before the lookups, so the buttons are searched for in the views
        // this controller provides.
        brightcoveVideoView.setMediaController(new BrightcoveMediaController(brightcoveVideoView));

        skip = brightcoveVideoView.findViewById(R.id.skip);
        skipBack = brightcoveVideoView.findViewById(R.id.skip_back);
        thumbsDown = brightcoveVideoView.findViewById(R.id.thumbsDown);
        thumbsUp = brightcoveVideoView.findViewById(R.id.thumbsUp);

        hookupOnClicks();
    }

    private void hookupOnClicks() {
        if (skip != null) {
            skip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The button always asks to skip 0 items; the value travels in the request
                    // under NUMBER_TO_SKIP.
                    skip(0);
                }
            });
        }

        if (skipBack != null) {
            skipBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                            skipBack();
                }
            });
        }

        if (thumbsUp != null) {
            thumbsUp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    thumbsUp();
                }
            });
        }

        if (thumbsDown != null) {
            thumbsDown.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    thumbsDown();
                }
            });
        }
    }

    private void setTheFontOnTheSkipButtons(Context context) {
        Typeface font = Typeface.createFromAsset(context.getAssets(), "fontawesome-webfont.ttf");
        if (skip != null) {
            skip.setTypeface(font);
        }
        if (skipBack != null) {
            skipBack.setTypeface(font);
        }
    }

    /**
     * Fired when the skip button is tapped.
     */
    public void skip(final int itemsToSkip){
        // The anonymous HashMap subclass carries one entry, NUMBER_TO_SKIP mapped to itemsToSkip.
        // The reply listener is empty, so the fragment does nothing with the response.
        brightcoveVideoView.getEventEmitter().request(IrisEventType.SKIP, new HashMap<String, Object>() {{put(IrisEventType.NUMBER_TO_SKIP, itemsToSkip);}}, new EventListener() {
            @Override public void processEvent(Event event) {
            }
        });
    }

    /**
     * Fired when the skipBack button is tapped.
     */
    private void skipBack(){
        brightcoveVideoView.getEventEmitter().request(IrisEventType.SKIP_BACK, new EventListener() {
            @Override
            public void processEvent(Event event) {
            }
        });
    }

    /**
     * Fired when the thumbsDown button is tapped.
     */
    private void thumbsDown(){
        brightcoveVideoView.getEventEmitter().request(IrisEventType.THUMBS_DOWN, new EventListener() {
            @Override
            public void processEvent(Event event) {
            }
        });
    }

    /**
     * Called when a thumbsUp button is tapped in the UI
     */
    private void thumbsUp(){
        brightcoveVideoView.getEventEmitter().request(IrisEventType.THUMBS_UP, new EventListener() {
            @Override
            public void processEvent(Event event) {
            }
        });
    }

    // Hooks
    protected abstract String getClientToken();
    protected abstract String getIrisToken();
    /**
     * Called once per onCreateView; the same instance goes to the plugin builder and to
     * startInitialVideo.
     */
    protected abstract Catalog getCatalog();
    /**
     * Called only on the first view creation of this fragment instance, with the catalog the
     * plugin was just given.
     */
    protected abstract void startInitialVideo(Catalog catalog);
}
