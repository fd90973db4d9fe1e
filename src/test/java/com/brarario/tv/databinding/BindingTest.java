/*
 * Robolectric tests of the data-binding layer. One sweep inflates all 24 binding layouts and
 * checks each binding's class, its registration on the root and which view fields stay null. The
 * other tests bind real models, call executePendingBindings, and check the text and visibility
 * each view ends up with. Several of them change a view by hand and then change one model
 * property, to prove that only the dependent views are rebound. Two reflection helpers reach
 * fields that the bindings and the image loader do not expose.
 */
package com.brarario.tv.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarario.tv.R;
import com.brarario.tv.action.GenrePresenter;
import com.brarario.tv.adapter.CarouselAdapter;
import com.brarario.tv.adapter.ItemAdapter;
import com.brarario.tv.adapters.DurationFormatter;
import com.brarario.tv.analytics.ItemPosition;
import com.brarario.tv.data.model.Images;
import com.brarario.tv.data.model.Item;
import com.brarario.tv.data.model.ItemActionPresenter;
import com.brarario.tv.data.model.Metadata;
import com.brarario.tv.detail.AudioTrackViewModel;
import com.brarario.tv.episode.SeriesViewModel;
import com.brarario.tv.player.VideoState;
import com.brarario.tv.search.SearchState;
import com.bumptech.glide.request.target.DrawableImageViewTarget;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The binding layouts through DataBindingUtil and the models the screens bind to them.
 */
@RunWith(RobolectricTestRunner.class)
public class BindingTest {

    private Context context;
    private LayoutInflater inflater;

    @Before
    public void setUp() {
        // The design views ask for an AppCompat theme, as the screens that show them have.
        context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(),
                R.style.Theme_AppCompat_Light_NoActionBar);
        // Every inflation in the tests goes through this themed context.
        inflater = LayoutInflater.from(context);
    }

    @Test
    public void everyBindingLayoutInflatesToItsBindingWithItsViews() throws Exception {
        // Pairs each layout id with the exact binding class expected; together the rows cover
        // every name in DataBinderMapper.
        Object[][] layouts = {
                {R.layout.carousel_item, CarouselItemBinding.class},
                {R.layout.download_item, DownloadItemBinding.class},
                {R.layout.downloaded_fragment, DownloadedFragmentBinding.class},
                {R.layout.episode, EpisodeBinding.class},
                {R.layout.fragment_iris_player, FragmentIrisPlayerBinding.class},
                {R.layout.genre_grid, GenreGridBinding.class},
                {R.layout.grid_item_card, GridItemCardBinding.class},
                {R.layout.gridview_item, GridViewItemBinding.class},
                {R.layout.hlv_image, HlvImageBinding.class},
                {R.layout.hlv_item_card, HlvItemCardBinding.class},
                {R.layout.home_tabs, HomeTabsBinding.class},
                {R.layout.list_view, ListViewBinding.class},
                {R.layout.nav_drawer_item, NavDrawerItemBinding.class},
                {R.layout.player_activity, PlayerActivityBinding.class},
                {R.layout.search_grid, SearchGridBinding.class},
                {R.layout.start_watching, StartWatchingBinding.class},
                {R.layout.tabs_only, TabsOnlyBinding.class},
                {R.layout.tabs_spinner, TabsSpinnerBinding.class},
                {R.layout.video_detail, VideoDetailBinding.class},
                {R.layout.video_pager, VideoPagerBinding.class},
                {R.layout.video_player, VideoPlayerBinding.class},
                {R.layout.video_player_list, VideoPlayerListBinding.class},
                {R.layout.video_tabs, VideoTabsBinding.class},
                {R.layout.activity_login, ActivityLoginBinding.class}};
        List<String> unset = new ArrayList<>();
        for (Object[] layout : layouts) {
            // A null parent and attachToParent false give the bare root, as a list adapter would
            // receive it.
            ViewDataBinding binding = DataBindingUtil.inflate(inflater, (Integer) layout[0], null,
                    false);
            // The class must match exactly, not merely be a subclass.
            assertEquals(layout[1], binding.getClass());
            // The same instance must come back from the root, which shows the binding was stored
            // on its root view.
            assertEquals(binding, DataBindingUtil.getBinding(binding.getRoot()));
            // Walks from the concrete class up to, but not including, ViewDataBinding, so fields
            // declared on intermediate binding classes are checked too.
            for (Class<?> c = binding.getClass(); c != ViewDataBinding.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    // Only fields typed as a View or as a nested binding are checked; other fields
                    // are ignored.
                    boolean view = View.class.isAssignableFrom(field.getType())
                            || ViewDataBinding.class.isAssignableFrom(field.getType());
                    field.setAccessible(true);
                    // Static fields are skipped; each null instance field is recorded as
                    // "Class.field".
                    if (view && !Modifier.isStatic(field.getModifiers()) && field.get(binding) == null) {
                        unset.add(binding.getClass().getSimpleName() + "." + field.getName());
                    }
                }
            }
        }
        // Sorting makes the result independent of the table order and of getDeclaredFields, whose
        // order is unspecified.
        Collections.sort(unset);
        // Only the views that a binding hands its base class as null, for its layout lacks them.
        assertEquals(Arrays.asList("HomeTabsBinding.icon", "HomeTabsBinding.subtitle",
                "ListViewBinding.messageView", "ListViewBinding.spinner",
                "ListViewBinding.videoFrame", "ListViewBinding.videoView",
                "TabsOnlyBinding.appBar", "TabsOnlyBinding.title", "TabsOnlyBinding.videoFrame",
                "TabsOnlyBinding.videoSpinner", "TabsOnlyBinding.videoView",
                "TabsSpinnerBinding.appBar", "VideoPagerBinding.appBar",
                "VideoPagerBinding.videoFrame", "VideoPlayerListBinding.videoFrame"), unset);
    }

    @Test
    public void gridCardShowsItsItem() throws Exception {
        Item item = item("42", "Clip", 600, "http://img.example/42.jpg", "asset");
        // The holder is obtained through the adapter's own create and bind calls, not by inflating
        // grid_item_card directly.
        ItemAdapter adapter = new ItemAdapter(1);
        adapter.setItems(Collections.singletonList(item));
        RecyclerView parent = new RecyclerView(context);
        parent.setLayoutManager(new LinearLayoutManager(context));
        ItemAdapter.ItemViewHolder holder = adapter.createItemViewHolder(parent,
                adapter.getItemViewType(0));
        adapter.bindViewHolder(holder, 0);
        // The binding is recovered from the holder's item view, which also proves the adapter
        // inflated it through data binding.
        GridItemCardBinding binding = DataBindingUtil.getBinding(holder.itemView);
        // Without this call, the bound values would wait for the next frame, and the assertions
        // would read stale views.
        binding.executePendingBindings();

        assertEquals("Clip", binding.titleText.getText().toString());
        // The expected text comes from DurationFormatter itself, so this checks the wiring, not
        // the format.
        assertEquals(DurationFormatter.formatDuration(600), binding.durationText.getText().toString());
        // The thumbnail is checked through the image request left on the view, since no image is
        // actually loaded.
        assertEquals("http://img.example/42.jpg", loadedUrl(binding.thumbnail));
        assertTrue(binding.card.hasOnClickListeners());
    }

    @Test
    public void carouselPagesTitleOnlyPlayableItems() throws Exception {
        CarouselAdapter adapter = new CarouselAdapter(context);
        // The second item is a series with no thumbnail and no duration, to contrast with the
        // playable clip.
        adapter.setItems(Arrays.asList(item("1", "Clip", 90, "http://img.example/1.jpg", "clip"),
                item("2", "Series", 0, null, "series")));
        FrameLayout pager = new FrameLayout(context);
        // instantiateItem returns the page root, and the binding is read back from it.
        CarouselItemBinding clip = DataBindingUtil.getBinding((View) adapter.instantiateItem(pager, 0));
        CarouselItemBinding series = DataBindingUtil.getBinding((View) adapter.instantiateItem(pager, 1));
        clip.executePendingBindings();
        series.executePendingBindings();

        assertEquals("Clip", clip.titleText.getText().toString());
        assertEquals(DurationFormatter.formatDuration(90), clip.durationText.getText().toString());
        assertEquals("http://img.example/1.jpg", loadedUrl(clip.thumbnail));
        // The series page ends up with an empty title, unlike the clip.
        assertEquals("", series.titleText.getText().toString());
    }

    @Test
    public void genreGridFollowsThePresenterFromLoadingToLoaded() {
        GenreGridBinding binding = DataBindingUtil.inflate(inflater, R.layout.genre_grid, null,
                false);
        // The presenter starts in LOADING, and the same instance later moves to the loaded state,
        // with the binding following it.
        GenrePresenter genre = new GenrePresenter(context.getResources(), GenrePresenter.LOADING);
        binding.setGenre(genre);
        binding.executePendingBindings();
        assertEquals(context.getString(R.string.loading_videos), binding.titleText.getText().toString());
        assertEquals(View.VISIBLE, binding.titleText.getVisibility());
        // While loading, the message and the spinner show and the grid is GONE.
        assertEquals(View.VISIBLE, binding.progressBar.getVisibility());
        assertEquals(View.GONE, binding.recyclerView.getVisibility());

        // A collection that holds its items goes to LOADED at once.
        Item library = item("7", "Drama", 0, null, "collection");
        library.setItems(Collections.singletonList(item("8", "Pilot", 60, null, "asset")));
        ItemAdapter adapter = new ItemAdapter(1);
        genre.bind(adapter, library, context);
        binding.executePendingBindings();
        // The adapter receives the collection's single child.
        assertEquals(1, adapter.getItemCount());
        assertEquals("", binding.titleText.getText().toString());
        assertEquals(View.GONE, binding.titleText.getVisibility());
        // In the loaded state the progress bar becomes INVISIBLE, not GONE, and the title text is
        // emptied.
        assertEquals(View.INVISIBLE, binding.progressBar.getVisibility());
        assertEquals(View.VISIBLE, binding.recyclerView.getVisibility());
    }

    @Test
    public void searchGridShowsEachOfTheFiveStates() {
        SearchGridBinding binding = DataBindingUtil.inflate(inflater, R.layout.search_grid, null,
                false);
        // The arguments of assertSearch, in order: message text, message visibility, list
        // visibility, spinner visibility.
        SearchState state = new SearchState(context.getResources(), SearchState.NO_QUERY);
        binding.setViewModel(state);
        binding.executePendingBindings();
        assertSearch(binding, context.getString(R.string.search_help_text), View.VISIBLE, View.GONE,
                View.INVISIBLE);

        state.setState(SearchState.LOADING);
        binding.executePendingBindings();
        assertSearch(binding, context.getString(R.string.loading_videos), View.VISIBLE, View.GONE,
                View.VISIBLE);

        // The query fills the format argument of no_search_results; it is set before the state
        // switches.
        state.setNoResultsQuery("zebra");
        state.setState(SearchState.NO_RESULTS);
        binding.executePendingBindings();
        assertSearch(binding, context.getString(R.string.no_search_results, "zebra"), View.VISIBLE,
                View.GONE, View.INVISIBLE);

        state.setState(SearchState.ERROR);
        binding.executePendingBindings();
        assertSearch(binding, context.getString(R.string.err_no_videos), View.VISIBLE, View.GONE,
                View.INVISIBLE);

        state.setState(SearchState.LOADED);
        binding.executePendingBindings();
        // Once loaded, the message is empty and GONE, and the list shows.
        assertSearch(binding, "", View.GONE, View.VISIBLE, View.INVISIBLE);

        // The list's own property rewrites the list alone.
        binding.title.setText("kept");
        // If the title were rebound, the LOADED message (an empty string) would overwrite "kept".
        state.setListVisibility(View.INVISIBLE);
        binding.executePendingBindings();
        assertSearch(binding, "kept", View.GONE, View.INVISIBLE, View.INVISIBLE);
    }

    @Test
    public void detailDownloadToggleFollowsTheDownloadEvents() throws Exception {
        Item item = item("42", "Clip", 600, "http://img.example/42.jpg", "asset");
        // The view model is built for an item that has an audio URL.
        item.setAudioUrl("http://audio.example/42.mp3");
        VideoDetailBinding binding = DataBindingUtil.inflate(inflater, R.layout.video_detail, null,
                false);
        AudioTrackViewModel viewModel = new AudioTrackViewModel(context, item);
        // The finally block cancels the view model's progress request even when an assertion
        // fails, so it does not outlive the test.
        try {
            // The duration label carries the download status text; it and its container are read
            // through the reflection helper.
            TextView label = (TextView) field(binding, "durationText");
            binding.setViewModel(viewModel);
            binding.executePendingBindings();
            assertEquals("Clip", binding.titleText.getText().toString());
            assertEquals(context.getString(R.string.video_detail_download_audio_track),
                    label.getText().toString());
            assertEquals(View.VISIBLE, ((View) field(binding, "durationContainer")).getVisibility());
            // Before any download event the switch is unchecked and enabled.
            assertFalse(binding.favoriteSwitch.isChecked());
            assertTrue(binding.favoriteSwitch.isEnabled());

            // Only the label, the switch and its enabled state depend on the download events.
            binding.titleText.setText("kept");
            // Posted on the default bus, where the view model is expected to receive it;
            // executePendingBindings then applies only the views that changed.
            EventBus.getDefault().post(new ItemPosition(item, 1));
            binding.executePendingBindings();
            assertEquals(context.getString(R.string.video_detail_downloading_audio_track),
                    label.getText().toString());
            assertFalse(binding.favoriteSwitch.isEnabled());

            EventBus.getDefault().post(new ItemPosition(item, 2));
            binding.executePendingBindings();
            assertEquals(context.getString(R.string.video_detail_downloaded_audio_track),
                    label.getText().toString());
            assertTrue(binding.favoriteSwitch.isChecked());
            assertTrue(binding.favoriteSwitch.isEnabled());
            // The title kept its hand-set text through both events, so it was never rebound.
            assertEquals("kept", binding.titleText.getText().toString());

            // Another item's event changes nothing.
            EventBus.getDefault().post(new ItemPosition(item("43", "Other", 60, null, "asset"), 3));
            // No pending bindings means nothing was even marked dirty, so no
            // executePendingBindings call is needed.
            assertFalse(binding.hasPendingBindings());
        } finally {
            viewModel.cancelProgressRequest();
        }
    }

    @Test
    public void listCardShowsEachTextInTheViewOfItsName() {
        Item item = item("42", "Clip", 600, null, "asset");
        item.setDescription("About the clip");
        HlvItemCardBinding binding = DataBindingUtil.inflate(inflater, R.layout.hlv_item_card, null,
                false);
        binding.setItem(new ItemActionPresenter(item));
        binding.executePendingBindings();
        // The name goes to titleView and the description to subtitleView, not swapped.
        assertEquals("Clip", binding.titleView.getText().toString());
        assertEquals("About the clip", binding.subtitleView.getText().toString());
    }

    @Test
    public void seriesBindingsTakeTheirModelsAndFollowThem() throws Exception {
        Item series = item("7", "Stories", 0, null, "series");
        series.setDescription("Two seasons");
        SeriesViewModel model = new SeriesViewModel(context, series, null, null);
        // The episode title given here is what the tab, heading and start-watching views show, not
        // the series name.
        model.updateTitle(item("8", "Pilot", 60, null, "asset"));
        // Loading starts true, so the GONE spinners checked later prove the change was followed.
        model.setLoading(true);
        TabsSpinnerBinding tabs = DataBindingUtil.inflate(inflater, R.layout.tabs_spinner, null, false);
        HomeTabsBinding home = DataBindingUtil.inflate(inflater, R.layout.home_tabs, null, false);
        TabsOnlyBinding only = DataBindingUtil.inflate(inflater, R.layout.tabs_only, null, false);
        VideoPagerBinding pager = DataBindingUtil.inflate(inflater, R.layout.video_pager, null, false);
        ListViewBinding list = DataBindingUtil.inflate(inflater, R.layout.list_view, null, false);
        tabs.setViewModel(model);
        home.setViewModel(model);
        // The included start_watching binding is a separate binding and needs its model set on its
        // own.
        home.startWatching.setVideoItem(model);
        only.setTabViewModel(model);
        pager.setVideoItem(model);
        // The pager's title comes from this VideoState, not from the series model.
        pager.setPlayerState(new VideoState("Playing"));
        list.setItem(new ItemActionPresenter(series));
        // Collected so that one loop can flush all five bindings after each model change.
        ViewDataBinding[] bindings = {tabs, home, only, pager, list};
        for (ViewDataBinding binding : bindings) {
            binding.executePendingBindings();
        }
        assertEquals("Pilot", ((TextView) field(tabs, "title")).getText().toString());
        assertEquals("Two seasons", tabs.subtitle.getText().toString());
        assertEquals("Pilot", ((TextView) field(home, "heading")).getText().toString());
        assertEquals("Pilot", home.startWatching.titleText.getText().toString());
        assertTrue(home.startWatching.getRoot().hasOnClickListeners());
        assertEquals("Playing", pager.title.getText().toString());
        // The list card shows the series' own name through ItemActionPresenter.
        assertEquals("Stories", list.titleView.getText().toString());

        model.setLoading(false);
        for (ViewDataBinding binding : bindings) {
            binding.executePendingBindings();
        }
        // The list binding is left out here because its spinner field is null, as the first test
        // asserts.
        assertEquals(View.GONE, tabs.spinner.getVisibility());
        assertEquals(View.GONE, home.spinner.getVisibility());
        assertEquals(View.GONE, only.spinner.getVisibility());
        assertEquals(View.GONE, pager.spinner.getVisibility());
    }

    private static void assertSearch(SearchGridBinding binding, String message, int messageVisibility,
                                     int listVisibility, int spinnerVisibility) {
        assertEquals(message, binding.title.getText().toString());
        assertEquals(messageVisibility, binding.title.getVisibility());
        assertEquals(listVisibility, binding.recyclerView.getVisibility());
        assertEquals(spinnerVisibility, binding.spinner.getVisibility());
    }

    /**
     * Builds an Item with only a thumbnail image and a metadata type; the poster stays null.
     */
    private static Item item(String id, String name, int duration, String thumbnail, String type) {
        Item item = new Item();
        item.setId(id);
        item.setName(name);
        item.setDuration(duration);
        Images images = new Images();
        images.setThumbnail(thumbnail);
        item.setImages(images);
        Metadata metadata = new Metadata();
        metadata.setType(type);
        item.setMetadata(metadata);
        return item;
    }

    /**
     * getDeclaredField looks only at the runtime class, so a field declared in a superclass is not
     * found and the call throws.
     */
    private static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /**
     * The URL of the image request that the loader keeps on the view.
     */
    private static Object loadedUrl(ImageView view) throws Exception {
        // A new target on the same view reads the request that the loader stored on that view.
        Object request = new DrawableImageViewTarget(view).getRequest();
        // The request's private "model" field holds what was asked to be loaded, here the URL
        // string.
        return field(request, "model");
    }
}
