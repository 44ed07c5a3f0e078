package app.ui.view

interface ListActionCallback {
    /**
     * Overrides cannot change these defaults; omitted arguments mean a first load and no callback.
     */
    fun loadRetainers(isRefresh: Boolean = false, onComplete: (() -> Unit)? = null)
}
