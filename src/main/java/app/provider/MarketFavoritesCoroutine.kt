/*
 * Suspends on the market service's favorites fetch for one user, passing the scope map.
 */
package app.provider

import com.quanefen.sight.SightApplication

suspend fun marketFavoritesCoroutine(
    scope: Map<String, String>, userId: String
) = SightApplication.instance.marketService.getMarketFavorites(userId, scope)
