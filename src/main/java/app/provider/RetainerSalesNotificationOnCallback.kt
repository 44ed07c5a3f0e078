/*
 * Marks the fcid's push status true, then forwards the value to the optional callback.
 */
package app.provider

import app.database.RetainerDao

class RetainerSalesNotificationOnCallback(private val fcid: String, private val callback: ((Void?) -> Unit)?) :
    (Void?) -> Unit {
    override fun invoke(it: Void?) {
        RetainerDao.updatePushStatus(fcid, true)
        callback?.invoke(it)
    }
}
