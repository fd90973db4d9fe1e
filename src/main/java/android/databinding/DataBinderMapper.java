/*
 * Resolves a layout resource id and an inflated root view to the binding object for that layout.
 * Two parallel arrays pair each layout name with its id. getDataBinder finds the name from the id,
 * checks the root's tag against "layout/<name>_0", then builds the binding through that class's
 * bind, bindView or constructor. getLayoutId does the same pairing backwards, from a tag to an id.
 * An unknown layout gives null or 0, while a known layout whose root has no tag or another tag
 * throws.
 */
package android.databinding;

import android.view.View;

import com.brarario.tv.R;
import com.brarario.tv.databinding.ActivityLoginBinding;
import com.brarario.tv.databinding.CarouselItemBinding;
import com.brarario.tv.databinding.DownloadItemBinding;
import com.brarario.tv.databinding.DownloadedFragmentBinding;
import com.brarario.tv.databinding.EpisodeBinding;
import com.brarario.tv.databinding.FragmentIrisPlayerBinding;
import com.brarario.tv.databinding.GenreGridBinding;
import com.brarario.tv.databinding.GridItemCardBinding;
import com.brarario.tv.databinding.GridViewItemBinding;
import com.brarario.tv.databinding.HlvImageBinding;
import com.brarario.tv.databinding.HlvItemCardBinding;
import com.brarario.tv.databinding.HomeTabsBinding;
import com.brarario.tv.databinding.ListViewBinding;
import com.brarario.tv.databinding.NavDrawerItemBinding;
import com.brarario.tv.databinding.PlayerActivityBinding;
import com.brarario.tv.databinding.SearchGridBinding;
import com.brarario.tv.databinding.StartWatchingBinding;
import com.brarario.tv.databinding.TabsOnlyBinding;
import com.brarario.tv.databinding.TabsSpinnerBinding;
import com.brarario.tv.databinding.VideoDetailBinding;
import com.brarario.tv.databinding.VideoPagerBinding;
import com.brarario.tv.databinding.VideoPlayerBinding;
import com.brarario.tv.databinding.VideoPlayerListBinding;
import com.brarario.tv.databinding.VideoTabsBinding;

/**
 * Maps each binding layout to its binding class, as the binding compiler would have generated it.
 * DataBindingUtil creates it and asks it for the binding of an inflated or tagged root.
 */
class DataBinderMapper {
    /** The manifest's minSdkVersion, which ViewDataBinding reads. */
    static final int TARGET_MIN_SDK = 19;

    /**
     * The layouts, in the same order as their ids in {@link #LAYOUT_IDS}.
     */
    private static final String[] LAYOUT_NAMES = {"activity_login", "carousel_item",
            "download_item", "downloaded_fragment", "episode", "fragment_iris_player", "genre_grid",
            "grid_item_card", "gridview_item", "hlv_image", "hlv_item_card", "home_tabs",
            "list_view", "nav_drawer_item", "player_activity", "search_grid", "start_watching",
            "tabs_only", "tabs_spinner", "video_detail", "video_pager", "video_player",
            "video_player_list", "video_tabs"};
    /**
     * Must stay index-aligned with LAYOUT_NAMES: an entry added or removed in one array but not
     * the other pairs every later name with the wrong id, in both getDataBinder and getLayoutId.
     */
    private static final int[] LAYOUT_IDS = {R.layout.activity_login, R.layout.carousel_item,
            R.layout.download_item, R.layout.downloaded_fragment, R.layout.episode,
            R.layout.fragment_iris_player, R.layout.genre_grid, R.layout.grid_item_card,
            R.layout.gridview_item, R.layout.hlv_image, R.layout.hlv_item_card,
            R.layout.home_tabs, R.layout.list_view, R.layout.nav_drawer_item,
            R.layout.player_activity, R.layout.search_grid, R.layout.start_watching,
            R.layout.tabs_only, R.layout.tabs_spinner, R.layout.video_detail,
            R.layout.video_pager, R.layout.video_player, R.layout.video_player_list,
            R.layout.video_tabs};

    public DataBinderMapper() {
    }

    /**
     * Returns the binding for a single-root layout. The view is the inflated root and must carry
     * its layout tag. The component is passed through unchanged to the binding class.
     */
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
                                         int layoutId) {
        String name = null;
        // The loop does not stop at a match, but resource ids are distinct, so at most one entry
        // sets name.
        for (int i = 0; i < LAYOUT_IDS.length; i++) {
            if (LAYOUT_IDS[i] == layoutId) {
                name = LAYOUT_NAMES[i];
            }
        }
        // An id found in neither array is not a binding layout, so the answer is null, not an
        // exception.
        if (name == null) {
            return null;
        }
        // A known layout whose root has no tag fails here, before any binding class is touched.
        Object tag = view.getTag();
        if (tag == null) {
            throw new RuntimeException("view must have a tag");
        }
        // Each binding checks its own tag; those that have no bind method are checked here.
        if (!("layout/" + name + "_0").equals(tag)) {
            // Example: for R.layout.episode the name is "episode", so the tag must be exactly
            // "layout/episode_0"; "layout/episode_1" or any other string lands here.
            throw new IllegalArgumentException("The tag for " + name + " is invalid. Received: "
                    + tag);
        }
        // There are three entry points, with different argument orders: the static bind and
        // bindView take the view first, and the constructors take the component first.
        switch (name) {
            case "activity_login":
                return ActivityLoginBinding.bind(view, bindingComponent);
            case "carousel_item":
                return CarouselItemBinding.bind(view, bindingComponent);
            case "download_item":
                return DownloadItemBinding.bind(view, bindingComponent);
            case "downloaded_fragment":
                return DownloadedFragmentBinding.bind(view, bindingComponent);
            case "episode":
                return EpisodeBinding.bind(view, bindingComponent);
            case "fragment_iris_player":
                return FragmentIrisPlayerBinding.bind(view, bindingComponent);
            case "genre_grid":
                return GenreGridBinding.bind(view, bindingComponent);
            case "grid_item_card":
                return GridItemCardBinding.bind(view, bindingComponent);
            case "gridview_item":
                return GridViewItemBinding.bind(view, bindingComponent);
            case "hlv_image":
                return HlvImageBinding.bind(view, bindingComponent);
            case "hlv_item_card":
                return HlvItemCardBinding.bind(view, bindingComponent);
            case "home_tabs":
                return new HomeTabsBinding(bindingComponent, view);
            case "list_view":
                return new ListViewBinding(bindingComponent, view);
            case "nav_drawer_item":
                return NavDrawerItemBinding.bind(view, bindingComponent);
            case "player_activity":
                return PlayerActivityBinding.bindView(view, bindingComponent);
            case "search_grid":
                return SearchGridBinding.bindView(view, bindingComponent);
            case "start_watching":
                return StartWatchingBinding.bind(view, bindingComponent);
            case "tabs_only":
                return new TabsOnlyBinding(bindingComponent, view);
            case "tabs_spinner":
                return new TabsSpinnerBinding(bindingComponent, view);
            case "video_detail":
                return VideoDetailBinding.bind(view, bindingComponent);
            case "video_pager":
                return new VideoPagerBinding(bindingComponent, view);
            case "video_player":
                return new VideoPlayerBinding(bindingComponent, view);
            case "video_player_list":
                return new VideoPlayerListBinding(bindingComponent, view);
            // Reached only for "video_tabs", the one name without its own case, because name
            // always comes from LAYOUT_NAMES. A layout added to the arrays without a case of its
            // own would get a VideoTabsBinding here.
            default:
                return new VideoTabsBinding(bindingComponent, view);
        }
    }

    /**
     * No binding layout has a merge root, so a list of roots never maps to a binding.
     */
    ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
                                  int layoutId) {
        return null;
    }

    /**
     * Gives the layout id of a root tag such as "layout/episode_0", or 0 for any other tag.
     */
    int getLayoutId(String tag) {
        // For "layout/episode_0" the loop matches index 4 and returns R.layout.episode. A null tag
        // matches nothing, because equals(null) is false, so the result is 0.
        for (int i = 0; i < LAYOUT_NAMES.length; i++) {
            if (("layout/" + LAYOUT_NAMES[i] + "_0").equals(tag)) {
                return LAYOUT_IDS[i];
            }
        }
        return 0;
    }

    /**
     * The property ids are kept as numbers in the code, so no names are known.
     */
    String convertBrIdToString(int id) {
        return null;
    }
}
