// Stand-in for Cloud Firestore's WriteBatch (firebase-firestore is not served), not the library.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class WriteBatch {
    private final FirebaseFirestore firestore;
    private final List<MemoryStore.Write> writes = new ArrayList<>();

    WriteBatch(FirebaseFirestore firestore) {
        this.firestore = firestore;
    }

    public WriteBatch set(DocumentReference documentRef, Object data) {
        writes.add(MemoryStore.Write.set(documentRef.path, data, false));
        return this;
    }

    public WriteBatch set(DocumentReference documentRef, Object data, SetOptions options) {
        writes.add(MemoryStore.Write.set(documentRef.path, data, options.merge));
        return this;
    }

    public WriteBatch update(DocumentReference documentRef, Map<String, Object> data) {
        writes.add(MemoryStore.Write.update(documentRef.path, data));
        return this;
    }

    public WriteBatch delete(DocumentReference documentRef) {
        writes.add(MemoryStore.Write.delete(documentRef.path));
        return this;
    }

    /**
     * The write list is kept after commit, so this batch can be reused or committed again. The
     * library throws IllegalStateException after commit.
     */
    public Task<Void> commit() {
        return firestore.store.commit(new ArrayList<>(writes));
    }
}
