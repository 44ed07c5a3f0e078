package app.market

/**
 * Only dismisses the owner's blocking dialog. Nothing is reloaded.
 */
class RetainerRefreshAction(val owner: ChatGroupSettingsPresenter) : () -> Unit {
    override fun invoke() {
        owner.view.setLoadingOverlay(false)
    }
}
