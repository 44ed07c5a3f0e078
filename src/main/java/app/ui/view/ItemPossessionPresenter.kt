package app.ui.view

/**
 * Does not extend PurchaseView; implementers need only these six methods.
 */
interface ItemPossessionPresenter {
    fun onLoad()
    fun onShowMessage(message: String)
    fun onClose()
    fun onDismiss()
    fun onRetry()
    fun onRefresh()
}
