// Stand-in for Cloud Firestore internals (not served), not the library: only the internal members the app's merged
// callbacks name. The stand-in Firebase never hands out these objects, so an internal step throws.
package com.google.firebase.firestore.local;

import java.util.Map;

public final class SQLiteDocumentOverlayCache {
    public static void d(SQLiteDocumentOverlayCache cache, byte[] bytes, int largestBatchId, Map<?, ?> overlays) { throw new UnsupportedOperationException("SQLiteDocumentOverlayCache.d: not part of the stand-in"); }
}
