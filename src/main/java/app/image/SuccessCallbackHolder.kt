/*
 * Adapts a listener into a no-argument function that calls onSuccess, and does nothing for a null
 * listener.
 */
package app.image

class SuccessCallbackHolder(private val callback: ImageUtil.ImageLoadListener?) : () -> Unit {

    override fun invoke() {
        callback?.onSuccess()
    }
}
