package app.ui.view

interface FcChatCreatePresenter {
    fun onCreate(name: String)
    /**
     * Validation is a separate call; onCreate itself returns no result.
     */
    fun onValidate(name: String): Boolean
}
