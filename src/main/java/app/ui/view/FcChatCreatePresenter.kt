package app.ui.view

interface FcChatCreatePresenter {
    fun createChatRoom(fcid: String)
    /**
     * Validation is a separate call; createChatRoom itself returns no result.
     */
    fun isValid(cid: String): Boolean
}
