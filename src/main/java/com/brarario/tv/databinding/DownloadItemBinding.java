/*
 * Keeps one download row's title, size and remaining-time texts and two click listeners in step
 * with a DownloadItemViewModel. setItem, or a change notice from the model, sets a dirty bit and
 * requests a rebind. The framework later runs executeBindings(), which takes and clears the bits
 * under the lock, reads the model's getters and writes the views. Both listener objects are
 * created on first use and then only repointed at the current item on later passes. The dirty-bit
 * field is shared by setItem, change notices and the binding pass, so each access to it goes
 * through synchronized (this).
 */
package com.brarario.tv.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarario.tv.R;
import com.brarario.tv.download.DownloadItemViewModel;

/**
 * Binds one download row to a DownloadItemViewModel. Bit 0x1 marks the item as replaced and bit
 * 0x2 asks for a full rebind; both are part of mask 0x3 in executeBindings().
 */
public class DownloadItemBinding extends android.databinding.ViewDataBinding {
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to their slots in the bindings array, so views that carry only an id (the play
     * button at 5, the divider at 6) are still found by mapBindings.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final ImageView playBtn;
    public final View divider;
    public final TextView titleText;
    public final ImageView thumbnail;
    public final TextView durationText;
    public final TextView sizeText;
    private final LinearLayout container;
    private ItemClickListener itemListener;
    private DeleteClickListener deleteListener;
    private DownloadItemViewModel item;
    /**
     * Starting at -1 sets every bit, so the first executeBindings() pass writes all views even before setItem is
     * called.
     */
    private long dirtyFlags = -1;

    static {
        sViewsWithIds.put(R.id.playBtn, 5);
        sViewsWithIds.put(R.id.divider, 6);
    }

    public DownloadItemBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // The 1 tells the base class that this layout observes one local field, slot 0, which
        // setItem registers.
        super(bindingComponent, root, 1);
        // mapBindings walks the layout and fills seven slots: tagged views by their tag index and
        // id-only views through sViewsWithIds. The casts below depend on that index order.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.thumbnail = (ImageView) bindings[4];
        // Once a view is mapped its binding tag is no longer needed, so it is cleared.
        this.thumbnail.setTag(null);
        this.divider = (View) bindings[6];
        this.titleText = (TextView) bindings[3];
        this.titleText.setTag(null);
        this.container = (LinearLayout) bindings[0];
        this.container.setTag(null);
        this.playBtn = (ImageView) bindings[5];
        this.durationText = (TextView) bindings[2];
        this.durationText.setTag(null);
        this.sizeText = (TextView) bindings[1];
        this.sizeText.setTag(null);
        // Links the root to this binding, so the binding can be found again from the root view.
        setRootTag(root);
        // Because this runs last in the constructor, the first pass writes every view even with no
        // item set: the texts get null and the listeners are removed.
        invalidateAll();
    }

    public static DownloadItemBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // The root must carry the tag the layout gives it. Any other view, including one with no
        // tag, throws here instead of being cast into the wrong fields.
        if (!"layout/download_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new DownloadItemBinding(bindingComponent, view);
    }

    public void invalidateAll() {
        synchronized (this) {
            // 2 is the full-rebind bit 0x2, which makes mask 0x3 true in executeBindings().
            dirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Only this binding's own flags are checked, since the layout includes no other
            // bindings.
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
                setItem((DownloadItemViewModel) variable);
                return true;
        }
        return false;
    }

    public void setItem(DownloadItemViewModel item) {
        // Registers the new item as local field 0, replacing the previous registration, so its
        // change notices reach onFieldChange with localFieldId 0.
        updateRegistration(0, item);
        this.item = item;
        synchronized (this) {
            dirtyFlags |= 0x1;
        }
        // Notifies property id 23, the same id that setVariable accepts.
        notifyPropertyChanged(23);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeItem((DownloadItemViewModel) object, fieldId);
        }
        return false;
    }

    /**
     * Field id 0 marks the whole item as changed. Any other field id returns false and sets no
     * bit, so no rebind follows from it.
     */
    private boolean onChangeItem(DownloadItemViewModel Item, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x1;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and cleared in one locked step. A change that arrives while views
        // are being written then sets a bit for the next pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.String sizeTextItem = null;
        ItemClickListener itemListenerAndroidDatabindingOnClick = null;
        java.lang.String remainingTimeItem = null;
        DownloadItemViewModel item = this.item;
        java.lang.String titleItem = null;
        DeleteClickListener deleteListenerAndroidDatabindingOnClick = null;

        if ((dirtyFlags & 0x3) != 0) {
            // With a null item every local stays null: the three texts are cleared and both click
            // listeners are removed.
            if (item != null) {
                if (itemListener == null) {
                    itemListener = new ItemClickListener();
                }
                // setItem hands back the listener only for a non-null item, so a listener is
                // attached only when it has an item to call.
                itemListenerAndroidDatabindingOnClick = itemListener.setItem(item);

                remainingTimeItem = item.getRemainingTime();

                if (deleteListener == null) {
                    deleteListener = new DeleteClickListener();
                }
                deleteListenerAndroidDatabindingOnClick = deleteListener.setItem(item);

                sizeTextItem = item.getSizeText();

                titleItem = item.getTitle();
            }
        }
        if ((dirtyFlags & 0x3) != 0) {
            // The thumbnail gets the delete listener, and the whole row container gets the item
            // listener, whose click calls onAudioOnlyClick.
            this.thumbnail.setOnClickListener(deleteListenerAndroidDatabindingOnClick);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, titleItem);
            this.container.setOnClickListener(itemListenerAndroidDatabindingOnClick);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.durationText, remainingTimeItem);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.sizeText, sizeTextItem);
        }
    }

    public static class ItemClickListener implements android.view.View.OnClickListener {
        private DownloadItemViewModel item;

        public ItemClickListener setItem(DownloadItemViewModel item) {
            this.item = item;
            // Returning null for a null item lets the caller pass the result straight to
            // setOnClickListener. That clears the click instead of attaching a listener with no
            // item.
            return (item == null) ? null : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            // item is set by setItem before this listener is attached, so it is non-null when the
            // view reports a click.
            this.item.onAudioOnlyClick(arg0);
        }

    }

    public static class DeleteClickListener implements android.view.View.OnClickListener {
        private DownloadItemViewModel item;

        public DeleteClickListener setItem(DownloadItemViewModel item) {
            this.item = item;
            return (item == null) ? null : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            this.item.onDeleteClick(arg0);
        }

    }
}
