// Stand-in for Realm's io.realm.Realm, not the library (its native code can't load here): an
// in-memory object store per configuration path, kept for the life of the process. Objects are held
// by reference; copyFromRealm hands out detached field-by-field copies. Writes need an open
// transaction, as in Realm.
package io.realm;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import io.realm.annotations.PrimaryKey;

public class Realm {
    private static final Map<String, Store> STORES = new HashMap<>();
    private static File directory;
    private static RealmConfiguration defaultConfiguration;

    static final class Store {
        final Map<Class<?>, List<Object>> tables = new LinkedHashMap<>();
        final RealmSchema schema = new RealmSchema();
        long version;
        int openCount;

        List<Object> table(Class<?> clazz) {
            List<Object> table = tables.get(clazz);
            if (table == null) {
                table = new ArrayList<>();
                tables.put(clazz, table);
                schema.create(clazz.getSimpleName());
            }
            return table;
        }
    }

    private final RealmConfiguration configuration;
    private final Store store;
    private boolean inTransaction;
    private boolean closed;

    private Realm(RealmConfiguration configuration, Store store) {
        this.configuration = configuration;
        this.store = store;
    }

    public static synchronized void init(Context context) {
        directory = context.getFilesDir();
        defaultConfiguration = null;
    }

    static synchronized File getDirectory() {
        if (directory == null) {
            throw new IllegalStateException("Call `Realm.init(Context)` before creating a RealmConfiguration");
        }
        return directory;
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        defaultConfiguration = configuration;
    }

    public static synchronized RealmConfiguration getDefaultConfiguration() {
        if (defaultConfiguration == null) {
            defaultConfiguration = new RealmConfiguration.Builder().build();
        }
        return defaultConfiguration;
    }

    public static Realm getDefaultInstance() {
        return getInstance(getDefaultConfiguration());
    }

    public static synchronized Realm getInstance(RealmConfiguration configuration) {
        String path = configuration.getPath();
        Store store = STORES.get(path);
        // A lower schema version than the stored one opens without error, and a higher one with
        // neither a migration nor deleteRealmIfMigrationNeeded just takes the new version; Realm
        // throws in both cases.
        if (store != null && store.version < configuration.getSchemaVersion()) {
            if (configuration.getMigration() != null) {
                configuration.getMigration().migrate(new DynamicRealm(store.schema), store.version, configuration.getSchemaVersion());
            } else if (configuration.shouldDeleteRealmIfMigrationNeeded()) {
                store.tables.clear();
            }
            store.version = configuration.getSchemaVersion();
        }
        if (store == null) {
            store = new Store();
            store.version = configuration.getSchemaVersion();
            STORES.put(path, store);
            touch(new File(path));
        }
        // Each call makes a new instance and counts it here; Realm instead hands back its cached
        // instance for the thread and counts references on it.
        store.openCount++;
        return new Realm(configuration, store);
    }

    public static synchronized boolean deleteRealm(RealmConfiguration configuration) {
        String path = configuration.getPath();
        Store store = STORES.get(path);
        if (store != null && store.openCount > 0) {
            throw new IllegalStateException("It's not allowed to delete the file associated with an open Realm. Remember to close() all the instances of the Realm before deleting its file: " + path);
        }
        STORES.remove(path);
        File file = new File(path);
        return !file.exists() || file.delete();
    }

    private static void touch(File file) {
        try {
            File parent = file.getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
            file.createNewFile();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public RealmConfiguration getConfiguration() {
        return configuration;
    }

    public String getPath() {
        return configuration.getPath();
    }

    public long getVersion() {
        return store.version;
    }

    public RealmSchema getSchema() {
        return store.schema;
    }

    public void beginTransaction() {
        checkOpen();
        if (inTransaction) {
            throw new IllegalStateException("The Realm is already in a write transaction");
        }
        inTransaction = true;
    }

    public void commitTransaction() {
        checkOpen();
        if (!inTransaction) {
            throw new IllegalStateException("Changes cannot be committed outside a write transaction");
        }
        inTransaction = false;
    }

    /**
     * Only the flag is cleared, so objects added or removed during the transaction stay, unlike
     * Realm, which rolls the changes back.
     */
    public void cancelTransaction() {
        inTransaction = false;
    }

    public boolean isInTransaction() {
        return inTransaction;
    }

    public interface Transaction {
        void execute(Realm realm);
    }

    public void executeTransaction(Transaction transaction) {
        beginTransaction();
        try {
            transaction.execute(this);
        } catch (RuntimeException e) {
            cancelTransaction();
            throw e;
        }
        commitTransaction();
    }

    public <E> RealmQuery<E> where(Class<E> clazz) {
        checkOpen();
        synchronized (Realm.class) {
            return new RealmQuery<>(store.table(clazz));
        }
    }

    public void insert(Object object) {
        checkWrite();
        synchronized (Realm.class) {
            store.table(object.getClass()).add(object);
        }
    }

    public void insert(Collection<?> objects) {
        for (Object object : objects) {
            insert(object);
        }
    }

    /**
     * The same object is stored and returned with no check of its primary key; Realm returns a
     * managed copy and throws on a duplicate primary key.
     */
    public <E> E copyToRealm(E object) {
        insert(object);
        return object;
    }

    public <E> E copyToRealmOrUpdate(E object) {
        checkWrite();
        synchronized (Realm.class) {
            List<Object> table = store.table(object.getClass());
            Field key = primaryKey(object.getClass());
            if (key == null) {
                throw new IllegalArgumentException("A RealmObject with no @PrimaryKey cannot be updated: " + object.getClass());
            }
            Object id = RealmQuery.fieldValue(object, key.getName());
            for (int i = 0; i < table.size(); i++) {
                if (table.get(i) == object || java.util.Objects.equals(RealmQuery.fieldValue(table.get(i), key.getName()), id)) {
                    table.set(i, object);
                    return object;
                }
            }
            table.add(object);
        }
        return object;
    }

    public void insertOrUpdate(Object object) {
        copyToRealmOrUpdate(object);
    }

    public void delete(Class<?> clazz) {
        checkWrite();
        synchronized (Realm.class) {
            store.table(clazz).clear();
        }
    }

    public void deleteAll() {
        checkWrite();
        synchronized (Realm.class) {
            for (List<Object> table : store.tables.values()) {
                table.clear();
            }
        }
    }

    public <E> List<E> copyFromRealm(Iterable<E> objects) {
        List<E> copies = new ArrayList<>();
        if (objects == null) {
            return copies;
        }
        for (E object : objects) {
            copies.add(copyFromRealm(object));
        }
        return copies;
    }

    @SuppressWarnings("unchecked")
    public <E> E copyFromRealm(E object) {
        // Fields are copied one level deep, so lists and linked objects stay shared, and unmanaged
        // objects are accepted; Realm copies linked objects too and rejects unmanaged ones.
        try {
            Constructor<?> constructor = object.getClass().getDeclaredConstructor();
            constructor.setAccessible(true);
            Object copy = constructor.newInstance();
            for (Class<?> c = object.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    if (Modifier.isStatic(field.getModifiers())) {
                        continue;
                    }
                    field.setAccessible(true);
                    field.set(copy, field.get(object));
                }
            }
            return (E) copy;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot copy " + object.getClass(), e);
        }
    }

    /** Writes the stored objects under the path of another file, which must not exist yet. */
    public void writeCopyTo(File destination) {
        // Only an empty file is made and the copy stays in memory sharing the same objects, while
        // Realm writes the data into the file.
        checkOpen();
        synchronized (Realm.class) {
            if (destination.exists()) {
                throw new IllegalArgumentException("The destination file already exists: " + destination);
            }
            Store copy = new Store();
            copy.version = store.version;
            for (Map.Entry<Class<?>, List<Object>> entry : store.tables.entrySet()) {
                copy.table(entry.getKey()).addAll(entry.getValue());
            }
            STORES.put(destination.getAbsolutePath(), copy);
            touch(destination);
        }
    }

    public boolean isClosed() {
        return closed;
    }

    public void close() {
        if (closed) {
            return;
        }
        closed = true;
        inTransaction = false;
        synchronized (Realm.class) {
            store.openCount--;
        }
    }

    private void checkOpen() {
        if (closed) {
            throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
        }
    }

    private void checkWrite() {
        checkOpen();
        if (!inTransaction) {
            throw new IllegalStateException("Cannot modify managed objects outside of a write transaction.");
        }
    }

    static Field findField(Class<?> clazz, String name) {
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException ignored) {
            }
        }
        return null;
    }

    private static Field primaryKey(Class<?> clazz) {
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.isAnnotationPresent(PrimaryKey.class)) {
                    field.setAccessible(true);
                    return field;
                }
            }
        }
        return null;
    }
}
