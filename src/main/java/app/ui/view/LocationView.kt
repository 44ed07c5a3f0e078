/*
 * The location selection screen. It receives the current location with the list to choose from and
 * the account's characters for a location. It also handles session expiry and shows loading and
 * error displays.
 */
package app.ui.view

import app.image.ScheduleCallback
import app.model.AccountList

interface LocationView : PurchaseView {
    fun onLocationsLoaded(location: String, locations: List<String?>)
    fun onCharactersLoaded(loginCharactersDto: AccountList, location: String)
    fun onSessionExpired()
    fun showAccountError()
    fun showLoadError()
    fun setLoadingOverlay(show: Boolean)
    fun showErrorDialog(error: Throwable, retry: ScheduleCallback?)
}
