// Stand-in for Firebase Remote Config (not served), not the library: only the internal members the app's merged
// callbacks name. The stand-in Firebase never hands out these objects, so an internal step throws.
package com.google.firebase.remoteconfig.internal.rollouts;

import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.interop.rollouts.RolloutsState;
import com.google.firebase.remoteconfig.interop.rollouts.RolloutsStateSubscriber;
import com.google.firebase.remoteconfig.internal.ConfigContainer;

public final class RolloutsStateSubscriptionsHandler {
    /** Tells the subscriber the rollouts state. */
    public static void a(RolloutsStateSubscriber subscriber, RolloutsState state) { subscriber.onRolloutsStateChanged(state); }

    public static void c(RolloutsStateSubscriptionsHandler handler, Task<?> task, RolloutsStateSubscriber subscriber, ConfigContainer container) { throw new UnsupportedOperationException("RolloutsStateSubscriptionsHandler.c: not part of the stand-in"); }
}
