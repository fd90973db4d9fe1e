/*
 * Connects a Brightcove video view to a remote recommendation API, reports viewing to it and plays
 * what it suggests. Player and custom events go to a per-video state machine, and its callbacks
 * send updates and request recommendations. The first play sends a watch call, whose response sets
 * the experience value. Later plays send next calls, which refill the recommendation deque.
 * Completing or skipping a video takes the next entry from that deque, looks it up and appends it
 * to the view's playlist. The user id, the queue, the history and the experience live in
 * MutableState, which a later instance can take over through the builder.
 */
package tv.iris.brightcove;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.brightcove.player.edge.Catalog;
import com.brightcove.player.edge.VideoListener;
import com.brightcove.player.event.Event;
import com.brightcove.player.event.EventEmitter;
import com.brightcove.player.event.EventListener;
import com.brightcove.player.event.EventType;
import com.brightcove.player.model.Video;
import com.brightcove.player.view.BaseVideoView;
import com.google.gson.Gson;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Stack;
import java.util.UUID;

public final class IrisBrightCoveRecommendationPlugin {
	private static final String TAG = "IRIS_API";

	/**
	 * Sent as plugin_version on every request that newIrisUrlBuilder starts.
	 */
	private static final String VERSION = "1.0.8";
	/**
	 * Lower and upper bounds used by Builder.numberOfRecommendations; the constructor applies the
	 * upper bound again.
	 */
	private static final int MIN_RECOMMENDATIONS = 1;
	private static final int MAX_RECOMMENDATIONS = 19;
	/**
	 * A skip count of zero, so playNextRecommendation plays the current head of the queue.
	 */
	private static final int NEXT = 0;
	/**
	 * A failed watch or next call is sent again up to this many times, each later than the last,
	 * then given up until the next call of its kind.
	 */
	private static final int MAX_RETRIES = 3;
	/**
	 * Base delay, multiplied by the retry number: the first retry waits 2000 ms, the second 4000
	 * and the third 6000.
	 */
	private static final long RETRY_DELAY_MS = 2000;
	/**
	 * Static, so the setting covers every instance. When it is false, a completed video starts
	 * nothing new.
	 */
	private static boolean continuousPlay = true;

	private final BaseVideoView brightcoveVideoView;
	private final RequestQueue queue;
	private final String clientToken;
	private final String irisToken;
	/**
	 * Receives each new snapshot of the queue through updateList and passes it to the registered
	 * listeners.
	 */
	private final RecommendationObservable observable;
	private final int numberOfRecommendations;
	private final Catalog catalog;

	private final MutableState mutableState;
	/**
	 * State machine for the video now playing. It is null until a video is known, either from a
	 * carried-over instance, from the view, or from the first DID_PLAY.
	 */
	private VideoStateMachine currentVideo;
	/**
	 * Holds the callbacks below. DID_PLAY reuses it with video(...).build() to make a fresh
	 * machine for each new video.
	 */
	private VideoStateMachine.Builder currentVideoBuilder;
	/**
	 * Runs delayed retries on the main thread.
	 */
	private final Handler retryHandler = new Handler(Looper.getMainLooper());
	/**
	 * Consecutive failures of each call kind. A success or giving up resets the count to zero.
	 */
	private int watchRetries;
	private int nextRetries;

	private IrisBrightCoveRecommendationPlugin(Builder builder) {
		// Both checks run before any field is set. videoView() also fills in the context, so only
		// a builder without a view can fail the first check unless context() was called.
		if (builder.context == null) {
			throw new IllegalArgumentException("context is required to be set on the builder");
		}
		if (builder.brightcoveVideoView == null) {
			throw new IllegalArgumentException("videoView is required to be set on the builder");
		}
		observable = builder.observable.clone();
		clientToken = builder.clientToken;
		irisToken = builder.irisToken;
		queue = Volley.newRequestQueue(builder.context);
		brightcoveVideoView = builder.brightcoveVideoView;
		catalog = builder.catalog;
		numberOfRecommendations = Math.min(builder.numberOfRecommendations, MAX_RECOMMENDATIONS);
		// These callbacks read mutableState and currentVideo only when they run, which is after
		// the constructor has assigned both.
		currentVideoBuilder = new VideoStateMachine
			.Builder()
			.onStartVideo(new VideoStateMachine.VideoCallback() {
				@Override
				public void run(Video video) {
					// A null experience means no watch response has arrived yet, so play is
					// reported with a watch call. Once the experience is set, each play sends a
					// play update and a next call.
					if (mutableState.experience == null) {
						Log.d(TAG, "Play started on initial video, calling watch " + currentVideo);
						sendWatchCallToIris(video.getId());
					} else {
						Log.d(TAG, "Play started on " + currentVideo);
						prepareUpdateFor(video.getId()).play().sendUpdate();
						// Asks for one more than the configured count because addRecommendation
						// drops the video now playing. With 5 configured, 6 are requested and up
						// to 5 are kept.
						sendNextCallToIris(video.getId(), numberOfRecommendations + 1);
						debugVideoStatus();
					}
				}
			})
			.on75Percent(new VideoStateMachine.VideoCallback() {
				@Override
				public void run(Video video) {
					Log.d(TAG, "Post 75% on video " + debugIdString(video.getId()));
					prepareUpdateFor(video.getId()).percentage(getPercentageWatchedAsInt()).sendUpdate();
					// Calls findVideo() on the head of the queue without removing it, ahead of
					// that video being needed.
					lookUpNextRecommendationVideo();
				}
			})
			.onComplete(new VideoStateMachine.VideoCallback() {
				@Override
				public void run(Video video) {
					// Pushed so that a later skip back can return to it.
					mutableState.history.add(video);
					Log.d(TAG, "Completed video " + debugIdString(video.getId()));
					prepareUpdateFor(video.getId()).completedVideo().sendUpdate();
					if (continuousPlay) {
						playNextRecommendation(NEXT);
					}
				}
			})
			.onSkip(new VideoStateMachine.SkipCallback() {
				@Override
				public void skip(Video video, final int numberToSkip) {
					mutableState.history.add(video);
					Log.d(TAG, "User skipping video " + debugIdString(video.getId()));
					prepareUpdateFor(video.getId())
						.percentage(getPercentageWatchedAsInt())
						.skipVideo()
						.sendUpdate();
					// Pauses the current video before the next one is queued.
					// playNextRecommendation first drops numberToSkip further entries.
					stopPlayback();
					playNextRecommendation(numberToSkip);
				}
			})
			.onSkipBack(new VideoStateMachine.VideoCallback() {
				@Override
				public void run(Video video) {
					// With an empty history, skip back does nothing and sends no update.
					if (!mutableState.history.isEmpty()) {
						Log.d(TAG, "User skipping back from video " + debugIdString(video.getId()));
						prepareUpdateFor(video.getId())
							.percentage(getPercentageWatchedAsInt())
							.skipVideo()
							.sendUpdate();
						stopPlayback();
						playPreviousVideo();
					}
				}
			})
			.onThumbsDown(new VideoStateMachine.VideoCallback() {
				@Override
				public void run(Video video) {
					Log.d(TAG, "User disliked video " + debugIdString(video.getId()));
					prepareUpdateFor(video.getId())
						.percentage(getPercentageWatchedAsInt())
						.thumbsDown()
						.onSuccessfulUpdate(new Runnable() {
							@Override
							public void run() {
								Log.d(TAG, "Post dislike update, requesting new recommendations and skipping");
								stopPlayback();
								playNextRecommendation(NEXT);
							}
						})
						.sendUpdate();
				}
			})
			.onThumbsUp(new VideoStateMachine.VideoCallback() {
				@Override
				public void run(Video video) {
					Log.d(TAG, "User liked video " + debugIdString(video.getId()));

					prepareUpdateFor(video.getId())
						.percentage(getPercentageWatchedAsInt())
						.thumbsUp()
						.onSuccessfulUpdate(new Runnable() {
							@Override
							public void run() {
								Log.d(TAG, "Post like update, requesting new recommendations");
							}
						})
						.sendUpdate();
				}
			});
		// A fresh state gets a new random user id. A carried-over state keeps the user id, queue,
		// history and experience of the old instance.
		if (builder.existingPlugin == null) {
			mutableState = new MutableState();
		} else {
			mutableState = builder.existingPlugin.mutableState;
			if (builder.existingPlugin.currentVideo != null) {
				// Rebuilds the old instance's state machine with this instance's callbacks and
				// with its state matched.
				currentVideo = currentVideoBuilder.buildWithStateMatching(builder.existingPlugin.currentVideo);
			}
		}
		// Registered before any start() below, so that play is seen by this instance's listeners.
		hookupEvents(brightcoveVideoView.getEventEmitter());
		// Without a carried-over machine, adopt whatever the view already holds. If the view holds
		// nothing, the first DID_PLAY creates the machine.
		if (currentVideo == null) {
			final Video video = brightcoveVideoView.getCurrentVideo();
			if (video != null) {
				currentVideo = currentVideoBuilder.video(video).build();
			}
		}
		if (builder.existingPlugin != null && currentVideo != null) {
			// resume the video carried over from the previous instance
			brightcoveVideoView.add(currentVideo.getVideo());
			brightcoveVideoView.start();
		}
	}

	/**
	 * Caller guarantees a non-empty history. The popped video goes to the queue front and the tail
	 * is dropped: queue [A,B,C] with P popped becomes [P,A,B].
	 */
	private void playPreviousVideo() {
		final Video video = mutableState.history.pop();
		mutableState.recommendations.addFirst(new FixedFindableVideo(video));
		mutableState.recommendations.removeLast(); // keep the queue at the same length
		brightcoveVideoView.add(video);
		// The video was just appended, so the last index selects it.
		brightcoveVideoView.setCurrentIndex(brightcoveVideoView.getList().size() - 1);
		brightcoveVideoView.start();
	}

	private void lookUpNextRecommendationVideo() {
		final FindableVideo recommendation = mutableState.recommendations.peek();
		if (recommendation != null) {
			recommendation.findVideo();
		}
	}

	private void stopPlayback() {
		brightcoveVideoView.pause();
	}

	public static void setContinuousPlay(boolean isContinuousPlay) {
		if (IrisBrightCoveRecommendationPlugin.continuousPlay != isContinuousPlay) {
			IrisBrightCoveRecommendationPlugin.continuousPlay = isContinuousPlay;
		}
	}

	/**
	 * Turns each player or custom event into a call on currentVideo, whose callbacks then do the
	 * work.
	 */
	private void hookupEvents(EventEmitter eventEmitter) {
		eventEmitter.on(EventType.DID_PLAY, new EventListener() {
			@Override
			public void processEvent(Event event) {
				// Re-announces on every play whether skip back is possible, based on whether the
				// history is empty.
				updateStateOfStepBackAvailability();
				final Video video = brightcoveVideoView.getCurrentVideo();
				// A new machine is built only when the view's video id differs from the tracked
				// one, so a repeated DID_PLAY for the same video reuses its state.
				if (currentVideo == null || !video.getId().equals(currentVideo.getVideo().getId())) {
					currentVideo = currentVideoBuilder.video(video).build();
				}
				currentVideo.play();
			}
		});

		eventEmitter.on(EventType.COMPLETED, new EventListener() {
			@Override
			public void processEvent(Event event) {
				currentVideo.complete();
			}
		});

		eventEmitter.on(EventType.PROGRESS, new EventListener() {
			@Override
			public void processEvent(Event event) {
				currentVideo.progress(getPercentageWatchedAsInt());
			}
		});

		eventEmitter.on(IrisEventType.THUMBS_DOWN, new EventListener() {
			@Override
			public void processEvent(Event event) {
				currentVideo.thumbsDown();
			}
		});

		eventEmitter.on(IrisEventType.THUMBS_UP, new EventListener() {
			@Override
			public void processEvent(Event event) {
				currentVideo.thumbsUp();
			}
		});

		eventEmitter.on(IrisEventType.SKIP, new EventListener() {
			@Override
			public void processEvent(Event event) {
				// The skip count comes from the event's NUMBER_TO_SKIP property.
				currentVideo.skip(event.getIntegerProperty(IrisEventType.NUMBER_TO_SKIP));
			}
		});

		eventEmitter.on(IrisEventType.SKIP_BACK, new EventListener() {
			@Override
			public void processEvent(Event event) {
				currentVideo.skipBack();
			}
		});

	}

	/**
	 * Integer percent of position over duration: position 45000 with duration 60000 gives 4500000
	 * / 60000 = 75. A position of zero or less gives 0.
	 */
	private int getPercentageWatchedAsInt() {
		final int currentPosition = brightcoveVideoView.getCurrentPosition();
		return 0 >= currentPosition ? 0 : (currentPosition * 100) / brightcoveVideoView.getDuration();
	}

	/**
	 * Drops numberToSkip entries, then takes the next one. If the queue is empty, it asks for more
	 * recommendations instead of playing.
	 */
	private void playNextRecommendation(int numberToSkip) {

		// remove as many as have been skipped
		for (int i = 0; i < numberToSkip; i++) {
			mutableState.recommendations.poll();
		}

		final FindableVideo recommendation = mutableState.recommendations.poll();
		if (recommendation == null) {
			Log.d(TAG, "No more recommendations, requesting more");
			// Uses the configured count without the extra one that is added on play.
			sendNextCallToIris(currentVideo.getPlatformId(), numberOfRecommendations);
		} else {
			recommendation.findVideo(new VideoListener() {
				@Override
				public void onVideo(Video video) {
					Log.d(TAG,
						"Queued video " + debugIdString(video.getId()) + " " + video.toString());
					// The still image property is removed before the video goes to the view.
					video.getProperties().remove(Video.Fields.STILL_IMAGE_URI);
					brightcoveVideoView.add(video);
					brightcoveVideoView.setCurrentIndex(brightcoveVideoView.getList().size() - 1);
					brightcoveVideoView.start();
					debugVideoStatus();
				}

				@Override
				public void onError(final String error) {
					Log.e(TAG, "Catalog lookup Error: " + error);
					// Listeners get the error text and the failed platform id. The call with 0
					// then tries the following entry, and each failure moves one place down the
					// queue until one plays or the queue empties into a next call.
					brightcoveVideoView.getEventEmitter().emit(IrisEventType.CATALOG_ERROR, new HashMap<String, Object>() {{
						put("error", error);
						put("id", recommendation.getPlatformId());
					}});
					playNextRecommendation(0);
				}
			});
		}
	}

	private void updateStateOfStepBackAvailability() {
		brightcoveVideoView.getEventEmitter().emit(mutableState.history
			.isEmpty() ? IrisEventType.STEP_BACK_NOT_AVAILABLE : IrisEventType.STEP_BACK_AVAILABLE);
	}

	/**
	 * Watch request: the base URL with number set to the count plus one, the watch path and the
	 * app version parameters.
	 */
	private void sendWatchCallToIris(final String platformId) {
		final String uri = newIrisUrlBuilderForRecommendations(platformId, numberOfRecommendations + 1)
			.appendPath("watch")
			.appendQueryParameter("app_versionCode", String.valueOf(4))
			.appendQueryParameter("app_versionName", "1.0.8")
			.build().toString();
		// the full uri carries the access and client tokens, so only the path is logged
		Log.d(TAG, Uri.parse(uri).getPath());
		final StringRequest request = new StringRequest(uri,
			new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {
					watchRetries = 0;
					Log.d(TAG, response);
					processIrisWatchResponse(new Gson().fromJson(response, IrisResponseJsonDto.class));
					// Listeners get a copy of the queue, wrapped as unmodifiable.
					updateList(new ArrayList<Recommendation>(mutableState.recommendations));
					debugVideoStatus();
				}
			}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// The fourth failure in a row logs, resets the count to zero and stops. A later
				// watch call starts counting again.
				if (watchRetries == MAX_RETRIES) {
					Log.e(TAG, "Watch call failed: " + error.toString() + " giving up");
					watchRetries = 0;
					return;
				}
				Log.e(TAG, "Watch call failed: " + error.toString() + " retrying");
				retryHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						sendWatchCallToIris(platformId);
					}
				}, RETRY_DELAY_MS * ++watchRetries);
			}
		});
		queue.add(request);
	}

	/**
	 * The parameter shadows the field, so the count passed in decides how many are asked for here.
	 */
	private void sendNextCallToIris(final String platformId,
									final int numberOfRecommendations) {
		Log.d(TAG, "Next");
		// The queue is emptied before the request goes out, so it stays empty until the response
		// arrives or every retry has failed.
		mutableState.recommendations.clear();
		final String uri = newIrisUrlBuilderForRecommendations(platformId, numberOfRecommendations)
			.appendQueryParameter("experience", mutableState.experience)
			.appendPath("next")
			.appendQueryParameter("app_versionCode", String.valueOf(4))
			.appendQueryParameter("app_versionName", "1.0.8")
			.build().toString();
		// the full uri carries the access and client tokens, so only the path is logged
		Log.d(TAG, Uri.parse(uri).getPath());
		final StringRequest request = new StringRequest(uri,
			new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {
					nextRetries = 0;
					Log.d(TAG, response);
					processIrisNextResponse(new Gson().fromJson(response, IrisResponseJsonDto.class));
					updateList(new ArrayList<Recommendation>(mutableState.recommendations));
					debugVideoStatus();
				}
			}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				if (nextRetries == MAX_RETRIES) {
					Log.e(TAG, "Next call failed: " + error.toString() + " giving up");
					nextRetries = 0;
					return;
				}
				Log.e(TAG, "Next call failed: " + error.toString() + " retrying");
				retryHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						sendNextCallToIris(platformId, numberOfRecommendations);
					}
				}, RETRY_DELAY_MS * ++nextRetries);
			}
		});
		queue.add(request);
	}

	private Uri.Builder newIrisUrlBuilderForRecommendations(String platformId,
															int number) {
		return newIrisUrlBuilder(platformId)
			.appendQueryParameter("number", Integer.toString(number));
	}

	/**
	 * Base for every request: the platform, both tokens, this state's user id, the video's
	 * platform id and the plugin version.
	 */
	private Uri.Builder newIrisUrlBuilder(String platformId) {
		// The host is a setting, so runs can point it at another server.
		return Uri.parse(System.getProperty("iris.api.url", "https://api.recommendations.example"))
			.buildUpon()
			.appendQueryParameter("platform", "brightcove_android")
			.appendQueryParameter("access_token", irisToken)
			.appendQueryParameter("user_id", mutableState.userId)
			.appendQueryParameter("client_token", clientToken)
			.appendQueryParameter("platform_id", platformId)
			.appendQueryParameter("plugin_version", VERSION);
	}

	/**
	 * Only a watch response sets the experience. Next responses leave it unchanged.
	 */
	private void processIrisWatchResponse(IrisResponseJsonDto irisResponse) {
		mutableState.experience = irisResponse.getExperience(); // only update on watch response
		processIrisNextResponse(irisResponse);
	}

	private void processIrisNextResponse(final IrisResponseJsonDto irisResponse) {
		final ArrayList<RecommendationJsonDto> next = irisResponse.getNext();
		if (!next.isEmpty()) {
			for (final RecommendationJsonDto recommendationJsonDto : next) {
				// Stops once the queue holds the configured count, so the extra item asked for is
				// used only when another one was dropped.
				if (mutableState.recommendations.size() < numberOfRecommendations) {
					addRecommendation(recommendationJsonDto);
				} else {
					// already added everything we need to, just bail at this point
					break;
				}
			}
		} else {
			// no more recommendations in current series
			brightcoveVideoView.getEventEmitter().emit(IrisEventType.NO_MORE_RECOMMENDATIONS, new HashMap<String, Object>() {{
				put("error", "No more recommendations received");
				if (currentVideo != null) {
					put("id", currentVideo.getPlatformId());
				}
			}});
		}

	}

	/**
	 * Drops entries whose id is null or empty, and the entry for the video now playing. Any other
	 * repeats are kept.
	 */
	private void addRecommendation(final RecommendationJsonDto jsonDto) {
		Log.d(TAG, "Recommendation: " + jsonDto.toString());
		final String platformId = jsonDto.getPlatform_id();
		if (platformId == null || "".equals(platformId)) {
			Log.w(TAG, "Recommendation had null or empty platform id, skipping recommendation");
		} else if (currentlyPlayingVideo(platformId)) {
			Log.d(TAG, "- not added, currently playing");
		} else {
			Log.d(TAG, "- added");
			mutableState.recommendations.add(new RecommendationVideo(jsonDto, catalog));
		}
	}

	private boolean currentlyPlayingVideo(final String platformId) {
		// False when nothing is tracked or the tracked video has ended.
		return platformId != null && playingAVideo() && platformId.equals(currentVideo.getPlatformId());
	}

	private void updateList(ArrayList<Recommendation> recommendations) {
		observable.setList(Collections.unmodifiableList(recommendations));
	}

	private boolean playingAVideo() {
		return currentVideo != null && !currentVideo.isEnded();
	}

	/**
	 * Logs a hash of the id, not the id itself.
	 */
	private static String debugIdString(String id) {
		return id == null ? "null" : "hash:" + Integer.toHexString(id.hashCode());
	}

	private void debugVideoStatus() {
		Log.d(TAG, "State:");
		if (playingAVideo()) {
			Log.d(TAG, "Playing: " + brightcoveVideoView.getCurrentVideo());
		} else {
			Log.d(TAG, "Nothing playing");
		}

		Log.d(TAG, "Queued recommendations (" + mutableState.recommendations.size() + "):");

		for (final FindableVideo video : mutableState.recommendations) {
			Log.d(TAG, " - " + video);
		}
	}

	/**
	 * Starts an update for one video with the shared queue and the current experience. Callers
	 * chain the event fields and then call sendUpdate.
	 */
	private UpdateCallBuilder prepareUpdateFor(String id) {
		return new UpdateCallBuilder(newIrisUrlBuilder(id)).queue(queue).experience(mutableState.experience);
	}

	public interface RecommendationsListener {
		/**
		 * In this method we are given a {@code list} that represents the current series of
		 * recommendations.
		 * Note: there is no protection in place to guarantee that this host app will be notified on
		 * the UI thread, so it is advised that we always <i>return</i> from this method as early as
		 * possible. Note: {@code list} will be immutable.
		 *
		 * @param list current list of recommendations
		 */
		void onRecommendationsChange(List<Recommendation> list);
	}

	/**
	 * State that can be carried over from one plugin instance to the next.
	 */
	private final class MutableState {
		/**
		 * Random UUID made once per new state and kept by every instance that takes the state
		 * over.
		 */
		private final String userId;
		/**
		 * Upcoming recommendations, with the head played next.
		 */
		private final ArrayDeque<FindableVideo> recommendations;
		/**
		 * Completed and skipped videos are pushed here, and skip back pops them.
		 */
		private final Stack<Video> history;
		/**
		 * Null until the first watch response, and sent with every next call and update.
		 */
		private String experience;

		private MutableState() {
			recommendations = new ArrayDeque<>();
			history = new Stack<>();
			userId = newUserId();
		}

		/**
		 * @return a newly generated random user id
		 */
		private String newUserId() {
			return UUID.randomUUID().toString();
		}
	}

	/**
	 * Collects settings for the plugin. A video view, or a context, must be set before build().
	 */
	public static final class Builder {
		private final RecommendationObservable observable;
		private Context context;
		private String clientToken;
		private String irisToken;
		private BaseVideoView brightcoveVideoView;
		private Catalog catalog;
		private IrisBrightCoveRecommendationPlugin existingPlugin;
		/**
		 * Default count used when numberOfRecommendations is never called.
		 */
		private int numberOfRecommendations = 5;

		public Builder() {
			observable = new RecommendationObservable();
		}

		public Builder context(Context context) {
			this.context = context;
			return this;
		}

		/**
		 * @param clientToken client token sent with every recommendation request
		 * @return this
		 */
		public Builder clientToken(String clientToken) {
			this.clientToken = clientToken;
			return this;
		}

		/**
		 * @param irisToken access token for the recommendation API
		 * @return this
		 */
		public Builder irisToken(String irisToken) {
			this.irisToken = irisToken;

			return this;
		}

		/**
		 * @param videoView to modify for playing videos
		 * @return this
		 */
		public Builder videoView(BaseVideoView videoView) {
			this.brightcoveVideoView = videoView;
			// Takes the context from the view. A later context() call replaces it.
			context(brightcoveVideoView.getContext());
			return this;
		}

		/**
		 * @param catalog to get information about recommendations
		 * @return this
		 */
		public Builder catalog(Catalog catalog) {
			this.catalog = catalog;
			return this;
		}

		/**
		 * Carries the recommendations, history, experience and current video of a previous
		 * {@link IrisBrightCoveRecommendationPlugin} over to the new one.
		 *
		 * @param previousPlugin that this {@link IrisBrightCoveRecommendationPlugin} should try and
		 *                       maintain state from
		 * @return this
		 */
		public Builder maintainStateFromPreviousInstance(IrisBrightCoveRecommendationPlugin previousPlugin) {
			this.existingPlugin = previousPlugin;
			return this;
		}

		/**
		 * @param recommendations number of recommendations to request, clamped to
		 *                        [MIN_RECOMMENDATIONS, MAX_RECOMMENDATIONS]
		 * @return this
		 */
		public Builder numberOfRecommendations(int recommendations) {
			// Values are clamped: 0 becomes 1 and 25 becomes 19.
			this.numberOfRecommendations = Math.max(MIN_RECOMMENDATIONS, Math.min(recommendations, MAX_RECOMMENDATIONS));
			return this;
		}

		public Builder addRecommendationListener(RecommendationsListener listener) {
			observable.addObserver(new RecommendationObserver(listener));
			return this;
		}

		/**
		 * Throws IllegalArgumentException when the context or the video view is missing.
		 */
		public IrisBrightCoveRecommendationPlugin build() {
			return new IrisBrightCoveRecommendationPlugin(this);
		}

	}

}
