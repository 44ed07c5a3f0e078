package app.callbacks

import com.google.android.gms.tasks.OnFailureListener

/**
 * Task failure listener that hands the exception to [callback]; [kind] tells the call sites apart
 * and does not change what is done.
 */
class FailureListener(
    val kind: Int,
    private val callback: ((Exception) -> Unit)?
) : OnFailureListener {
    override fun onFailure(e: Exception) {
        callback?.invoke(e)
    }
}
