/*
 * Packs sort, order, category id and the category-type flag into a favorite-save body, then
 * suspends while the market service saves it for one world.
 */
package app.provider

import com.quanefen.sight.dto.response.MarketFavoriteResponse
import retrofit2.Response
import com.quanefen.sight.SightApplication
import com.quanefen.sight.dto.request.MarketRequest

suspend fun marketFavoritesSaveRequest(postBody: Map<String, String>, worldId: String, sort: Int, order: Int, categoryId: Int, categoryType: Boolean): Response<MarketFavoriteResponse> {
    val marketFavoriteSave = MarketRequest.MarketFavoriteSave(sort, order, categoryId, categoryType)
    // The service takes worldId before postBody, the reverse of this function's own parameter
    // order.
    return SightApplication.instance.marketService.saveMarketFavorites(worldId, postBody, marketFavoriteSave)
}
