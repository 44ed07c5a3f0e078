package app.market

/**
 * Only takes the owner's loading overlay down. Nothing is reloaded.
 */
class RetainerRefreshAction(val owner: ChatGroupSettingsPresenter) : () -> Unit {
    override fun invoke() {
        owner.view.setLoadingOverlayVisible(false)
    }
}
