/*
 * A no-argument function that calls onSuccess on its listener when the listener is non-null.
 */
package app.image

class ClearSuccessCallbackTwo : () -> Unit {

    private val callback: ImageUtil.ImageLoadListener? = null

    override fun invoke() {
        callback?.onSuccess()
    }
}
