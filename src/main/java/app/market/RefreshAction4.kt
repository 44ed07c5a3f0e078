package app.market

class RefreshAction4(private val myId: ChatGroupSettingsPresenter) : () -> Unit {

    /**
     * Only redraws the view; no data is reloaded.
     */
    override fun invoke() {
        myId.view.closeScreen()
    }
}
