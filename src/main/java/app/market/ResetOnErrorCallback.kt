/*
 * On error, resets the presenter's retry count to zero and hides loading.
 */
package app.market

class ResetOnErrorCallback(private val myId: VentureRetainerSelectPresenterImpl) : (Exception) -> Unit {

    override fun invoke(t: Exception) {
        myId.retryCount = 0
        myId.view.hideLoading()
    }
}
