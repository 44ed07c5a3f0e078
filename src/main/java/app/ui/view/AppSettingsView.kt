package app.ui.view

/**
 * The app settings screen as SettingsPresenter and its chat data reset drive it: the loading
 * overlay, the online status value once the server took it, and the logout after the reset.
 */
interface AppSettingsView {
    fun setLoading(loading: Boolean)
    fun updateValue(value: Int)
    fun hideLoading()
    fun logout()
}
