package io.realm;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Realm's {@code io.realm.Realm} (the served Realm runs only on devices): a small
 * store of model rows by class. The rows are written as JSON to the configuration's file, in the
 * app's files folder, on each commit and read back when the file is first opened, so they survive
 * a restart. Changes must be made inside a write transaction.
 */
public class Realm {

    private static final Map<String, Realm> INSTANCES = new HashMap<>();
    private static final Gson GSON = new Gson();

    private final RealmConfiguration configuration;
    private final Map<Class<?>, List<RealmModel>> tables = new LinkedHashMap<>();
    private boolean inTransaction;

    private Realm(RealmConfiguration configuration) {
        this.configuration = configuration;
        load();
    }

    /** The Realm of this configuration's file, opened once. */
    public static synchronized Realm getInstance(RealmConfiguration configuration) {
        // One instance per file path is kept for the whole process and shared by every thread;
        // Realm itself gives each thread its own reference-counted instance that must be closed.
        String path = configuration.getRealmFile().getAbsolutePath();
        Realm realm = INSTANCES.get(path);
        if (realm == null) {
            realm = new Realm(configuration);
            INSTANCES.put(path, realm);
        }
        return realm;
    }

    public void beginTransaction() {
        if (inTransaction) {
            throw new IllegalStateException("The Realm is already in a write transaction");
        }
        inTransaction = true;
    }

    public void commitTransaction() {
        checkInTransaction();
        save();
        inTransaction = false;
    }

    /** Drops the changes made since beginTransaction by reading the committed rows back. */
    public void cancelTransaction() {
        checkInTransaction();
        // Rows handed out before the cancel keep their changes and their realm link but are no
        // longer in the tables, whereas Realm rolls its managed objects back in place.
        tables.clear();
        load();
        inTransaction = false;
    }

    /** Stores a copy of the object and returns that managed copy. */
    public <E extends RealmModel> E copyToRealm(E object) {
        checkInTransaction();
        E row = copy(object);
        if (row instanceof RealmObject) {
            ((RealmObject) row).realm = this;
        }
        table(object.getClass()).add(row);
        return row;
    }

    /** A detached copy of a managed row. */
    public <E extends RealmModel> E copyFromRealm(E realmObject) {
        // Any object is copied here, managed or not, while Realm refuses an unmanaged one; the
        // copy's realm field is null because Gson skips transient fields.
        return copy(realmObject);
    }

    public <E extends RealmModel> List<E> copyFromRealm(Iterable<E> realmObjects) {
        List<E> copies = new ArrayList<>();
        for (E realmObject : realmObjects) {
            copies.add(copy(realmObject));
        }
        return copies;
    }

    @SuppressWarnings("unchecked")
    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>((List<E>) (List<?>) table(clazz));
    }

    void remove(RealmObject row) {
        checkInTransaction();
        for (Iterator<RealmModel> it = table(row.getClass()).iterator(); it.hasNext(); ) {
            if (it.next() == row) {
                it.remove();
            }
        }
        row.realm = null;
    }

    private void checkInTransaction() {
        if (!inTransaction) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction");
        }
    }

    private List<RealmModel> table(Class<?> clazz) {
        List<RealmModel> rows = tables.get(clazz);
        if (rows == null) {
            rows = new ArrayList<>();
            tables.put(clazz, rows);
        }
        return rows;
    }

    @SuppressWarnings("unchecked")
    private static <E> E copy(E object) {
        return (E) GSON.fromJson(GSON.toJsonTree(object), object.getClass());
    }

    private void load() {
        File file = configuration.getRealmFile();
        if (!file.exists()) {
            return;
        }
        try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            JsonObject root = JsonParser.parseReader(reader).getAsJsonObject();
            for (Map.Entry<String, JsonElement> entry : root.entrySet()) {
                Class<?> clazz = Class.forName(entry.getKey());
                for (JsonElement element : entry.getValue().getAsJsonArray()) {
                    RealmModel row = (RealmModel) GSON.fromJson(element, clazz);
                    if (row instanceof RealmObject) {
                        ((RealmObject) row).realm = this;
                    }
                    table(clazz).add(row);
                }
            }
        } catch (Exception e) {
            if (!configuration.shouldDeleteRealmIfMigrationNeeded()) {
                throw new IllegalStateException("Cannot read " + file, e);
            }
            tables.clear();
            file.delete();
        }
    }

    private void save() {
        JsonObject root = new JsonObject();
        for (Map.Entry<Class<?>, List<RealmModel>> entry : tables.entrySet()) {
            JsonArray rows = new JsonArray();
            for (RealmModel row : entry.getValue()) {
                rows.add(GSON.toJsonTree(row, entry.getKey()));
            }
            root.add(entry.getKey().getName(), rows);
        }
        File file = configuration.getRealmFile();
        file.getParentFile().mkdirs();
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
            GSON.toJson(root, writer);
        } catch (IOException e) {
            throw new IllegalStateException("Cannot write " + file, e);
        }
    }
}
