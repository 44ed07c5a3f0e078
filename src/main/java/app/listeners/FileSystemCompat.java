/*
 * Static one-line wrappers over file-system, time, notification, accessibility and other platform
 * calls. Each method passes its arguments straight to one library method and returns its result.
 * The class holds no state and no method calls another, so callers can use them in any order.
 */
package app.listeners;

import android.app.Activity;
import android.app.KeyguardManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.StrictMode;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;

import com.google.android.material.appbar.AppBarLayout;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.attribute.DosFileAttributeView;
import java.nio.file.attribute.FileAttributeView;
import java.nio.file.attribute.PosixFilePermission;
import java.time.Duration;
import java.time.Instant;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

public final class FileSystemCompat {
    public static void deleteFileIfExists(Path path) throws IOException {
        // Returns normally when the path is already absent, but still throws if the target is a
        // directory that is not empty.
        Files.deleteIfExists(path);
    }
    public static Path buildPath(String firstPath, String[] morePaths) {
        // Joins the parts with the default file system's separator; for example "a" with {"b","c"}
        // gives a/b/c on Unix-like systems.
        return Paths.get(firstPath, morePaths);
    }
    public static void setFilePosixPermissions(Path path, HashSet<PosixFilePermission> permissions) throws IOException {
        // Replaces the file's whole permission set rather than adding to it, and throws
        // UnsupportedOperationException where POSIX attributes are not supported.
        Files.setPosixFilePermissions(path, permissions);
    }
    public static NotificationChannel getFallbackNotificationChannel(NotificationManager manager) {
        // Returns null when no channel with this fixed id has been created on the manager yet.
        return manager.getNotificationChannel("fcm_fallback_notification_channel");
    }
    public static NotificationChannel createFallbackNotificationChannel(String channelName) {
        // Uses the same id that getFallbackNotificationChannel looks up, and only builds the
        // channel object without registering it with any manager.
        return new NotificationChannel("fcm_fallback_notification_channel", channelName, NotificationManager.IMPORTANCE_DEFAULT);
    }
    public static int getColorMode(Configuration configuration) {
        // Holds the wide-color-gamut and HDR bit fields of the configuration.
        return configuration.colorMode;
    }
    public static PosixFilePermission getOwnerReadPermission() {
        return PosixFilePermission.OWNER_READ;
    }
    public static PosixFilePermission getOthersReadPermission() {
        return PosixFilePermission.OTHERS_READ;
    }
    public static void enableUnbufferedIoDetection(StrictMode.ThreadPolicy.Builder builder) {
        // The detection takes effect only after the builder's policy is built and set on the
        // thread.
        builder.detectUnbufferedIo();
    }
    public static boolean isInstantAppPackage(PackageManager packageManager) {
        return packageManager.isInstantApp();
    }
    public static boolean pathExists(Path path, LinkOption[] options) {
        // Returns false both when the file is absent and when its existence cannot be determined.
        return Files.exists(path, options);
    }
    public static PosixFilePermission getOwnerExecutePermission() {
        return PosixFilePermission.OWNER_EXECUTE;
    }
    public static PosixFilePermission getGroupWritePermission() {
        return PosixFilePermission.GROUP_WRITE;
    }
    public static void setChannelName(NotificationChannel channel, String channelName) {
        channel.setName(channelName);
    }
    public static PosixFilePermission getOthersExecutePermission() {
        return PosixFilePermission.OTHERS_EXECUTE;
    }
    public static FileAttributeView getFileAttributeViewOf(Path path, Class viewClass, LinkOption[] options) {
        // Returns null when the file system does not support the requested view class, for
        // instance a DOS view on a POSIX-only system.
        return Files.getFileAttributeView(path, viewClass, options);
    }
    public static void setDosSystemAttribute(DosFileAttributeView fileAttributeView, boolean value) throws IOException {
        fileAttributeView.setSystem(value);
    }
    public static void setDosReadOnly(DosFileAttributeView fileAttributeView, boolean value) throws IOException {
        fileAttributeView.setReadOnly(value);
    }
    public static void setViewFocusable(View view, int focusable) {
        view.setFocusable(focusable);
    }
    public static long getEpochSecond(Instant instant) {
        // Negative for instants before the epoch, and the nanosecond part is dropped.
        return instant.getEpochSecond();
    }
    public static Instant instantFromEpoch(long epochSecond, long nanoAdjustment) {
        // A nano adjustment beyond one second carries into the seconds; for example 10 and
        // 1_500_000_000 give 11.5 seconds after the epoch.
        return Instant.ofEpochSecond(epochSecond, nanoAdjustment);
    }
    public static Instant dateToInstant(Date date) {
        return date.toInstant();
    }
    public static OffsetDateTime toOffsetDateTime(Instant instant, ZoneOffset offset) {
        return instant.atOffset(offset);
    }
    public static DateTimeFormatter getIsoLocalDateFormatter() {
        // Formats dates as year-month-day with no offset or time part.
        return DateTimeFormatter.ISO_LOCAL_DATE;
    }
    public static Class getDosFileAttributeViewClass() {
        return DosFileAttributeView.class;
    }
    public static void setNodeHintText(AccessibilityNodeInfo nodeInfo, CharSequence hintText) {
        nodeInfo.setHintText(hintText);
    }
    public static void setNodeExtraData(AccessibilityNodeInfo nodeInfo, List<String> extraData) {
        nodeInfo.setAvailableExtraData(extraData);
    }
    public static void requestDismissKeyguard(KeyguardManager keyguardManager, Activity activity) {
        // Passing null as the callback means the caller gets no notice of whether dismissal
        // succeeded.
        keyguardManager.requestDismissKeyguard(activity, null);
    }
    public static void setAppBarKeyboardNavigationCluster(AppBarLayout affectedLayout, boolean autoCluster) {
        affectedLayout.setKeyboardNavigationCluster(autoCluster);
    }
    public static long durationToMillis(Duration duration) {
        // Drops any part below a millisecond and throws ArithmeticException if the result
        // overflows a long.
        return duration.toMillis();
    }
}
