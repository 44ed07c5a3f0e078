// Stand-in for Cloud Firestore internals (not served), not the library: only the internal members the app's merged
// callbacks name. The stand-in Firebase never hands out these objects, so an internal step throws.
package com.google.firebase.firestore.model;

public final class DocumentKey implements Comparable<DocumentKey> {
    private final String path;

    public DocumentKey(String path) { this.path = path; }

    /** Keys sort by their path. */
    @Override public int compareTo(DocumentKey other) { return path.compareTo(other.path); }
}
