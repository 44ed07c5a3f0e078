/*
 * A no-argument function that calls onFailure on its listener when the listener is non-null.
 */
package app.image

class ClearFailureCallback : () -> Unit {

    private val callback: ImageUtil.ImageLoadListener? = null

    override fun invoke() {
        callback?.onFailure()
    }
}
