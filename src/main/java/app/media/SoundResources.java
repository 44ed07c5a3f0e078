/*
 * Exposes the raw resource id of the notification sound as a boxed Integer.
 */
package app.media;

import com.square_enix.android_googleplay.ffxivcomapp_n.R;

public final class SoundResources {

    public static final Integer notificationSound = R.raw.a02_se_notification_01;

}
