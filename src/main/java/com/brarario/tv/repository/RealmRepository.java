/*
 * Base for Realm-backed stores of one model class: each instance opens a Realm in its constructor
 * and uses it for saving and querying. Reads return detached copies made with copyFromRealm, so
 * callers get plain objects rather than live rows.
 */
package com.brarario.tv.repository;

import android.content.Context;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmModel;
import io.realm.RealmObject;

import java.util.List;

public class RealmRepository<T extends RealmObject> {

    protected Realm realm;
    protected Class<T> modelClass;

    protected RealmRepository(Context context, Class<T> modelClass) {
        // A schema change deletes the stored file and starts empty instead of requiring a
        // migration.
        RealmConfiguration realmConfiguration = new RealmConfiguration.Builder(context).deleteRealmIfMigrationNeeded().build();

        this.realm = Realm.getInstance(realmConfiguration);
        this.modelClass = modelClass;
    }

    /**
     * A null item returns false with no transaction. Otherwise the result reports whether
     * copyToRealm returned an object.
     */
    public boolean save(T item) {
        boolean result = false;
        if (item != null) {
            realm.beginTransaction();
            item = realm.copyToRealm(item);
            realm.commitTransaction();
            result = item != null;
        }

        return result;
    }

    public List<T> findAll() {
        return detachAll(realm.where(modelClass).findAll());
    }

    protected T detach(T realmObject) {
        return realmObject == null ? null : realm.copyFromRealm(realmObject);
    }

    protected <E extends RealmModel> List<E> detachAll(Iterable<E> realmObjects) {
        return realmObjects == null ? null : realm.copyFromRealm(realmObjects);
    }

    public T findFirst(String columnName, Long itemId) {
        return detach(realm.where(modelClass).equalTo(columnName, itemId).findFirst());
    }


}
