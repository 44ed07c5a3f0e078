package app.ui.view

interface ListActionCallback {
    /**
     * Overrides cannot change these defaults; omitted arguments mean auto false and no callback.
     */
    fun onRefresh(auto: Boolean = false, onComplete: (() -> Unit)? = null)
}
