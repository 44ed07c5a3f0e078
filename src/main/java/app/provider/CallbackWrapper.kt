package app.provider

import app.model.NotificationSetting
import app.support2.AppUtils

class CallbackWrapper(val callback: ((NotificationSetting?) -> Unit)?) : (NotificationSetting?) -> Unit {
    override fun invoke(setting: NotificationSetting?) {
        // Badges are updated only when a setting arrives; null leaves them unchanged.
        setting?.let { ns ->
            AppUtils.setBadges(ns)
        }
        // The callback is notified even when no setting was received
        callback?.invoke(setting)
    }
}
