/*
 * Binds an episode row to an EpisodeViewModel: texts, the poster image, the subtitle's alignment
 * and margins, a progress bar, the row's animated visibility, and play and download clicks. Each
 * field change the model reports maps to its own dirty bit, so executeBindings() reads and writes
 * only the view group that depends on it. Bit 0x1 (whole episode) and bit 0x20 (invalidateAll)
 * reach every group. The flags are read and cleared under synchronized (this) at the start of each
 * pass, and the two click listeners are created once and repointed at the current episode.
 */
package com.brarario.tv.databinding;

import android.support.v7.widget.CardView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brarario.tv.R;
import com.brarario.tv.adapters.ViewUtils;
import com.brarario.tv.episode.EpisodeViewModel;

public class EpisodeBinding extends android.databinding.ViewDataBinding {
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final View divider;
    public final TextView titleText;
    public final TextView subtitleText;
    public final TextView durationText;
    public final TextView ratingText;
    public final CardView card;
    public final ImageView thumbnail;
    public final ImageView playButton;
    public final ImageView posterImage;
    private final RelativeLayout root;
    private final ProgressBar progressBar;
    private DownloadClickListener downloadHandler;
    private PlayClickListener playHandler;
    private EpisodeViewModel episode;
    private long dirtyFlags = -1;

    static {
        // Only the divider is found by id, at slot 10; every other view carries a binding tag.
        sViewsWithIds.put(R.id.divider, 10);
    }

    public EpisodeBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // One observed local field, slot 0, which setEpisode registers.
        super(bindingComponent, root, 1);
        // mapBindings fills eleven slots, with the root RelativeLayout at slot 0. The casts below
        // depend on that index order.
        final Object[] bindings = mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds);
        this.divider = (View) bindings[10];
        this.titleText = (TextView) bindings[8];
        this.titleText.setTag(null);
        this.subtitleText = (TextView) bindings[9];
        this.subtitleText.setTag(null);
        this.durationText = (TextView) bindings[6];
        this.durationText.setTag(null);
        this.ratingText = (TextView) bindings[7];
        this.ratingText.setTag(null);
        this.card = (CardView) bindings[1];
        this.card.setTag(null);
        this.root = (RelativeLayout) bindings[0];
        this.root.setTag(null);
        this.progressBar = (ProgressBar) bindings[3];
        this.progressBar.setTag(null);
        this.thumbnail = (ImageView) bindings[4];
        this.thumbnail.setTag(null);
        this.playButton = (ImageView) bindings[5];
        this.playButton.setTag(null);
        this.posterImage = (ImageView) bindings[2];
        this.posterImage.setTag(null);
        setRootTag(root);
        // Running invalidateAll here makes the first pass write every view, using null text, 0
        // ints and false when no episode has been set yet.
        invalidateAll();
    }

    public static EpisodeBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        if (!"layout/episode_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new EpisodeBinding(bindingComponent, view);
    }

    public void invalidateAll() {
        synchronized (this) {
            // 32 is 0x20, which is contained in every mask in executeBindings(), so each group of views is
            // refreshed.
            dirtyFlags = 32;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, Object variable) {
        // 23 is the id of the bound variable; any other id returns false.
        switch (variableId) {
            case 23:
                setEpisode((EpisodeViewModel) variable);
                return true;
        }
        return false;
    }

    public void setEpisode(EpisodeViewModel episode) {
        // Registers the episode as local field 0, so its property changes come back through
        // onFieldChange.
        updateRegistration(0, episode);
        this.episode = episode;
        synchronized (this) {
            dirtyFlags |= 0x1;
        }
        notifyPropertyChanged(23);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeEpisode((EpisodeViewModel) object, fieldId);
        }
        return false;
    }

    /**
     * Field ids map to bits: 0 to 0x1, 1 to 0x2 (selected state), 12 to 0x4 (progress), 13 to 0x8
     * (progress visibility) and 7 to 0x10 (subtitle visibility). An unknown id returns false and
     * sets nothing.
     */
    private boolean onChangeEpisode(EpisodeViewModel Episode, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x1;
                }
                return true;
            }
            case 1: {
                synchronized (this) {
                    dirtyFlags |= 0x2;
                }
                return true;
            }
            case 12: {
                synchronized (this) {
                    dirtyFlags |= 0x4;
                }
                return true;
            }
            case 13: {
                synchronized (this) {
                    dirtyFlags |= 0x8;
                }
                return true;
            }
            case 7: {
                synchronized (this) {
                    dirtyFlags |= 0x10;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and cleared in one locked step, so a change during this pass sets a
        // bit for the next pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        boolean visibleAnimated = false;
        int progress = 0;
        java.lang.String subtitleTextEpisode = null;
        EpisodeViewModel episode = this.episode;
        int alignMarginEpisode = 0;
        int progressVisibility = 0;
        int selectedVisibilityEpisode = 0;
        int alignViewIdEpisode = 0;
        java.lang.String titleEpisode = null;
        java.lang.String posterUrlEpisode = null;
        java.lang.String extraInfoEpisode = null;
        PlayClickListener playHandlerAndroidDatabindingOnClick = null;
        java.lang.String formattedDurationEpisode = null;
        int innerMarginEpisode = 0;
        DownloadClickListener downloadHandlerAndroidDatabindingOnClick = null;

        // 0x3f is the union of all six bits, so a pass with no flags set reads nothing from the
        // episode.
        if ((dirtyFlags & 0x3f) != 0) {


            // Example: a change with field id 1 sets only 0x2. 0x2 & 0x23 is non-zero, but 0x2
            // masked with 0x21, 0x25, 0x29 or 0x31 is 0, so only the row's animated visibility is
            // recomputed.
            if ((dirtyFlags & 0x23) != 0) {
                if (episode != null) {
                    visibleAnimated = episode.isSelected();
                }
            }
            if ((dirtyFlags & 0x25) != 0) {
                if (episode != null) {
                    // read episode.progress
                    progress = episode.getProgress();
                }
            }
            // This group depends only on bit 0x1 or 0x20, so texts, margins, image and listeners
            // are refreshed only when the episode is replaced, reports field 0, or everything is
            // invalidated.
            if ((dirtyFlags & 0x21) != 0) {
                if (episode != null) {
                    // read episode.subtitle
                    subtitleTextEpisode = episode.getSubtitle();
                    formattedDurationEpisode = episode.getFormattedDuration();
                    extraInfoEpisode = episode.getExtraInfo();
                    alignViewIdEpisode = episode.getAlignViewId();
                    // read episode.title
                    titleEpisode = episode.getTitle();
                    posterUrlEpisode = episode.getPosterUrl();

                    if (playHandler == null) {
                        playHandler = new PlayClickListener();
                    }
                    // A listener comes back only for a non-null episode; otherwise the local stays
                    // null and the views' click listeners are removed.
                    playHandlerAndroidDatabindingOnClick = playHandler.setEpisode(episode);

                    if (downloadHandler == null) {
                        downloadHandler = new DownloadClickListener();
                    }
                    downloadHandlerAndroidDatabindingOnClick = downloadHandler.setEpisode(episode);

                    alignMarginEpisode = episode.getAlignMargin();
                    innerMarginEpisode = episode.getInnerMargin();
                }
            }
            if ((dirtyFlags & 0x31) != 0) {
                if (episode != null) {
                    selectedVisibilityEpisode = episode.getSelectedVisibility();
                }
            }
            if ((dirtyFlags & 0x29) != 0) {
                if (episode != null) {
                    progressVisibility = episode.getProgressVisibility();
                }
            }
        }
        if ((dirtyFlags & 0x21) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, titleEpisode);
            // When the episode is null, setBelow and the margin helpers receive 0 and the text
            // setters receive null.
            ViewUtils.setBelow(this.subtitleText, alignViewIdEpisode);
            android.databinding.adapters.ViewBindingAdapter.setPaddingStart(this.subtitleText, alignMarginEpisode);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.subtitleText, subtitleTextEpisode);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.durationText, formattedDurationEpisode);
            ViewUtils.setEndMargin(this.ratingText, innerMarginEpisode);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.ratingText, extraInfoEpisode);
            // The card and the thumbnail share the play listener, while the play button gets the
            // download listener.
            this.card.setOnClickListener(playHandlerAndroidDatabindingOnClick);
            this.thumbnail.setOnClickListener(playHandlerAndroidDatabindingOnClick);
            this.playButton.setOnClickListener(downloadHandlerAndroidDatabindingOnClick);
            ViewUtils.loadImage(this.posterImage, posterUrlEpisode);
        }
        if ((dirtyFlags & 0x31) != 0) {
            // The int goes straight to setVisibility, so getSelectedVisibility has to return one
            // of View.VISIBLE, INVISIBLE or GONE.
            this.subtitleText.setVisibility(selectedVisibilityEpisode);
        }
        if ((dirtyFlags & 0x23) != 0) {
            // The row's visibility follows isSelected; with a null episode, false is passed.
            ViewUtils.setVisibleAnimated(this.root, visibleAnimated);
        }
        if ((dirtyFlags & 0x25) != 0) {
            this.progressBar.setProgress(progress);
        }
        if ((dirtyFlags & 0x29) != 0) {
            this.progressBar.setVisibility(progressVisibility);
        }
    }

    public static class DownloadClickListener implements android.view.View.OnClickListener {
        private EpisodeViewModel episode;

        public DownloadClickListener setEpisode(EpisodeViewModel episode) {
            this.episode = episode;
            // Returning null for a null episode lets the caller clear the click with the result
            // directly.
            return (episode == null) ? null : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            // episode is set before this listener is attached, so it is non-null when a click
            // arrives.
            this.episode.onDownloadClick(arg0);
        }

    }

    public static class PlayClickListener implements android.view.View.OnClickListener {
        private EpisodeViewModel episode;

        public PlayClickListener setEpisode(EpisodeViewModel episode) {
            this.episode = episode;
            return (episode == null) ? null : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            this.episode.onPlayClick(arg0);
        }

    }
}
