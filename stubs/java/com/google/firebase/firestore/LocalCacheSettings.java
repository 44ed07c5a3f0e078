// Stand-in for Cloud Firestore's LocalCacheSettings (firebase-firestore is not served), not the library.
package com.google.firebase.firestore;

public interface LocalCacheSettings {
}
