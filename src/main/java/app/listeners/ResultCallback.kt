/*
 * Wraps one Kotlin function so it can serve as a Predicate, a task success listener and a task
 * failure listener. Every branch of every method passes its argument to the same handler, so kind
 * never changes the outcome.
 */
package app.listeners

import app.ui.adapter.ScheduleMemberListAdapter
import com.quanefen.sight.view.ScheduleResponseActivity
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import app.functions.Predicate

/** Kotlin関数をコールバックインターフェースへアダプトする薄いヘルパー。 */
class ResultCallback(
    private val kind:    Int,
    private val handler: (Any?) -> Any?,
) : Predicate, OnSuccessListener<Any?>, OnFailureListener {

    /**
     * The handler's return value is cast to Boolean, so a handler returning null or a non-Boolean
     * throws here instead of yielding true or false.
     */
    override fun test(arg: Any?): Boolean {
        return when (kind) {
            0 -> handler.invoke(arg) as Boolean
            1 -> {
                ScheduleResponseActivity.DEFAULT_ATTENDANCE
                handler.invoke(arg) as Boolean
            }
            2 -> {
                ScheduleResponseActivity.DEFAULT_ATTENDANCE
                handler.invoke(arg) as Boolean
            }
            3 -> {
                ScheduleMemberListAdapter.DEFAULT_VALUE
                handler.invoke(arg) as Boolean
            }
            else -> handler.invoke(arg) as Boolean
        }
    }

    override fun onSuccess(arg: Any?) {
        when (kind) {
            0 -> handler.invoke(arg)
            1 -> handler.invoke(arg)
            else -> handler.invoke(arg)
        }
    }

    /**
     * The exception itself is passed to the handler, so a handler used for both callbacks must
     * accept results and exceptions alike.
     */
    override fun onFailure(ex: Exception) {
        handler.invoke(ex)
    }
}
