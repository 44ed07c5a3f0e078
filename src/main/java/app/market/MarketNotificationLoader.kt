/*
 * Shows market item check times on the settings view, taking them from the server settings when
 * present and storing them locally, otherwise showing the locally stored times.
 */
package app.market

import app.database.MarketDao
import app.provider.WorldRequests
import app.ui.view.SettingsView

class MarketNotificationLoader(
        val view: SettingsView
) {
    fun loadCheckTimes() {
        val requests = WorldRequests.getInstance()
        requests.requestSettings({
            if (it == null) {
                view.showIds(MarketDao.loadCheckTimes())
            } else {
                // Stores the server's times before showing them, so later reads from the local
                // store return these same values.
                MarketDao.replaceCheckTimes(it.marketItemCheckTimes)
                view.showIds(it.marketItemCheckTimes)
            }
        }, {
            view.showIds(MarketDao.loadCheckTimes())
        }, {
            // The third callback only reports that loading finished; the first two decide which
            // times are shown.
            view.onLoadFinished()
        })
    }

}
