package app.market

class ChatGroupSettingsCloseAction(private val myId: ChatGroupSettingsPresenter) : () -> Unit {

    /**
     * Closes the settings screen once the saved room is loaded again.
     */
    override fun invoke() {
        myId.view.closeScreen()
    }
}
