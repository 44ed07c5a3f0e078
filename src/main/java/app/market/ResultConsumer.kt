/*
 * Applies notification settings to the home view; a null result is ignored.
 */
package app.market

import app.model.NotificationSetting

class ResultConsumer(private val owner: HomeController) : (Any?) -> Unit {
    override fun invoke(o: Any?) {
        val settings = o as NotificationSetting?
        if (settings == null) return
        owner.homeView.applyNotificationSettings(settings)
    }
}
