/*
 * Loads video data through ApiService and turns each response into a list of Item objects for an
 * ItemsCallback. Each load method builds an Rx chain that makes the request on the io scheduler
 * and switches to the main scheduler. A mapper class then turns the decoded body into one
 * List<Item>, and an ItemsSubscriber reports items, empty or error. The constructor also installs
 * a retry interceptor on the shared OkHttp client. loadCollection keeps its subscription in a
 * field and cancels the previous one, while the other loads return theirs to the caller.
 */
package com.brarario.tv.network;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;

import com.brarario.tv.R;
import com.brarario.tv.RapidVxApplication;
import com.brarario.tv.adapters.UrlBuilder;
import com.brarario.tv.data.model.ApiError;
import com.brarario.tv.data.model.Category;
import com.brarario.tv.data.model.Images;
import com.brarario.tv.data.model.Item;
import com.brarario.tv.data.model.Layout;
import com.brarario.tv.data.model.Metadata;
import com.brarario.tv.data.model.VideoCloudItem;
import com.brarario.tv.data.model.VideoCloudRendition;
import com.brarario.tv.data.model.VideoCloudResponse;
import com.brarario.tv.data.model.YbtvConfig;
import com.brightcove.a.b_2;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import retrofit.HttpException;
import retrofit.Retrofit;
import rx.Observable;
import rx.Scheduler;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Func1;

public class VideoRepository {

    private ItemsCallback callback;
    private ApiService apiService;
    private Resources resources;
    private Scheduler mainScheduler;
    private Scheduler ioScheduler;
    private Subscription subscription;

    public VideoRepository(Context context, ItemsCallback callback) {
        //Retry requests that fail with a server error, up to three times
        Retrofit retrofit = RapidVxApplication.getComponents(context).getRetrofit();
        // The interceptor goes on the client shared through the application components, so retries
        // apply to every call made with that client.
        // A copy added by an earlier repository is dropped first, since copies multiply attempts.
        for (Iterator<Interceptor> it = retrofit.client().interceptors().iterator(); it.hasNext(); ) {
            // The anonymous interceptor below has VideoRepository as its enclosing class, so this
            // test matches interceptors created by this class and leaves others, such as a logging
            // interceptor, in place.
            if (it.next().getClass().getEnclosingClass() == VideoRepository.class) {
                it.remove();
            }
        }
        retrofit.client().interceptors().add(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                Response response = chain.proceed(request);
                int tryCount = 0;
                // A 500 response is retried at most three times, so a request makes at most four
                // attempts. For example, 500, 500, 200 stops after the third attempt and returns
                // the 200, while four 500s return the last one, which then reaches
                // ItemsSubscriber.onError as an HttpException.
                while (!response.isSuccessful() && response.code() == 500 && tryCount < 3) {
                    tryCount++;
                    Log.v("ApiStoreInterceptor", "Received 500 error, retrying with count = " + tryCount);
                    // The body of the discarded response is closed before trying again so its
                    // connection can be released.
                    response.body().close();
                    response = chain.proceed(request);
                }
                return response;
            }
        });
        this.apiService = retrofit.create(ApiService.class);
        this.resources = context.getResources();
        // Each load method subscribes on the io scheduler and observes on this one, so requests
        // run off the main scheduler and results arrive on it.
        this.mainScheduler = RapidVxApplication.getComponents(context).getObserveScheduler();
        this.ioScheduler = RapidVxApplication.getComponents(context).getSubscribeScheduler();
        this.callback = callback;
    }

    public Subscription loadConfig() {
        // observeOn comes before flatMap, so ConfigMapper runs on the main scheduler along with
        // the callback.
        return apiService.initialize()
                .subscribeOn(ioScheduler)
                .observeOn(mainScheduler)
                .flatMap(new ConfigMapper())
                .subscribe(new ItemsSubscriber());
    }

    public Subscription loadCloudItems(String url, String name) {
        // name is passed to CloudItemMapper, which stores it as the taxonomy of every item it
        // builds.
        return apiService.getItemsByApi(url, "YOUR_BRIGHTCOVE_POLICY_KEY")
                .subscribeOn(ioScheduler)
                .observeOn(mainScheduler)
                .flatMap(new CloudItemMapper(name))
                .subscribe(new ItemsSubscriber());
    }

    public void loadCollection(String collectionId, boolean expandAll) {
        // Cancelling the previous request first means only the latest collection's result reaches
        // the callback.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        subscription = apiService.getCollectionById(collectionId, expandAll)
                .subscribeOn(ioScheduler)
                .observeOn(mainScheduler)
                .flatMap(new SingleItemMapper())
                .subscribe(new ItemsSubscriber());

    }

    /**
     * Raw Func1, so flatMap passes in whatever the Gson converter decoded and call casts it to
     * YbtvConfig.
     */
    private class ConfigMapper implements Func1 {
        @Override
        public Object call(Object o) {
            return toCollections((YbtvConfig) o);
        }

        //Turn the config response into items:
        //1.  One item for all featured videos (flatten layout list)
        //2.  One item for each top-level category (walk the tree)
        public Observable<List<Item>> toCollections(YbtvConfig config) {
            List<Item> items = new ArrayList<>();
            if (config != null) {
                if (config.getLayouts() != null && config.getLayouts().getHomepage() != null) {
                    //Featured videos
                    Item featuredItem = new Item();
                    // One Metadata instance is shared by the featured item and every layout item,
                    // so changing it on one changes it on all.
                    Metadata md = new Metadata();
                    md.setSubtype("collection");
                    featuredItem.setMetadata(md);

                    //Extract all the collections from the layout
                    List<Item> layoutItems = new ArrayList<>();
                    for (Layout l : config.getLayouts().getHomepage()) {
                        // Layouts without a query are skipped. If none has a query, the featured
                        // item is still added, with an empty item list.
                        if (l.getQuery() != null) {
                            Item layoutItem = new Item();
                            layoutItem.setMetadata(md);
                            layoutItem.setItemsApi(UrlBuilder.buildQueryUrl(l.getQuery()));
                            layoutItem.setName(l.getTitle());
                            layoutItems.add(layoutItem);
                        }
                    }
                    featuredItem.setItems(layoutItems);

                    items.add(featuredItem);
                }

                if (config.getTaxonomy() != null && config.getTaxonomy().getCategories() != null) {
                    for (Category c : config.getTaxonomy().getCategories()) {
                        items.add(toItem(c, null));
                    }
                }
            }
            return Observable.just(items);
        }

        /**
         * Builds an item per category and recurses into its children, joining slugs with '/' into
         * a taxonomy path. A top-level slug news with child sports and grandchild local gives
         * news, news/sports and news/sports/local.
         */
        private Item toItem(Category category, String parentTaxonomy) {
            Item item = new Item();
            item.setName(category.getName());

            if (parentTaxonomy == null) {
                item.setTaxonomy(category.getSlug());
            } else {
                item.setTaxonomy(parentTaxonomy + "/" + category.getSlug());
            }

            if (category.getQuery() != null) {
                item.setItemsApi(UrlBuilder.buildQueryUrl(category.getQuery()));
            }
            // The item gets no child list when the category has none or an empty one.
            if (category.getCategories() != null && category.getCategories().size() > 0) {
                List<Item> children = new ArrayList<>();
                for (Category child : category.getCategories()) {
                    children.add(toItem(child, item.getTaxonomy()));
                }
                item.setItems(children);
            }
            return item;
        }
    }

    /**
     * Maps a video list response to asset items and copies the taxonomy given to the constructor
     * onto each of them.
     */
    private class CloudItemMapper implements Func1 {
        private final String taxonomy;

        public CloudItemMapper(String taxonomy) {
            this.taxonomy = taxonomy;
        }


        @Override
        public Object call(Object o) {
            return mapResponse((VideoCloudResponse) o);
        }

        public Observable<List<Item>> mapResponse(VideoCloudResponse response) {
            List<Item> items = new ArrayList<>();
            if (response != null) {
                // A null response, or a missing or empty video list, gives an empty list, which
                // ItemsSubscriber reports through onEmpty.
                if (response.getVideos() != null && response.getVideos().size() > 0) {
                    items = convertItems(response.getVideos());
                }
            }
            return Observable.just(items);
        }

        private List<Item> convertItems(List<VideoCloudItem> sourceItems) {
            List<Item> items = new ArrayList<>(sourceItems.size());
            // As in ConfigMapper, one Metadata with type and subtype asset is shared by all items
            // of this response.
            Metadata md = new Metadata();
            md.setSubtype("asset");
            md.setType("asset");
            for (VideoCloudItem vi : sourceItems) {
                Item item = new Item();
                item.setName(vi.getName());
                item.setId(vi.getId());
                item.setDescription(vi.getDescription());
                item.setDuration(vi.getDuration());
                item.setMetadata(md);
                item.setTaxonomy(taxonomy);
                item.setTags(vi.getTags());
                Images images = new Images();
                images.setThumbnail(vi.getThumbnail());
                images.setPoster(vi.getPoster());
                item.setImages(images);
                if (vi.getRenditions() != null && vi.getRenditions().size() > 0) {
                    for (VideoCloudRendition rendition : vi.getRenditions()) {
                        b_2.a("rendition: %d x %d %s", rendition.getHeight(), rendition.getWidth(), rendition.getSrc());
                        //An mp4 rendition without dimensions is treated as audio only
                        if (rendition.getWidth() == 0 && rendition.getHeight() == 0 && rendition.getSrc() != null && rendition.getSrc().contains(".mp4")) {
                            b_2.a("Setting audio only rendition: %s", rendition.getSrc());
                            item.setAudioUrl(rendition.getSrc());
                        }
                    }
                }
                items.add(item);
            }
            return items;
        }
    }

    /**
     * Wraps the single Item from getCollectionById in a one-element list so it flows through the
     * same ItemsSubscriber.
     */
    private class SingleItemMapper implements Func1 {
        @Override
        public Object call(Object o) {
            return toSingletonList((Item) o);
        }

        public Observable<List<Item>> toSingletonList(Item item) {
            Observable<List<Item>> result;
            if (item == null) {
                // A null item is emitted as a null list, which onCompleted treats as empty.
                result = Observable.just(null);
            } else {
                List<Item> items = new ArrayList<>(1);
                items.add(item);
                result = Observable.just(items);
            }
            return result;
        }
    }

    /**
     * Collects the mapped items and reports them, an empty result or an error to the callback.
     */
    private class ItemsSubscriber extends Subscriber<List<Item>> {
        /**
         * Holds the last list passed to onNext. Each mapper emits one list per response, so this
         * is that response's result.
         */
        private List<Item> items;

        @Override
        public void onCompleted() {
            // Reached only when the stream completes without error. A null or empty list goes to
            // onEmpty instead of onItems.
            if (items != null && !items.isEmpty()) {
                callback.onItems(items);
            } else {
                callback.onEmpty();
            }
        }

        @Override
        public void onError(Throwable e) {
            ApiError apiError = new ApiError();
            if (e == null) {
                b_2.a("Throwable is null");
                applyError(apiError, null);
            } else if (e instanceof HttpException) {
                b_2.a("Have an HttpException");
                retrofit.Response response = ((HttpException) e).response();
                if (response != null) {
                    apiError.setResponseCode(response.code());
                    apiError.setExceptionMessage(response.message());
                    // A 404 means nothing was found: it is reported through onEmpty and returns
                    // before onError is called. A 500 and every other code get a display message
                    // and fall through to onError.
                    switch (response.code()) {
                        case 404:
                            callback.onEmpty();
                            return;
                        case 500:
                            apiError.setDisplayMessage(resources.getString(R.string.err_internal_server_error));
                            break;
                        default:
                            apiError.setDisplayMessage(resources.getString(R.string.err_no_videos));
                            break;
                    }
                } else {
                    b_2.a("Response is null");
                    applyError(apiError, e);
                }
            } else if (e instanceof UnknownHostException) {
                b_2.a("Received an UnknownHostException");
                applyError(apiError, e);
            } else {
                // Any other exception type, such as a SocketTimeoutException, ends up here.
                b_2.a("Unknown exception type: %s", e.getClass().getCanonicalName());
                e.printStackTrace();
                applyError(apiError, e);
            }
            callback.onError(apiError);
        }

        private void applyError(ApiError error, Throwable e) {
            // Every non-HTTP failure, and any HttpException without a response, is shown with the
            // internal server error message and response code 0 rather than an HTTP status.
            error.setDisplayMessage(resources.getString(R.string.err_internal_server_error));
            if (e != null) {
                error.setExceptionMessage(e.getLocalizedMessage());
            }
            error.setResponseCode(0);
        }

        @Override
        public void onNext(List<Item> updatedItems) {
            items = updatedItems;
        }

    }
}
