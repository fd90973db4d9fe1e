package io.realm;

/**
 * Stand-in for Realm's {@code io.realm.RealmObject}: the base of the stored models. A row returned
 * by {@link Realm#copyToRealm} or a query is managed and can be removed from its Realm.
 */
public abstract class RealmObject implements RealmModel {

    /** The Realm that manages this row, null for a detached object. */
    transient Realm realm;

    /**
     * Removes this managed row from its Realm; only inside a write transaction.
     */
    public void removeFromRealm() {
        if (realm == null) {
            throw new IllegalStateException("Object is not managed by a Realm");
        }
        realm.remove(this);
    }
}
