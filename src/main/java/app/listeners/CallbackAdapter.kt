/*
 * Wraps a single Boolean-returning callback so it can serve both as a Predicate and as a Play
 * services task success listener; kind selects a branch, and every branch invokes the same
 * callback with the incoming value.
 */
package app.listeners

import app.functions.Predicate
import com.google.android.gms.tasks.OnSuccessListener

class CallbackAdapter(
    val kind: Int,
    val callback: Function1<Any?, Boolean>
) : Predicate, OnSuccessListener<Any?> {

    override fun test(obj: Any?): Boolean {
        when (kind) {
            0 -> return callback(obj)
            1 -> return callback(obj)
            2 -> return callback(obj)
            3 -> return callback(obj)
            4 -> return callback(obj)
            5 -> return callback(obj)
            6 -> return callback(obj)
            7 -> return callback(obj)
            else -> return callback(obj)
        }
    }

    /**
     * The callback's Boolean result is discarded here, since a success listener returns nothing.
     */
    override fun onSuccess(obj: Any?) {
        when (kind) {
            0 -> { callback(obj); return }
            1 -> { callback(obj); return }
            2 -> { callback(obj); return }
            3 -> { callback(obj); return }
            4 -> { callback(obj); return }
            5 -> { callback(obj); return }
            6 -> { callback(obj); return }
            else -> { callback(obj); return }
        }
    }
}
