// Stand-in for Cloud Firestore's FirebaseFirestore (firebase-firestore is not served), not the library.
// One in-memory store per FirebaseApp name stands in for that project's database; it outlives
// terminate()/clearPersistence(), which only drop this client as the real ones drop its local cache.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;
import java.util.HashMap;
import java.util.Map;

public class FirebaseFirestore {
    private static final Map<String, FirebaseFirestore> INSTANCES = new HashMap<>();
    private static final Map<String, MemoryStore> STORES = new HashMap<>();

    final MemoryStore store;
    private final String appName;
    private FirebaseFirestoreSettings settings = new FirebaseFirestoreSettings.Builder().build();
    private boolean used;

    private FirebaseFirestore(String appName, MemoryStore store) {
        this.appName = appName;
        this.store = store;
    }

    public static FirebaseFirestore getInstance() {
        return getInstance(FirebaseApp.DEFAULT_APP_NAME);
    }

    public static FirebaseFirestore getInstance(FirebaseApp app) {
        return getInstance(app.getName());
    }

    private static synchronized FirebaseFirestore getInstance(String appName) {
        FirebaseFirestore instance = INSTANCES.get(appName);
        if (instance == null) {
            MemoryStore store = STORES.get(appName);
            if (store == null) {
                store = new MemoryStore();
                STORES.put(appName, store);
            }
            instance = new FirebaseFirestore(appName, store);
            INSTANCES.put(appName, instance);
        }
        return instance;
    }

    /** Empties every store and drops every client (for a fresh run in the same process). */
    public static synchronized void resetAll() {
        INSTANCES.clear();
        STORES.clear();
    }

    public void setFirestoreSettings(FirebaseFirestoreSettings settings) {
        if (used) {
            throw new IllegalStateException("FirebaseFirestore has already been started and its settings can no longer be changed.");
        }
        this.settings = settings;
    }

    public FirebaseFirestoreSettings getFirestoreSettings() {
        return settings;
    }

    public CollectionReference collection(String collectionPath) {
        used = true;
        return new CollectionReference(this, collectionPath);
    }

    public DocumentReference document(String documentPath) {
        used = true;
        return new DocumentReference(this, documentPath);
    }

    public WriteBatch batch() {
        used = true;
        return new WriteBatch(this);
    }

    /**
     * Runs the function once, synchronously on the calling thread, and returns an already finished
     * task; the library runs it in the background and may retry it.
     */
    public <TResult> Task<TResult> runTransaction(Transaction.Function<TResult> updateFunction) {
        used = true;
        Transaction transaction = new Transaction(this);
        TResult result;
        try {
            result = updateFunction.apply(transaction);
        } catch (Exception e) {
            return Tasks.forException(e);
        }
        Task<Void> written = store.commit(transaction.writes);
        return written.isSuccessful() ? Tasks.forResult(result) : Tasks.forException(written.getException());
    }

    /**
     * Does nothing here, so disabling the network changes no reads or writes.
     */
    public Task<Void> enableNetwork() {
        return Tasks.forResult(null);
    }

    public Task<Void> disableNetwork() {
        return Tasks.forResult(null);
    }

    /**
     * Always succeeds, unlike the library, which fails this task while the instance is still
     * running.
     */
    public Task<Void> clearPersistence() {
        return Tasks.forResult(null);
    }

    public Task<Void> terminate() {
        synchronized (FirebaseFirestore.class) {
            if (INSTANCES.get(appName) == this) INSTANCES.remove(appName);
        }
        store.removeWatches(this);
        return Tasks.forResult(null);
    }
}
