/*
 * Static helper that makes the alarm activity switch the screen on when it is shown; the second
 * method has an empty body.
 */
package app.listeners;

import com.quanefen.sight.view.EorzeaAlarmNotificationActivity;

public final class TurnScreenOnHelper {
    public static void turnScreenOn(final EorzeaAlarmNotificationActivity activity) {
        activity.setTurnScreenOn(true);
    }

    public static void doNothing() {}
}
