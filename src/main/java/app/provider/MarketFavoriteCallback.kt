/*
 * Wraps an optional callback so that a non-null favorites response replaces the stored favorite
 * items first; the wrapped callback, if any, then gets the response, including a null one.
 */
package app.provider

import app.database.MarketDao
import com.quanefen.sight.dto.response.MarketFavoriteResponse

internal class MarketFavoriteCallback(
    private val callback: ((response: MarketFavoriteResponse?) -> Unit)?,
): (MarketFavoriteResponse?) -> Unit {
    override fun invoke(response: MarketFavoriteResponse?) {
        if (response != null) {
            MarketDao.replaceFavoriteItems(response.items, response.updatedAt)
        }
        callback?.invoke(response)
    }
}
