package app.ui.view

/**
 * The favourite-item notice settings: the check times MarketNotificationLoader reads from the
 * server (or the stored ones).
 */
interface SettingsView {
    fun showIds(times: List<Int>)
    /** The chosen times were saved on the server. */
    fun onTimesConfirmed(times: List<Int>)
    /** The request ended, whether or not times arrived. */
    fun onLoadFinished()
}
