// Stand-in for Firebase Remote Config (not served), not the library: only the internal members the app's merged
// callbacks name. The stand-in Firebase never hands out these objects, so an internal step throws.
package com.google.firebase.remoteconfig.internal;

import java.util.Date;
import java.util.Map;
import com.google.android.gms.tasks.Task;

public final class ConfigFetchHandler {
    public static final class FetchResponse {
    }

    public static Object d(ConfigFetchHandler handler, Date time, Task<?> task) { throw new UnsupportedOperationException("ConfigFetchHandler.d: not part of the stand-in"); }
    public static Task<?> b(FetchResponse response, ConfigContainer container) { throw new UnsupportedOperationException("ConfigFetchHandler.b: not part of the stand-in"); }
    public static Object e(ConfigFetchHandler handler, Map<String, String> headers, Task<?> task) { throw new UnsupportedOperationException("ConfigFetchHandler.e: not part of the stand-in"); }
}
