/*
 * Static helpers: one lets the alarm activity appear over the lock screen, and the other builds a
 * class loader that searches the given APK before its parent.
 */
package app.listeners;

import com.quanefen.sight.view.EorzeaAlarmNotificationActivity;

import dalvik.system.DelegateLastClassLoader;

public final class LockScreenHelper {
    public static void showWhenLocked(final EorzeaAlarmNotificationActivity activity) {
        activity.setShowWhenLocked(true);
    }

    public static DelegateLastClassLoader createLastClassLoader(final String apkPath, final ClassLoader parentLoader)
    {
        return new DelegateLastClassLoader(apkPath, parentLoader);
    }
}
