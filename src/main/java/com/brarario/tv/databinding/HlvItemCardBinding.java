/*
 * Binds a card to an ItemActionPresenter: title, subtitle, extra info, formatted duration and
 * thumbnail, a progress bar's value and visibility, and a click that calls the item's onPlayClick.
 * Observed item fields 0, 12 and 13 set separate dirty bits and invalidateAll sets 0x8, so
 * executeBindings refreshes only the views each change affects. The flags are taken and cleared
 * under the instance lock before any view is touched.
 */
package com.brarario.tv.databinding;

import android.support.v7.widget.CardView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brarario.tv.adapters.ViewUtils;
import com.brarario.tv.data.model.ItemActionPresenter;

public class HlvItemCardBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds = null;

    public final CardView cardView;

    public final TextView titleView;

    private final ProgressBar progressBar;

    public final TextView subtitleView;

    public final TextView ageView;

    public final TextView ratingView;

    public final ImageView thumbnail;

    private ItemActionPresenter item;

    private HlvItemCardClickListener clickListener;

    /**
     * Bits: 0x1 item field 0, 0x2 item field 12, 0x4 item field 13, 0x8 set by invalidateAll. The
     * initial -1 is replaced by 0x8 in the constructor.
     */
    private long dirtyFlags = -1;

    public HlvItemCardBinding(android.databinding.DataBindingComponent bindingComponent, View root) {

        super(bindingComponent, root, 1);

        // Seven views are mapped: 0 card, 1 thumbnail, 2 progress bar, 3 rating view, 4 age view,
        // 5 title, 6 subtitle.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);

        this.cardView = (CardView) bindings[0];

        this.cardView.setTag(null);

        this.titleView = (TextView) bindings[5];

        this.titleView.setTag(null);

        this.progressBar = (ProgressBar) bindings[2];

        this.progressBar.setTag(null);

        this.subtitleView = (TextView) bindings[6];

        this.subtitleView.setTag(null);

        this.ageView = (TextView) bindings[4];

        this.ageView.setTag(null);

        this.ratingView = (TextView) bindings[3];

        this.ratingView.setTag(null);

        this.thumbnail = (ImageView) bindings[1];

        this.thumbnail.setTag(null);

        setRootTag(root);

        invalidateAll();

    }

    public void invalidateAll() {

        synchronized (this) {

            // 0x8 is included in every mask that executeBindings() checks (0xf, 0x9, 0xb, 0xd), so
            // all views are reapplied.
            dirtyFlags = 0x8L;

        }

        requestRebind();

    }

    @Override

    public boolean hasPendingBindings() {

        synchronized (this) {

            return dirtyFlags != 0;

        }

    }

    public boolean setVariable(int variableId, Object variable) {
        // 23 is the id of the bound variable; any other id returns false.
        switch (variableId) {
            case 23:
                setItem((ItemActionPresenter) variable);
                return true;
        }
        return false;
    }

    public void setItem(ItemActionPresenter item) {

        // Registers the item as local field 0; its later field changes come back through
        // onFieldChange to onChangeItem.
        updateRegistration(0, item);

        this.item = item;

        synchronized (this) {

            dirtyFlags |= 0x1L;

        }

        notifyPropertyChanged(23);

        super.requestRebind();

    }

    public ItemActionPresenter getItem() {

        return item;

    }

    @Override

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {

        switch (localFieldId) {

            case 0:

                return onChangeItem((ItemActionPresenter) object, fieldId);

            default:

                return false;

        }

    }

    /**
     * Each field id sets its own bit, so executeBindings() refreshes only the views that depend on it; unknown
     * ids return false.
     */
    private boolean onChangeItem(ItemActionPresenter item, int fieldId) {

        switch (fieldId) {

            case 0:

                synchronized (this) {

                    dirtyFlags |= 0x1L;

                }

                return true;

            case 12:

                synchronized (this) {

                    dirtyFlags |= 0x2L;

                }

                return true;

            case 13:

                synchronized (this) {

                    dirtyFlags |= 0x4L;

                }

                return true;

            default:

                return false;

        }

    }

    @Override

    protected void executeBindings() {

        long dirtyFlags;

        synchronized (this) {

            dirtyFlags = this.dirtyFlags;

            this.dirtyFlags = 0;

        }

        HlvItemCardClickListener clickHandler = null;

        int intItemProgress = 0;

        String stringItemDisplayTitle = null;

        String stringItemThumbnailUrl = null;

        String stringItemSubtitle = null;

        ItemActionPresenter item = this.item;

        String stringItemFormattedDuration = null;

        int intItemProgressVisibility = 0;

        String stringItemExtraInfo = null;

        // 0xf covers all four bits, and the inner masks pick the getters each bit needs. Example:
        // field 12 fires, so the flags are 0x2; 0x2&0x9 and 0x2&0xd are 0, but 0x2&0xb is 0x2, so
        // only getProgress() is read and only setProgress runs.
        if (((dirtyFlags & 0xfL) != 0)) {

            // 0x9 means item field 0 or invalidateAll; these reads feed the click handler, the
            // four texts and the thumbnail.
            if (((dirtyFlags & 0x9L) != 0) && (item != null)) {

                stringItemDisplayTitle = item.getDisplayTitle();

                stringItemThumbnailUrl = item.getThumbnailUrl();

                if (clickListener == null) {

                    clickListener = new HlvItemCardClickListener();

                }

                clickHandler = clickListener.setItem(item);

                stringItemSubtitle = item.getSubtitle();

                stringItemFormattedDuration = item.getFormattedDuration();

                stringItemExtraInfo = item.getExtraInfo();

            }

            // 0xb adds field 12, so the progress value is re-read on a full item change or on
            // field 12 alone.
            if (((dirtyFlags & 0xbL) != 0) && (item != null)) {

                intItemProgress = item.getProgress();

            }

            // 0xd adds field 13. With a null item the visibility stays 0, which is View.VISIBLE,
            // so the progress bar is shown.
            if (((dirtyFlags & 0xdL) != 0) && (item != null)) {

                intItemProgressVisibility = item.getProgressVisibility();

            }

        }

        // With a null item the texts, thumbnail URL and handler are all null here, which clears
        // them and removes the card's click listener.
        if ((dirtyFlags & 0x9L) != 0) {

            this.cardView.setOnClickListener(clickHandler);

            android.databinding.adapters.TextViewBindingAdapter.setText(this.titleView, stringItemDisplayTitle);

            android.databinding.adapters.TextViewBindingAdapter.setText(this.subtitleView, stringItemSubtitle);

            // ageView receives the extra info and ratingView receives the formatted duration.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.ageView, stringItemExtraInfo);

            android.databinding.adapters.TextViewBindingAdapter.setText(this.ratingView, stringItemFormattedDuration);

            ViewUtils.loadImage(this.thumbnail, stringItemThumbnailUrl);

        }

        if ((dirtyFlags & 0xbL) != 0) {

            // Progress falls back to 0 when the item is null.
            this.progressBar.setProgress(intItemProgress);

        }

        if ((dirtyFlags & 0xdL) != 0) {

            this.progressBar.setVisibility(intItemProgressVisibility);

        }

    }

    public static HlvItemCardBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {

        // Only a view tagged with this layout is accepted; any other tag throws.
        if (!"layout/hlv_item_card_0".equals(view.getTag())) {

            throw new RuntimeException(

                    "view tag isn't correct on view:" + view.getTag());

        }

        return new HlvItemCardBinding(bindingComponent, view);

    }

    public static class HlvItemCardClickListener implements android.view.View.OnClickListener {

        private ItemActionPresenter item;

        public HlvItemCardClickListener setItem(ItemActionPresenter item) {

            this.item = item;

            // Returns null for a null item, so setOnClickListener then clears the card's listener.
            return this.item == null ? null : this;

        }

        @Override

        public void onClick(android.view.View view) {

            // Runs only after setItem with a non-null item, because executeBindings attaches this
            // listener only in that case.
            this.item.onPlayClick(view);

        }

    }

}
