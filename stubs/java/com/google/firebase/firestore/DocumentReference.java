// Stand-in for Cloud Firestore's DocumentReference (firebase-firestore is not served), not the library.
package com.google.firebase.firestore;

import android.app.Activity;
import com.google.android.gms.tasks.Task;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executor;

public class DocumentReference {
    final FirebaseFirestore firestore;
    final String path;

    DocumentReference(FirebaseFirestore firestore, String path) {
        this.firestore = firestore;
        this.path = path;
    }

    public String getId() {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public String getPath() {
        return path;
    }

    public FirebaseFirestore getFirestore() {
        return firestore;
    }

    public CollectionReference getParent() {
        return new CollectionReference(firestore, path.substring(0, path.lastIndexOf('/')));
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(firestore, path + "/" + collectionPath);
    }

    public Task<DocumentSnapshot> get() {
        return firestore.store.completed(firestore.store.snapshot(firestore, path));
    }

    /**
     * This stub ignores the source; the library reads only the cache for CACHE and only the server
     * for SERVER.
     */
    public Task<DocumentSnapshot> get(Source source) {
        return get();
    }

    public Task<Void> set(Object data) {
        return firestore.store.commit(Collections.singletonList(MemoryStore.Write.set(path, data, false)));
    }

    public Task<Void> set(Object data, SetOptions options) {
        return firestore.store.commit(Collections.singletonList(MemoryStore.Write.set(path, data, options.merge)));
    }

    public Task<Void> update(Map<String, Object> data) {
        return firestore.store.commit(Collections.singletonList(MemoryStore.Write.update(path, data)));
    }

    public Task<Void> update(String field, Object value, Object... moreFieldsAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put(field, value);
        // This stub drops a trailing field with no value; the library throws
        // IllegalArgumentException for an odd argument count.
        for (int i = 0; i + 1 < moreFieldsAndValues.length; i += 2) {
            map.put((String) moreFieldsAndValues[i], moreFieldsAndValues[i + 1]);
        }
        return update(map);
    }

    public Task<Void> delete() {
        return firestore.store.commit(Collections.singletonList(MemoryStore.Write.delete(path)));
    }

    public ListenerRegistration addSnapshotListener(EventListener<DocumentSnapshot> listener) {
        return firestore.store.watchDocument(firestore, path, null, listener);
    }

    public ListenerRegistration addSnapshotListener(Executor executor, EventListener<DocumentSnapshot> listener) {
        return firestore.store.watchDocument(firestore, path, executor, listener);
    }

    /**
     * This stub ignores the activity, so the listener stays until removed; the library removes it
     * when the activity stops.
     */
    public ListenerRegistration addSnapshotListener(Activity activity, EventListener<DocumentSnapshot> listener) {
        return firestore.store.watchDocument(firestore, path, null, listener);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DocumentReference && ((DocumentReference) o).path.equals(path)
                && ((DocumentReference) o).firestore == firestore;
    }

    @Override
    public int hashCode() {
        return path.hashCode();
    }

    @Override
    public String toString() {
        return "DocumentReference{" + path + "}";
    }
}
