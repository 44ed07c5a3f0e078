// Stand-in for Cloud Firestore's SnapshotMetadata (firebase-firestore is not served), not the library.
// The in-memory store is the server itself, so nothing is ever from cache or pending.
package com.google.firebase.firestore;

public final class SnapshotMetadata {
    public boolean isFromCache() {
        return false;
    }

    public boolean hasPendingWrites() {
        return false;
    }
}
