package app.ui.view

import com.quanefen.sight.dto.response.WalletResponse

/**
 * The venture request confirmation, as VentureRequestHandler drives it.
 */
interface VentureRequestConfirmView {
    fun showLoading(drawable: Int, visible: Boolean)
    fun showLoading()
    fun hideLoading()
    /** true while the request runs: the confirm button takes no second tap. */
    fun setProcessing(processing: Boolean)
    fun showWallet(wallet: WalletResponse)
    fun showError(e: Exception)
    /** The venture was requested (or the request answered without data): the screen closes. */
    fun refreshList()
}
