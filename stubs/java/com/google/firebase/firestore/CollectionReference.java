// Stand-in for Cloud Firestore's CollectionReference (firebase-firestore is not served), not the library.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class CollectionReference extends Query {
    CollectionReference(FirebaseFirestore firestore, String path) {
        super(firestore, path);
    }

    public String getId() {
        return collectionPath.substring(collectionPath.lastIndexOf('/') + 1);
    }

    public String getPath() {
        return collectionPath;
    }

    public DocumentReference getParent() {
        int i = collectionPath.lastIndexOf('/');
        return i < 0 ? null : new DocumentReference(firestore, collectionPath.substring(0, i));
    }

    public DocumentReference document() {
        return document(MemoryStore.newId());
    }

    /**
     * Unlike the library, which throws IllegalArgumentException for a null path or one that does
     * not name a document, this stub builds any reference unchecked.
     */
    public DocumentReference document(String documentPath) {
        return new DocumentReference(firestore, collectionPath + "/" + documentPath);
    }

    public Task<DocumentReference> add(Object data) {
        final DocumentReference ref = document();
        Task<Void> written = ref.set(data);
        return written.isSuccessful() ? Tasks.forResult(ref) : Tasks.forException(written.getException());
    }
}
