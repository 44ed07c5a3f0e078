// Stand-in for Cloud Firestore's Transaction (firebase-firestore is not served), not the library.
// Reads see the store as it is; writes are kept and applied together when the function returns.
package com.google.firebase.firestore;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Transaction {
    public interface Function<TResult> {
        TResult apply(Transaction transaction) throws FirebaseFirestoreException;
    }

    private final FirebaseFirestore firestore;
    final List<MemoryStore.Write> writes = new ArrayList<>();

    Transaction(FirebaseFirestore firestore) {
        this.firestore = firestore;
    }

    public DocumentSnapshot get(DocumentReference documentRef) throws FirebaseFirestoreException {
        if (!writes.isEmpty()) {
            throw new FirebaseFirestoreException("Every read must come before any write",
                    FirebaseFirestoreException.Code.INVALID_ARGUMENT);
        }
        return firestore.store.snapshot(firestore, documentRef.path);
    }

    public Transaction set(DocumentReference documentRef, Object data) {
        writes.add(MemoryStore.Write.set(documentRef.path, data, false));
        return this;
    }

    public Transaction set(DocumentReference documentRef, Object data, SetOptions options) {
        writes.add(MemoryStore.Write.set(documentRef.path, data, options.merge));
        return this;
    }

    public Transaction update(DocumentReference documentRef, Map<String, Object> data) {
        writes.add(MemoryStore.Write.update(documentRef.path, data));
        return this;
    }

    public Transaction update(DocumentReference documentRef, String field, Object value, Object... more) {
        Map<String, Object> map = new java.util.LinkedHashMap<>();
        map.put(field, value);
        // A trailing field name with no value after it is silently dropped, and a FieldPath name
        // fails the String cast. The library accepts FieldPath names here and throws
        // IllegalArgumentException when the extra arguments do not come in pairs.
        for (int i = 0; i + 1 < more.length; i += 2) map.put((String) more[i], more[i + 1]);
        return update(documentRef, map);
    }

    public Transaction delete(DocumentReference documentRef) {
        writes.add(MemoryStore.Write.delete(documentRef.path));
        return this;
    }
}
