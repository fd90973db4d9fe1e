/*
 * Drives a RecyclerView menu that shows a tree of Items as one flat list: a row with children
 * expands by inserting those children right after it and collapses by removing them again,
 * depth-first. An item's integer id serves as its view type, as its indent level and, for special
 * entries, as the string resource that picks its action. Tapping a leaf starts a remote category
 * load, opens a licenses or logout dialog, or posts a downloads item. A category load's callback
 * shows progress until it finishes and then posts the result on the EventBus.
 */
package com.brarario.tv.ui;

import android.content.Context;
import android.content.res.Resources;
import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import rx.Subscription;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.brarario.tv.R;
import com.brarario.tv.adapters.DialogUtils;
import com.brarario.tv.adapters.NetworkUtils;
import com.brarario.tv.analytics.ItemWrapper;
import com.brarario.tv.analytics.LogoutEvent;
import com.brarario.tv.data.model.ApiError;
import com.brarario.tv.data.model.Item;
import com.brarario.tv.data.model.Metadata;
import com.brarario.tv.databinding.NavDrawerItemBinding;
import com.brarario.tv.network.ItemsCallback;
import com.brarario.tv.network.VideoRepository;
import com.draviren.views.BaseListAdapter;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class NavDrawerAdapter extends BaseListAdapter<Item, NavDrawerAdapter.NavItemViewHolder> {

	/**
	 * Taken from the parent in createNavItemViewHolder and later used to load the licenses HTML,
	 * so it is set only once a row has been created.
	 */
	private Resources resources;
	/**
	 * Subscription of the latest category load; each new load replaces it, and
	 * cancelPendingRequest unsubscribes it.
	 */
	Subscription pendingRequest;

	public NavDrawerAdapter(List<Item> items) {
		super(items);
	}

	@Override
	public NavItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createNavItemViewHolder(parent, viewType);
	}

	public NavItemViewHolder createNavItemViewHolder(ViewGroup parent, int viewType) {
		resources = parent.getResources();
		NavDrawerItemBinding binding = DataBindingUtil
				.inflate(LayoutInflater.from(parent.getContext()),
						R.layout.nav_drawer_item, parent, false);
		return new NavItemViewHolder(binding);
	}

	@Override
	public int getItemViewType(int position) {
		// Rows are pooled by integer id, so items with different ids never share a recycled
		// holder.
		return getItem(position).getIntegerId();
	}

	@Override
	public void onBindViewHolder(NavItemViewHolder holder, int position) {
		bindItem(holder, position);
	}

	public void bindItem(NavItemViewHolder holder, int position) {
		// A new listener is attached on every bind, so a recycled holder reacts for the item now
		// at its position.
		final Item item = getItem(position);
		ItemClickListener itemClickListener = new ItemClickListener(item,
				holder);
		holder.binding.rootLayout.setOnClickListener(itemClickListener);

		TextView nameView = holder.binding.nameView;
		Resources holderResources = holder.binding.getRoot().getContext()
				.getResources();
		int startPadding = 0;
		// Ids above 100 count as depth 0; otherwise the id is the depth. Padding is (depth + 1)
		// times the item margin: with a 16px margin, id 2 gives 2*16+16 = 48px and id 150 gives
		// 16px.
		if (item.getIntegerId() > 100) {
			startPadding = 0;
		} else {
			startPadding = item.getIntegerId();
		}
		startPadding = startPadding
				* holderResources
						.getDimensionPixelSize(R.dimen.nav_drawer_item_margin)
				+ holderResources
						.getDimensionPixelSize(R.dimen.nav_drawer_item_margin);
		nameView.setPaddingRelative(startPadding, nameView.getPaddingTop(),
				nameView.getPaddingEnd(), nameView.getPaddingBottom());
		nameView.setText(item.getName());
		// An arrow shows only for items with a non-empty child list: down when expanded, right
		// when collapsed; leaves get no end icon.
		if (item.getItems() != null && !item.getItems().isEmpty()
				&& item.isMenuExpanded()) {
			setIndicatorIcon(nameView,
					R.drawable.ic_keyboard_arrow_down_white_24dp);
		} else if (item.getItems() != null && !item.getItems().isEmpty()
				&& !item.isMenuExpanded()) {
			setIndicatorIcon(nameView,
					R.drawable.ic_keyboard_arrow_right_white_24dp);
		} else {
			setIndicatorIcon(nameView, 0);
		}
	}

	private void setIndicatorIcon(TextView textView, int res) {
		// Only the right-hand drawable is set, and 0 clears it.
		textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, res, 0);
	}

	void cancelPendingRequest() {
		// Does nothing before the first category load.
		if (pendingRequest != null) {
			pendingRequest.unsubscribe();
		}
	}

	class NavItemViewHolder extends RecyclerView.ViewHolder {
		private NavDrawerItemBinding binding;

		/**
		 * Constructor for the navigation drawer item view holder.
		 *
		 * @param binding
		 *            using data binding to binding for each view holder.
		 */
		public NavItemViewHolder(NavDrawerItemBinding binding) {
			super(binding.getRoot());
			this.binding = binding;
		}
	}

	/**
	 * Built for one item and its holder on each bind; handles expanding, collapsing and leaf
	 * actions.
	 */
	private class ItemClickListener implements View.OnClickListener {

		private Item item;
		private final NavItemViewHolder holder;

		public ItemClickListener(Item item, NavItemViewHolder holder) {
			this.item = item;
			this.holder = holder;
		}

		/**
		 * Goes depth-first, so a child's own children are removed before the child and expanded
		 * grandchildren do not stay behind. Only children currently in the list, matched through
		 * indexOf, are removed, and the item passed in is marked collapsed once one of its
		 * children goes.
		 */
		private void removeChildItems(Item item) {
			for (Item childItem : item.getItems()) {
				if (childItem.getItems() != null
						&& !childItem.getItems().isEmpty()) {
					removeChildItems(childItem);
				}

				if (indexOf(childItem) != -1) {
					remove(childItem);
					item.setMenuExpanded(false);
				}
			}

		}

		@Override
		public void onClick(View view) {
			// Position is looked up at click time, since inserts and removals above this row shift
			// it after binding.
			final int parentPosition = indexOf(item);
			final TextView holderNameView = holder.binding.nameView;
			if (item.getItems() != null && !item.getItems().isEmpty()) {
				// Expansion is judged by whether the next row, if any, has the same name as the
				// first child, not by isMenuExpanded.
				if (parentPosition + 1 < getItemCount() && getItem(parentPosition + 1).getName()
						.equals(item.getItems().get(0).getName())) {
					setIndicatorIcon(holderNameView,
							R.drawable.ic_keyboard_arrow_right_white_24dp);
					item.setMenuExpanded(false);
					removeChildItems(item);
				} else {
					setIndicatorIcon(holderNameView,
							R.drawable.ic_keyboard_arrow_down_white_24dp);
					item.setMenuExpanded(true);
					// Children are inserted backwards at the same index so they end up in list
					// order: for children A, B, C, inserting C, then B, then A at parent+1 yields
					// A, B, C. Each child's id becomes the parent's id plus one, which indents it
					// one step further.
					for (int i = item.getItems().size() - 1; i >= 0; i--) {
						item.getItems().get(i)
								.setIntegerId(item.getIntegerId() + 1);
						insert(item.getItems().get(i), parentPosition + 1);
					}
				}
			} else {
				// Leaves with an items API start a remote load; the callback's constructor already
				// shows the progress dialog.
				if (!TextUtils.isEmpty(item.getItemsApi())) {
					pendingRequest = new VideoRepository(view.getContext(),
							new CategoryLoadCallback(view.getContext(), item))
							.loadCloudItems(item.getItemsApi(),
									item.getTaxonomy());
				} else {
					Context context = view.getContext();
					// This local shadows the field, so the switch reads the clicked item through
					// this.item.
					final Item item;
					// Special leaves are told apart by an id equal to a string resource; any other
					// id does nothing.
					switch (this.item.getIntegerId()) {
					case R.string.licenses:
						MaterialDialog licensesDialog = DialogUtils
								.createDialogBuilder(context)
								.title(this.item.getName())
								.customView(R.layout.dialog_webview, false).show();
						// The WebView is filled only when the dialog actually has its custom view.
						if (licensesDialog.getCustomView() != null) {
							((WebView) licensesDialog.getCustomView()).loadData(
									LicenseLoader
											.loadLicensesHtml(resources),
									"text/html", "UTF-8");
						}
						break;
					case R.string.log_out:
						MaterialDialog.SingleButtonCallback positiveCallback = new MaterialDialog.SingleButtonCallback() {
							@Override
							public void onClick(MaterialDialog dialog,
									DialogAction which) {
								// Only posts the event after the user confirms; the logout itself
								// is left to whoever handles LogoutEvent.
								EventBus.getDefault().post(new LogoutEvent());
							}
						};
						DialogUtils
								.createDialogBuilder(context)
								.title(R.string.logout_dialog_title)
								.positiveText(R.string.logout_dialog_positive)
								.onPositive(positiveCallback)
								.negativeText(R.string.logout_dialog_negative)
								.show();
						break;
					case R.string.downloads:
						// A synthetic item with subtype downloads is posted in the same way a
						// loaded category is.
						item = new Item();
						item.setName("Manage Audio Downloads");
						final Metadata metadata = new Metadata();
						metadata.setSubtype("downloads");
						item.setMetadata(metadata);
						EventBus.getDefault().post(new ItemWrapper(item));
						break;
					default:
						break;
					}

				}
			}
		}
	}

	/**
	 * Receives the result of one category load: it shows progress from construction until a result
	 * or failure arrives, then either posts the loaded items or shows an error dialog.
	 */
	private class CategoryLoadCallback implements ItemsCallback {

		private Item category;
		private final Context context;
		private MaterialDialog progressDialog;

		public CategoryLoadCallback(Context context, Item category) {
			this.category = category;
			this.context = context;
			// Progress appears as soon as the callback is built, before the request is issued.
			showProgress();
		}

		private void showProgress() {
			progressDialog = DialogUtils.buildDialog(
					context,
					context.getString(R.string.progress_dialog_loading_category),
					category.getName());
			progressDialog.show();
		}

		private void hideProgress() {
			// The null check and reset make repeated calls do nothing extra.
			if (progressDialog != null) {
				progressDialog.dismiss();
				progressDialog = null;
			}
		}

		@Override
		public void onItems(final List<Item> items) {
			// Loaded items are wrapped in a new item named after the category with subtype series,
			// so receivers get the category title along with its items.
			final Item seriesItem = new Item();
			seriesItem.setName(category.getName());
			seriesItem.setItems(items);
			Metadata metadata = new Metadata();
			metadata.setSubtype("series");
			seriesItem.setMetadata(metadata);
			hideProgress();
			EventBus.getDefault().post(new ItemWrapper(seriesItem));
		}

		@Override
		public void onError(ApiError error) {
			// Errors are handled like an empty result; the error details are not used.
			onEmpty();
		}

		@Override
		public void onEmpty() {
			hideProgress();
			// The message depends on connectivity: a generic load error when online, otherwise a
			// dialog that cannot be cancelled and closes only through OK.
			if (NetworkUtils.isConnected(context)) {
				DialogUtils.showMessageWithListener(context,
						R.string.err_unable_to_load, null);
			} else {
				DialogUtils
						.createDialogBuilder(context)
						.title(R.string.err_no_internet)
						.cancelable(false)
						.positiveText(R.string.dialog_ok)
						.onPositive(new MaterialDialog.SingleButtonCallback() {
							@Override
							public void onClick(MaterialDialog dialog,
									DialogAction which) {
								dialog.dismiss();
							}
						}).show();
			}
		}
	}
}
