package app.provider

import app.database.RetainerDao

/**
 * Success of turning a retainer's sales notice off: its push status is stored as off before the
 * optional callback runs.
 */
class RetainerSalesNotificationOffCallback(private val retainerId: String, private val callback: ((Void?) -> Unit)?) :
    (Void?) -> Unit {
    override fun invoke(it: Void?) {
        RetainerDao.updatePushStatus(retainerId, false)
        callback?.invoke(it)
    }
}
