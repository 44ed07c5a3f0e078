/*
 * Adapts a listener into a no-argument function that calls onFailure, and does nothing for a null
 * listener.
 */
package app.image

class FailureCallbackHolder(private val callback: ImageUtil.ImageLoadListener?) : () -> Unit {

    override fun invoke() {
        callback?.onFailure()
    }
}
