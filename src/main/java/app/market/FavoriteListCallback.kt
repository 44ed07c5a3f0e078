/*
 * On success, replaces the stored check times with this list, then reports the same list to the
 * view as confirmed.
 */
package app.market

import app.database.MarketDao

class FavoriteListCallback(private val checkTimes: List<Int>, private val presenter : MarketNotificationLoader) : (Void?) -> Unit {
    override fun invoke(nothing: Void?) {
        MarketDao.replaceCheckTimes(checkTimes)
        presenter.view.onTimesConfirmed(checkTimes)
    }

}
