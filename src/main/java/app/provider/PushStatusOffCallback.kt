/*
 * Turns push status off for the key in RetainerDao first, then passes the result on to the
 * optional callback, if one was given.
 */
package app.provider

import app.database.RetainerDao
import kotlin.jvm.internal.Lambda

class PushStatusOffCallback(
    val key: String,
    val callback: ((Void?) -> Unit)?
) : Lambda<Unit>(1), (Void?) -> Unit {

    override fun invoke(result: Void?) {
        RetainerDao.updatePushStatus(key, false)
        callback?.invoke(result)
    }
}
