/*
 * Binds the detail screen to an AudioTrackViewModel: thumbnail, titles, duration, a progress bar,
 * a play button, and a switch whose checked state follows isDownloaded. Each observable property
 * of the model has its own dirty bit, set in onChangeViewModel. Bit 0x1 means the model itself was
 * replaced, and 0x80 means a full rebind. executeBindings reads only the getters whose bits are
 * set and writes only the matching views, so a change to one property touches one or two views.
 * Clicks and toggles go back to the model through three small listener classes that the binding
 * caches and retargets on each bind.
 */
package com.brarario.tv.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.InverseBindingListener;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.CompoundButtonBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;

import com.brarario.tv.R;
import com.brarario.tv.adapters.ViewUtils;

public class VideoDetailBinding extends ViewDataBinding
{

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static
    {
        // Views without bindings, located by id into slots 10 to 13 of the array; slots 0 to 9
        // hold the bound views.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.play_button_overlay, 10);
        sViewsWithIds.put(R.id.desc_container, 11);
        sViewsWithIds.put(R.id.divider, 12);
        sViewsWithIds.put(R.id.buttons, 13);
    }
    // views
    public final android.widget.LinearLayout buttons;
    public final android.widget.LinearLayout descContainer;
    public final android.view.View divider;
    private final android.widget.LinearLayout durationContainer;
    private final android.widget.TextView durationText;
    public final android.support.v7.widget.SwitchCompat favoriteSwitch;
    public final android.widget.TextView nameText;
    public final android.widget.ImageView playButton;
    public final android.widget.ImageView playButtonOverlay;
    public final android.widget.RelativeLayout playerContainer;
    public final android.widget.ProgressBar progressBar;
    private final android.widget.ScrollView scrollView;
    public final android.widget.ImageView thumbnail;
    public final android.widget.TextView titleText;
    // variables
    private com.brarario.tv.detail.AudioTrackViewModel mViewModel;
    // listeners
    private com.brarario.tv.databinding.VideoDetailBinding.CheckedChangeListener mViewModelOnToggleAndroidWidgetCompoundButtonOnCheckedChangeListener;
    /**
     * These listener instances are created lazily on the first bind with a non-null model and then
     * reused. Only their target model changes.
     */
    private com.brarario.tv.databinding.VideoDetailBinding.PrimaryClickListener mViewModelOnPlayClickAndroidViewViewOnClickListener;
    private com.brarario.tv.databinding.VideoDetailBinding.SecondaryClickListener mViewModelOnDownloadClickAndroidViewViewOnClickListener;

    /**
     * Bits: 0x1 model replaced or its property 0 changed, 0x2 property 12, 0x4 property 4, 0x8
     * property 3, 0x10 property 9, 0x20 property 2, 0x40 property 17, 0x80 full rebind from
     * invalidateAll. The starting -1 is replaced by 0x80 in the constructor.
     */
    private long mDirtyFlags = -1L;

    public VideoDetailBinding(DataBindingComponent bindingComponent, View root)
    {
        super(bindingComponent, root, 1);
        // Fourteen slots: the root in 0, bound views in 1 to 9, unbound ones in 10 to 13.
        final Object[] bindings = mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds);
        this.buttons = (android.widget.LinearLayout) bindings[13];
        this.descContainer = (android.widget.LinearLayout) bindings[11];
        this.divider = (android.view.View) bindings[12];
        this.favoriteSwitch = (android.support.v7.widget.SwitchCompat) bindings[7];
        this.favoriteSwitch.setTag(null);
        this.scrollView = (android.widget.ScrollView) bindings[0];
        this.scrollView.setTag(null);
        this.durationContainer = (android.widget.LinearLayout) bindings[5];
        this.durationContainer.setTag(null);
        this.durationText = (android.widget.TextView) bindings[6];
        this.durationText.setTag(null);
        // playButtonOverlay and the other unbound views keep their tags; only the bound views have
        // theirs cleared.
        this.playButtonOverlay = (android.widget.ImageView) bindings[10];
        this.playerContainer = (android.widget.RelativeLayout) bindings[1];
        this.playerContainer.setTag(null);
        this.progressBar = (android.widget.ProgressBar) bindings[3];
        this.progressBar.setTag(null);
        this.playButton = (android.widget.ImageView) bindings[9];
        this.playButton.setTag(null);
        this.thumbnail = (android.widget.ImageView) bindings[2];
        this.thumbnail.setTag(null);
        this.nameText = (android.widget.TextView) bindings[8];
        this.nameText.setTag(null);
        this.titleText = (android.widget.TextView) bindings[4];
        this.titleText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll()
    {
        synchronized (this)
        {
            // 0x80 is part of every mask used by executeBindings, so it forces every getter read
            // and every view write.
            mDirtyFlags = 0x80L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings()
    {
        synchronized (this)
        {
            if (mDirtyFlags != 0)
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Only variable id 23 is accepted; the cast throws if the value is not an AudioTrackViewModel.
     */
    public boolean setVariable(int variableId, Object variable)
    {
        switch (variableId)
        {
            case 23 :
                setViewModel((com.brarario.tv.detail.AudioTrackViewModel) variable);
                return true;
        }
        return false;
    }

    /**
     * Registers the new model in observable slot 0, sets bit 0x1 and requests a rebind. Since 0x1
     * is in every mask, the whole screen is refreshed, and a null model clears it.
     */
    public void setViewModel(com.brarario.tv.detail.AudioTrackViewModel ViewModel)
    {
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this)
        {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(23);
        super.requestRebind();
    }
    public com.brarario.tv.detail.AudioTrackViewModel getViewModel() {
        return mViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId)
    {
        switch (localFieldId)
        {
            case 0 :
                return onChangeViewModel((com.brarario.tv.detail.AudioTrackViewModel) object, fieldId);
        }
        return false;
    }
    // Maps each changed property id of the view model to the dirty flag of the views bound to it.
    private boolean onChangeViewModel(com.brarario.tv.detail.AudioTrackViewModel ViewModel, int fieldId)
    {
        // Unknown property ids return false and leave the flags untouched. For example, property
        // 12 sets 0x2, which only the 0x83 mask contains, so only the progress bar's level is
        // rewritten.
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
            case 2: {
                synchronized (this) {
                    mDirtyFlags |= 0x20L;
                }
                return true;
            }
            case 3: {
                synchronized (this) {
                    mDirtyFlags |= 0x8L;
                }
                return true;
            }
            case 4: {
                synchronized (this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
            }
            case 9: {
                synchronized (this) {
                    mDirtyFlags |= 0x10L;
                }
                return true;
            }
            case 12: {
                synchronized (this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
            case 17: {
                synchronized (this) {
                    mDirtyFlags |= 0x40L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings()
    {
        long dirtyFlags = 0;
        synchronized(this)
        {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults are what the views receive when the model is null: null text and image
        // URL, visibility and progress 0, the switch unchecked and disabled, and no listeners.
        int viewModelPlayButtonVisibility = 0;
        java.lang.String viewModelThumbnailUrl = null;
        int viewModelProgress = 0;
        int viewModelProgressBarVisibility = 0;
        java.lang.String viewModelDisplayTitle = null;
        com.brarario.tv.databinding.VideoDetailBinding.CheckedChangeListener viewModelOnToggleAndroidWidgetCompoundButtonOnCheckedChangeListener = null;
        boolean viewModelEnabled = false;
        int viewModelDurationVisibility = 0;
        boolean viewModelIsDownloaded = false;
        com.brarario.tv.databinding.VideoDetailBinding.PrimaryClickListener viewModelOnPlayClickAndroidViewViewOnClickListener = null;
        com.brarario.tv.databinding.VideoDetailBinding.SecondaryClickListener viewModelOnDownloadClickAndroidViewViewOnClickListener = null;
        java.lang.String viewModelTitle = null;
        java.lang.String viewModelDurationText = null;

        com.brarario.tv.detail.AudioTrackViewModel viewModel = mViewModel;

        // 0xff covers all eight bits. Each inner mask pairs one property bit with 0x1 and 0x80;
        // for example, 0xa1 is 0x80, 0x20 for property 2, and 0x1.
        if ((dirtyFlags & 0xffL) != 0) {
            // 0xc1 is 0x80, 0x40 and 0x1, so play-button visibility follows property 17.
            if ((dirtyFlags & 0xc1L) != 0 && viewModel != null) {
                viewModelPlayButtonVisibility = viewModel.getPlayButtonVisibility();
            }
            // 0x81 has no property bit. Thumbnail, progress visibility, both titles and the
            // listeners are refreshed only on model replacement, property 0 or a full rebind.
            if ((dirtyFlags & 0x81L) != 0 && viewModel != null) {
                viewModelThumbnailUrl = viewModel.getThumbnailUrl();
                viewModelProgressBarVisibility = viewModel.getProgressVisibility();
                viewModelDisplayTitle = viewModel.getDisplayTitle();
                // Each listener is retargeted at the current model; setValue returns it because
                // the model is non-null here.
                if (mViewModelOnToggleAndroidWidgetCompoundButtonOnCheckedChangeListener == null) {
                    mViewModelOnToggleAndroidWidgetCompoundButtonOnCheckedChangeListener = new CheckedChangeListener();
                }
                viewModelOnToggleAndroidWidgetCompoundButtonOnCheckedChangeListener = mViewModelOnToggleAndroidWidgetCompoundButtonOnCheckedChangeListener.setValue(viewModel);
                if (mViewModelOnPlayClickAndroidViewViewOnClickListener == null) {
                    mViewModelOnPlayClickAndroidViewViewOnClickListener = new PrimaryClickListener();
                }
                viewModelOnPlayClickAndroidViewViewOnClickListener = mViewModelOnPlayClickAndroidViewViewOnClickListener.setValue(viewModel);
                if (mViewModelOnDownloadClickAndroidViewViewOnClickListener == null) {
                    mViewModelOnDownloadClickAndroidViewViewOnClickListener = new SecondaryClickListener();
                }
                viewModelOnDownloadClickAndroidViewViewOnClickListener = mViewModelOnDownloadClickAndroidViewViewOnClickListener.setValue(viewModel);
                viewModelTitle = viewModel.getTitle();
            }
            // 0x83 adds 0x2, so the progress level follows property 12.
            if ((dirtyFlags & 0x83L) != 0 && viewModel != null) {
                viewModelProgress = viewModel.getProgress();
            }
            // 0xa1 adds 0x20, so the switch's enabled state follows property 2.
            if ((dirtyFlags & 0xa1L) != 0 && viewModel != null) {
                viewModelEnabled = viewModel.isEnabled();
            }
            // 0x85 adds 0x4, so duration visibility follows property 4.
            if ((dirtyFlags & 0x85L) != 0 && viewModel != null) {
                viewModelDurationVisibility = viewModel.getDurationVisibility();
            }
            // 0x91 adds 0x10, so the checked state follows property 9.
            if ((dirtyFlags & 0x91L) != 0 && viewModel != null) {
                viewModelIsDownloaded = viewModel.isDownloaded();
            }
            // 0x89 adds 0x8, so the duration text follows property 3.
            if ((dirtyFlags & 0x89L) != 0 && viewModel != null) {
                viewModelDurationText = viewModel.getDurationText();
            }
        }
        // The writes repeat the same masks, so each view is touched only when a bit feeding its
        // value is set. For example, a change to property 9 alone sets 0x10 and rechecks just the
        // switch.
        if ((dirtyFlags & 0x91L) != 0) {
            CompoundButtonBindingAdapter.setChecked(this.favoriteSwitch, viewModelIsDownloaded);
        }
        if ((dirtyFlags & 0xa1L) != 0) {
            this.favoriteSwitch.setEnabled(viewModelEnabled);
        }
        if ((dirtyFlags & 0x81L) != 0) {
            // The toggle listener is installed with a null inverse listener. The checked state
            // therefore flows from the model to the switch only through this binding, and user
            // toggles reach the model through onToggle.
            CompoundButtonBindingAdapter.setListeners(this.favoriteSwitch, viewModelOnToggleAndroidWidgetCompoundButtonOnCheckedChangeListener, (InverseBindingListener) null);
            // A click on the player container calls onDownloadClick, while the play button calls
            // onPlayClick.
            this.playerContainer.setOnClickListener(viewModelOnDownloadClickAndroidViewViewOnClickListener);
            this.progressBar.setVisibility(viewModelProgressBarVisibility);
            this.playButton.setOnClickListener(viewModelOnPlayClickAndroidViewViewOnClickListener);
            ViewUtils.loadImage(this.thumbnail, viewModelThumbnailUrl);
            TextViewBindingAdapter.setText(this.nameText, viewModelDisplayTitle);
            TextViewBindingAdapter.setText(this.titleText, viewModelTitle);
            // getBuildSdkInt gives the device SDK level. The content description reuses the
            // display title.
            if (getBuildSdkInt() >= 4) {
                this.thumbnail.setContentDescription(viewModelDisplayTitle);
            }
        }
        if ((dirtyFlags & 0x85L) != 0) {
            this.durationContainer.setVisibility(viewModelDurationVisibility);
        }
        if ((dirtyFlags & 0x89L) != 0) {
            TextViewBindingAdapter.setText(this.durationText, viewModelDurationText);
        }
        if ((dirtyFlags & 0x83L) != 0) {
            this.progressBar.setProgress(viewModelProgress);
        }
        if ((dirtyFlags & 0xc1L) != 0) {
            this.playButton.setVisibility(viewModelPlayButtonVisibility);
        }
    }

    /**
     * Throws RuntimeException unless the root carries this layout's tag string; a null tag also
     * fails.
     */
    public static VideoDetailBinding bind(View view, DataBindingComponent bindingComponent)
    {
        if (!"layout/video_detail_0".equals(view.getTag()))
        {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new VideoDetailBinding(bindingComponent, view);
    }

    /**
     * Each listener keeps one model reference. setValue returns null for a null model, so the view
     * is given no listener rather than one whose callback would dereference null.
     */
    public static class SecondaryClickListener implements android.view.View.OnClickListener{
        private com.brarario.tv.detail.AudioTrackViewModel value;
        public SecondaryClickListener setValue(com.brarario.tv.detail.AudioTrackViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onDownloadClick(arg0);
        }
    }
    /**
     * Forwards play-button clicks to onPlayClick on the current model.
     */
    public static class PrimaryClickListener implements android.view.View.OnClickListener{
        private com.brarario.tv.detail.AudioTrackViewModel value;
        public PrimaryClickListener setValue(com.brarario.tv.detail.AudioTrackViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onPlayClick(arg0);
        }
    }
    /**
     * Forwards the switch and its new checked state to onToggle on the current model.
     */
    public static class CheckedChangeListener implements android.widget.CompoundButton.OnCheckedChangeListener{
        private com.brarario.tv.detail.AudioTrackViewModel value;
        public CheckedChangeListener setValue(com.brarario.tv.detail.AudioTrackViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onCheckedChanged(android.widget.CompoundButton arg0, boolean arg1) {
            this.value.onToggle(arg0, arg1);
        }
    }
}
