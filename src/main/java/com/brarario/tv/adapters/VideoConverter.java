package com.brarario.tv.adapters;

import android.content.Context;

import com.brarario.tv.data.model.DownloadedFile;
import com.brarario.tv.data.model.Item;
import com.brarario.tv.repository.VideoRepository;
import com.brarario.tv.network.download.ItemDownloader;
import com.brightcove.player.media.DeliveryType;
import com.brightcove.player.model.Source;
import com.brightcove.player.model.SourceCollection;
import com.brightcove.player.model.Video;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Collection of methods-converters used to convert from/to different classes - {@link DownloadedFile},
 * {@link Item} and {@link Video}
 */
public final class VideoConverter {

    /**
     * Convert {@link DownloadedFile} to {@link Video}
     *
     * @param downloadedFile {@link DownloadedFile} to convert
     * @return {@link Video} object
     */
    public static Video toVideo(DownloadedFile downloadedFile) {
        // The item and its images must be non-null, or this throws NullPointerException.
        Item item = downloadedFile.getItem();
        // Plays the downloaded local file as a single MP4 source.
        Source source = new Source(downloadedFile.getFilePath(), DeliveryType.MP4);
        SourceCollection sc = new SourceCollection(source, DeliveryType.MP4);
        Set<SourceCollection> sourceCollections = new HashSet<>();
        sourceCollections.add(sc);

        // toItem reads the name back under the same key.
        Map<String, Object> map = new HashMap<>();
        map.put(Video.Fields.DURATION, item.getDuration());
        map.put(Video.Fields.STILL_IMAGE_URI, item.getImages().getStillImageUri());
        map.put(Video.Fields.ID, item.getId());
        map.put(Video.Fields.NAME, item.getName());

        return new Video(map, sourceCollections);
    }

    /**
     * Convert {@link Video} to {@link Item}
     *
     * @param video {@link Video} to convert
     * @return {@link Item} object
     */
    public static Item toItem(Video video) {
        // Returns null for a null video.
        Item item = null;
        if (video != null) {
            item = new Item();
            item.setId(video.getId());
            item.setDuration(video.getDuration());
            item.setName((String) video.getProperties().get(Video.Fields.NAME));
            // A Video built by toVideo has no "shortDescription", so its description comes back
            // null.
            item.setDescription((String) video.getProperties().get(Video.Fields.SHORT_DESCRIPTION));
        }
        return item;
    }

    /**
     * Check if item is stored in the downloads repository
     *
     * @param context context
     * @param item    item to check
     * @return true if item is stored - otherwise false
     */
    public static boolean isCached(Context context, Item item) {
        // The item id must be a decimal string. A null or non-numeric id throws
        // NumberFormatException.
        long id = Long.parseLong(item.getId());
        DownloadedFile downloadedFile = VideoRepository.getInstance(context).findById(id);
        // Only means a repository record exists. The file itself is not checked.
        return downloadedFile != null;
    }

    /**
     * Check if item is downloading or enqueued
     *
     * @param context context
     * @param item    item to check
     * @return true if item is downloading or enqueued - otherwise false
     */
    public static boolean isQueued(Context context, Item item) {
        return ItemDownloader.getInstance(context).isQueued(item);
    }
}
