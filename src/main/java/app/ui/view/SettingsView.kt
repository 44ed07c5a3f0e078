package app.ui.view

/**
 * The favourite-item notice settings: the check times MarketNotificationLoader reads from the
 * server (or the stored ones).
 */
interface SettingsView {
    fun showIds(times: List<Int>)
    /** The request ended, whether or not times arrived. */
    fun onLoadFinished()
}
