package app.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.usage.StorageStatsManager;
import android.os.VibrationEffect;
import android.os.Vibrator;

import java.io.IOException;
import java.util.List;
import java.util.UUID;

/**
 * Static wrappers around API 26+ platform calls (notification channels, vibration effects,
 * storage statistics); callers check the SDK level first.
 */
public final class NotificationChannelsHelper {

    public static List<NotificationChannel> getNotificationChannels(NotificationManager manager) {
        return manager.getNotificationChannels();
    }

    public static String getChannelId(NotificationChannel channel) {
        return channel.getId();
    }

    public static void vibrate(Vibrator vibrator, VibrationEffect effect) {
        vibrator.vibrate(effect);
    }

    /** Free bytes of the storage volume with the given uuid. */
    public static long queryStorageBytes(StorageStatsManager manager, UUID uuid) throws IOException {
        return manager.getFreeBytes(uuid);
    }
}
