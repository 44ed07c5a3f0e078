/*
 * Thin static forwarders over Android, java.nio.file and java.time APIs, where each method returns
 * a constant, casts an Object, or passes its arguments straight to one platform call. The class
 * holds no state and its methods neither call each other nor depend on call order. Several wrapped
 * Android calls, such as NotificationChannel, startForegroundService and AdaptiveIconDrawable,
 * exist only from API level 26, so callers must run them on such devices.
 */
package app.listeners;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.AdaptiveIconDrawable;
import android.graphics.drawable.Drawable;
import android.os.storage.StorageManager;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Path;
import java.nio.file.attribute.DosFileAttributeView;
import java.nio.file.attribute.FileAttribute;
import java.nio.file.attribute.FileTime;
import java.nio.file.attribute.PosixFilePermission;
import java.time.Duration;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.UUID;

import android.content.BroadcastReceiver;

/**
 * Static wrappers around platform APIs.
 */
public final class PlatformCompat {

    // ── Path & file attributes ──

    public static PosixFilePermission getGroupReadPermission() {
        return PosixFilePermission.GROUP_READ;
    }

    public static PosixFilePermission getGroupExecutePermission() {
        return PosixFilePermission.GROUP_EXECUTE;
    }

    public static PosixFilePermission getOthersWritePermission() {
        return PosixFilePermission.OTHERS_WRITE;
    }

    public static PosixFilePermission getOwnerWritePermission() {
        return PosixFilePermission.OWNER_WRITE;
    }

    public static LinkOption getNoFollowLinks() {
        return LinkOption.NOFOLLOW_LINKS;
    }

    public static Path fileToPath(File file) {
        return file.toPath();
    }

    public static DosFileAttributeView toDosFileAttributeView(Object view) {
        // The cast throws ClassCastException when the object is some other attribute view; a null
        // passes through as null.
        return (DosFileAttributeView) view;
    }

    // ── Time API ──

    public static int getNanoOfSecond(Instant instant) {
        // Only the nanoseconds within the current second, from 0 to 999,999,999, not a count since
        // the epoch: an instant 1.5 seconds after the epoch gives 500,000,000.
        return instant.getNano();
    }

    public static FileTime fileTimeFromMillis(long millis) {
        // The argument is milliseconds since the epoch, 1970-01-01T00:00Z.
        return FileTime.fromMillis(millis);
    }

    public static LocalDateTime toLocalDateTime(OffsetDateTime odt) {
        // Drops the offset without converting the clock fields, so 10:00+02:00 becomes 10:00
        // rather than 08:00 UTC.
        return odt.toLocalDateTime();
    }

    public static Duration getThirtyMinutes() {
        // Thirty minutes equals 1,800 seconds.
        return Duration.ofMinutes(30L);
    }

    public static ZoneOffset getUtcOffset() {
        return ZoneOffset.UTC;
    }

    public static String formatDateTime(LocalDateTime dt, DateTimeFormatter formatter) {
        // Throws DateTimeException if the formatter's pattern needs a field that LocalDateTime
        // lacks, such as an offset or zone.
        return dt.format(formatter);
    }

    // ── Storage API ──

    public static UUID getDefaultUuid() {
        // Identifies the primary shared storage volume rather than any removable one.
        return StorageManager.UUID_DEFAULT;
    }

    // ── Symlink ──

    public static void createSymlink(Path link, Path target, FileAttribute<?>[] attrs)
            throws IOException {
        // The link's target need not exist; the call throws FileAlreadyExistsException if the link
        // path is already taken, and UnsupportedOperationException where the file system has no
        // symbolic links.
        Files.createSymbolicLink(link, target, attrs);
    }

    // ── File attribute writes ──

    public static void setLastModifiedTime(Path path, FileTime time)
            throws IOException {
        Files.setLastModifiedTime(path, time);
    }

    public static void setHidden(DosFileAttributeView view, boolean hidden) throws IOException {
        view.setHidden(hidden);
    }

    public static void setArchive(DosFileAttributeView view, boolean archived) throws IOException {
        view.setArchive(archived);
    }

    // ── Notification channels ──

    public static NotificationChannel toNotificationChannel(Object channel) {
        return (NotificationChannel) channel;
    }

    public static void deleteSilentChannel(NotificationManager mgr) {
        mgr.deleteNotificationChannel("silent_channel_id");
    }

    // ── Foreground service ──

    public static void startForegroundServiceCompat(Context ctx, Intent intent) {
        ctx.startForegroundService(intent);
    }

    // ── Broadcast receiver ──

    public static void registerStateReceiver(Context ctx, BroadcastReceiver r,
                                             IntentFilter filter, int flags) {
        // The sticky Intent that registerReceiver returns is discarded here, unlike in
        // registerReceiverWithFlags below.
        ctx.registerReceiver(r, filter, flags);
    }

    // ── Color mode ──

    public static void setColorModeCompat(Configuration config, int mode) {
        // Only changes this Configuration object; mode is a bit mask of Configuration.COLOR_MODE_*
        // values, and assigning it applies nothing to resources by itself.
        config.colorMode = mode;
    }

    // ── Focus highlight ──
    public static void setFocusHighlightEnabledCompat(android.view.View view, boolean enabled) {
        // Turns off the system's default highlight drawn on a focused view when enabled is false.
        view.setDefaultFocusHighlightEnabled(enabled);
    }

    // ── Availability channel ──

    public static NotificationChannel getAvailabilityChannel(NotificationManager mgr) {
        // Returns null when no channel is registered under this id.
        return mgr.getNotificationChannel("com.google.android.gms.availability");
    }

    public static NotificationChannel createAvailabilityChannel(String desc) {
        // Building the channel does not register it, which still needs
        // NotificationManager.createNotificationChannel; IMPORTANCE_HIGH lets its notifications
        // make sound and appear as heads-up.
        return new NotificationChannel("com.google.android.gms.availability", desc,
                                       NotificationManager.IMPORTANCE_HIGH);
    }

    // ── AdaptiveIcon ──

    public static boolean isAdaptiveIcon(Drawable drawable) {
        // A null drawable yields false, since instanceof never matches null.
        return drawable instanceof AdaptiveIconDrawable;
    }

    // ── View ──

    public static void notifyDescendantInvalidated(android.view.ViewParent parent,
                                                   android.view.View child,
                                                   android.view.View descendant) {
        parent.onDescendantInvalidated(child, descendant);
    }

    // ── registerReceiver with flags ──

    public static Intent registerReceiverWithFlags(Context ctx, android.content.BroadcastReceiver r,
                                                    IntentFilter filter, int flags) {
        // Returns the most recent sticky broadcast that matches the filter, or null when there is
        // none.
        return ctx.registerReceiver(r, filter, flags);
    }

    // ── Instant apps ──

    public static boolean isInstantApp(PackageManager pm, String pkg) {
        return pm.isInstantApp(pkg);
    }
}
