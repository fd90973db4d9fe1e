/*
 * Stores DownloadedFile rows in Realm through one lazily created instance and looks them up by the
 * itemId column. save and delete pass a description of the item to b_2.a before acting, and save
 * then defers to RealmRepository.
 */
package com.brarario.tv.repository;

import android.content.Context;

import com.brarario.tv.data.model.DownloadedFile;
import com.brightcove.a.b_2;

public class VideoRepository extends RealmRepository<DownloadedFile> {

    private static VideoRepository instance = null;

    private VideoRepository(Context context) {
        super(context, DownloadedFile.class);
    }

    /**
     * Only the first caller's context is used to open the Realm.
     */
    public static VideoRepository getInstance(Context context) {
        if (instance == null) {
            instance = new VideoRepository(context);
        }
        return instance;
    }

    public DownloadedFile findById(Long itemId) {
        // Returns a detached copy, or null when no row has this itemId.
        return findFirst("itemId", itemId);
    }

    @Override
    public boolean save(DownloadedFile item) {
        b_2.a("Saved: " + item.toString());
        return super.save(item);
    }

    /**
     * Matches item.getItemId() against the "itemId" column. Returns false when no row matches or
     * IllegalStateException is raised inside the transaction.
     */
    public boolean delete(DownloadedFile item) {
        b_2.a("Deleting: " + item.toString());

        boolean deleted = false;
        // Only the id is taken from the argument, so a detached or newly built object with the
        // same id deletes the stored row.
        final long itemId = item.getItemId();

        DownloadedFile downloadedFile = realm.where(DownloadedFile.class).equalTo("itemId", itemId).findFirst();

        if (downloadedFile != null) {
            try {
                realm.beginTransaction();
                downloadedFile.removeFromRealm();
                realm.commitTransaction();
                deleted = true;
            } catch (IllegalStateException e) {
                realm.cancelTransaction();
                deleted = false;
            }
        }

        return deleted;
    }


}
