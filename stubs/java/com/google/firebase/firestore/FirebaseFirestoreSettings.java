// Stand-in for Cloud Firestore's FirebaseFirestoreSettings (firebase-firestore is not served), not the library.
package com.google.firebase.firestore;

public final class FirebaseFirestoreSettings {
    private final LocalCacheSettings cacheSettings;

    private FirebaseFirestoreSettings(Builder builder) {
        this.cacheSettings = builder.cacheSettings;
    }

    public LocalCacheSettings getCacheSettings() {
        return cacheSettings;
    }

    /**
     * Only cache settings kept; the library's builder also sets host and SSL.
     */
    public static final class Builder {
        private LocalCacheSettings cacheSettings;

        public Builder setLocalCacheSettings(LocalCacheSettings settings) {
            this.cacheSettings = settings;
            return this;
        }

        public FirebaseFirestoreSettings build() {
            return new FirebaseFirestoreSettings(this);
        }
    }
}
