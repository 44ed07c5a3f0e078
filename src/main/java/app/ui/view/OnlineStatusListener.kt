package app.ui.view

/**
 * A screen that shows the user's online-status visibility: told when the setting changes (1 on, else off), and
 * starts observing its view model's state.
 */
interface OnlineStatusListener {
    fun onOnlineStatusChanged(status: Int)
    fun observeViewModel()
}
