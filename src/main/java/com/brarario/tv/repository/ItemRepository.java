/*
 * Stores DownloadReference rows in Realm through a single lazily created instance that uses the
 * Realm opened by RealmRepository. Lookups match the refId column, or match the itemString column
 * against an Item's toString(). Deletion removes the first matching row inside a transaction.
 */
package com.brarario.tv.repository;

import android.content.Context;

import com.brarario.tv.data.model.DownloadReference;
import com.brarario.tv.data.model.Item;

import io.realm.RealmResults;

public class ItemRepository extends RealmRepository<DownloadReference> {

    private static ItemRepository instance = null;

    private ItemRepository(Context context) {
        super(context, DownloadReference.class);
    }

    /**
     * The first caller's context builds the instance; contexts passed later are ignored.
     */
    public static ItemRepository getInstance(Context context) {
        if (instance == null) {
            instance = new ItemRepository(context);
        }
        return instance;
    }

    public boolean hasItem(Item item) {
        // Presence is decided by the text of item.toString(), so two items with the same string
        // count as one.
        RealmResults<DownloadReference> results = realm.where(DownloadReference.class).equalTo("itemString", item.toString()).findAll();
        return results != null && !results.isEmpty();
    }

    public boolean existsById(Long refId) {
        RealmResults<DownloadReference> results = realm.where(DownloadReference.class).equalTo("refId", refId).findAll();
        return results != null && !results.isEmpty();
    }

    public DownloadReference findById(Long refId) {
        return findFirst("refId", refId);
    }

    public boolean deleteById(Long refId) {
        boolean deleted = false;

        // Returns false without a transaction when no row has this refId. An IllegalStateException
        // during removal cancels the transaction and also yields false.
        DownloadReference item = realm.where(DownloadReference.class).equalTo("refId", refId).findFirst();
        if (item != null) {
            try {
                realm.beginTransaction();
                item.removeFromRealm();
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
