// Stand-in for Cloud Firestore's ListenerRegistration (firebase-firestore is not served), not the library.
package com.google.firebase.firestore;

public interface ListenerRegistration {
    void remove();
}
