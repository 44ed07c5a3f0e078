/*
 * Wraps an optional callback so that a market favorite response is first stored through MarketDao
 * and then handed to that callback.
 */
package app.provider

import app.database.MarketDao
import com.quanefen.sight.dto.response.MarketFavoriteResponse

internal class MarketFavoriteResponseHandler(
    private val callback: ((MarketFavoriteResponse?) -> Unit)?,
) : (MarketFavoriteResponse?) -> Unit {
  override
 fun invoke(response: MarketFavoriteResponse?) {
    // A null response skips the store but is still passed to the callback.
    response?.let {
      MarketDao.replaceFavoriteItems(
          it.items,
          it.updatedAt,
      )
    }
    callback?.invoke(response)
  }
}
