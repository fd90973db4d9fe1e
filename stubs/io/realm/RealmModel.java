package io.realm;

/**
 * Stand-in for Realm's {@code io.realm.RealmModel} (Realm runs only on devices): marks a class
 * whose rows the stand-in {@link Realm} keeps.
 */
public interface RealmModel {
}
