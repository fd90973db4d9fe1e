/*
 * Binds one carousel cell to a HomeAssetItem: title, subtitle, formatted duration, a thumbnail
 * loaded through ViewUtils.loadImage, and a container click that calls the item's onPlayClick.
 * setViewModel or a change to the item's property 0 sets dirty bit 0x1, and invalidateAll sets
 * 0x2. executeBindings rewrites all five bindings when either bit is set. A null item clears the
 * texts, passes a null URL to the image loader and removes the click listener.
 */
package com.brarario.tv.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.view.View;

import com.brarario.tv.adapters.ViewUtils;
import com.brarario.tv.home.HomeAssetItem;

public class CarouselItemBinding extends ViewDataBinding
{

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    public final android.widget.TextView durationText;
    private final android.widget.FrameLayout itemContainer;
    public final android.widget.TextView subtitleText;
    public final android.widget.ImageView thumbnail;
    public final android.widget.TextView titleText;
    // variables
    private HomeAssetItem viewModel;
    // listeners
    private ItemClickListener clickListener;

    /**
     * Bit 0x1 means the item was set or its property 0 changed; bit 0x2 means a full rebind from
     * invalidateAll. The initial -1 is replaced by 0x2 in the constructor.
     */
    private long dirtyFlags = -1L;

    public CarouselItemBinding(DataBindingComponent bindingComponent, View root)
    {
        // One observable slot, index 0, which setViewModel registers the item in.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.durationText = (android.widget.TextView) bindings[3];
        // Each bound view's tag is cleared once the view has been mapped into its slot.
        this.durationText.setTag(null);
        this.itemContainer = (android.widget.FrameLayout) bindings[0];
        this.itemContainer.setTag(null);
        this.subtitleText = (android.widget.TextView) bindings[2];
        this.subtitleText.setTag(null);
        this.thumbnail = (android.widget.ImageView) bindings[1];
        this.thumbnail.setTag(null);
        this.titleText = (android.widget.TextView) bindings[4];
        this.titleText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll()
    {
        synchronized (this)
        {
            this.dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings()
    {
        synchronized (this)
        {
            if (dirtyFlags != 0)
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Only variable id 23 is accepted and routed to setViewModel. A value of another type makes
     * the cast throw ClassCastException.
     */
    public boolean setVariable(int variableId, Object variable)
    {
        switch (variableId)
        {
            case 23 :
                setViewModel((com.brarario.tv.home.HomeAssetItem) variable);
                return true;
        }
        return false;
    }

    public void setViewModel(com.brarario.tv.home.HomeAssetItem ViewModel)
    {
        // Points observable slot 0 at the new item so its property changes arrive in onFieldChange
        // with localFieldId 0.
        updateRegistration(0, ViewModel);
        this.viewModel = ViewModel;
        synchronized(this)
        {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(23);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId)
    {
        switch (localFieldId)
        {
            case 0 :
                return onChangeViewModel((com.brarario.tv.home.HomeAssetItem) object, fieldId);
        }
        return false;
    }
    /**
     * Only property id 0 marks the cell dirty; any other property change is ignored and reported
     * as unhandled with false.
     */
    private boolean onChangeViewModel(com.brarario.tv.home.HomeAssetItem ViewModel, int fieldId)
    {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings()
    {
        // The bits are read and cleared under the lock, so a change arriving during binding sets a
        // fresh bit instead of being wiped.
        long dirtyFlags = 0;
        synchronized(this)
        {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.String viewModelSubtitle = null;
        java.lang.String viewModelThumbnailUrl = null;
        com.brarario.tv.databinding.CarouselItemBinding.ItemClickListener viewModelOnItemClickAndroidViewViewOnClickListener = null;
        java.lang.String viewModelTitle = null;
        java.lang.String viewModelDurationText = null;


        HomeAssetItem viewModel = this.viewModel;

        // Getters are read only when a bit is set and the item is non-null. Otherwise the locals
        // keep null, and the views below are cleared.
        if ((dirtyFlags & 0x3L) != 0 && viewModel != null) {
                viewModelSubtitle = viewModel.getSubtitle();
                viewModelThumbnailUrl = viewModel.getThumbnailUrl();
                    // The listener is created once on the first bind and then reused; each bind
                    // only retargets it at the current item.
                    if (clickListener == null) {
                        clickListener = new ItemClickListener();
                    }
                    viewModelOnItemClickAndroidViewViewOnClickListener = clickListener.setValue(viewModel);
                viewModelTitle = viewModel.getTitle();
                viewModelDurationText = viewModel.getFormattedDuration();
        }
        // This runs even for a null item, so a cell whose item was set to null loses the previous
        // text, image and click listener.
        if ((dirtyFlags & 0x3L) != 0) {
            this.itemContainer.setOnClickListener(viewModelOnItemClickAndroidViewViewOnClickListener);

            TextViewBindingAdapter.setText(this.titleText, viewModelTitle);

            TextViewBindingAdapter.setText(this.durationText, viewModelDurationText);
            ViewUtils.loadImage(this.thumbnail, viewModelThumbnailUrl);
            TextViewBindingAdapter.setText(this.subtitleText, viewModelSubtitle);
        }
    }

    public static CarouselItemBinding bind(View view, DataBindingComponent bindingComponent)
    {
        if (!"layout/carousel_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        } else {
            return new CarouselItemBinding(bindingComponent, view);
        }
    }

    /**
     * setValue returns null for a null item. The container then gets no listener rather than one
     * that would call onPlayClick on null.
     */
    public static class ItemClickListener implements android.view.View.OnClickListener{
        private HomeAssetItem value;
        public ItemClickListener setValue(HomeAssetItem value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onPlayClick(arg0);
        }
    }
}
