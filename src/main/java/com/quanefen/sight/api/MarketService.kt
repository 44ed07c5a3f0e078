/*
 * Declares the Retrofit calls for the market. They cover a retainer's listings (resume, stop,
 * register, reprice, cancel) and per-world reads of item listings, HQ listings, history and
 * category catalogs. They also handle purchases, a transaction lock, sale-notification settings
 * and favorites. Every call takes a caller-supplied header map and suspends until the reply, and
 * an error status comes back as an unsuccessful Response. Catalog and category ids are Int path
 * values, while the world is always a required worldName query string.
 */
package com.quanefen.sight.api

import com.quanefen.sight.dto.request.MarketRequest
import com.quanefen.sight.dto.response.CharacterAcquisitionResponse
import com.quanefen.sight.dto.response.MarketFavoriteNotificationResponse
import com.quanefen.sight.dto.response.MarketFavoriteResponse
import com.quanefen.sight.dto.response.RetainerMarketListResponse
import com.quanefen.sight.dto.response.SalesNotification
import app.model.Catalog
import app.model.CurrencyBag
import app.model.ItemDetail
import app.model.ItemEntriesHq
import app.model.ItemWrapper
import app.model.MarketItemHistory
import app.model.RetainerInventory
import app.model.TransactionUpdate
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.HeaderMap
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface MarketService {

    @GET("market/retainers/market-list")
    suspend fun getRetainerMarketList(
        @HeaderMap headers: Map<String, String>
    ): Response<RetainerMarketListResponse>

    @GET("market/retainers/{cid}")
    suspend fun getRetainerInfo(
        @HeaderMap headers: Map<String, String>,
        @Path("cid") cid: String
    ): Response<RetainerInventory>

    /**
     * Resuming and stopping use POST and DELETE on the same market/retainers/{cid} path, so the
     * HTTP method alone selects the action. Neither one parses a reply body.
     */
    @POST("market/retainers/{cid}")
    suspend fun resumeListing(
        @HeaderMap headers: Map<String, String>,
        @Path("cid") cid: String
    ): Response<Void>

    /**
     * The item is addressed under the retainer's rack. pointType goes in the query string, and the
     * new price travels in the body.
     */
    @PATCH("market/retainers/{cid}/rack/{itemId}")
    suspend fun changePrice(
        @HeaderMap headers: Map<String, String>,
        @Path("cid") cid: String,
        @Path("itemId") itemId: String,
        @Query("pointType") pointType: Int,
        @Body request: MarketRequest.ChangePrice
    ): Response<Void>

    /**
     * This uses the same rack/{itemId} path as changePrice, but as a DELETE that removes the
     * listing.
     */
    @DELETE("market/retainers/{cid}/rack/{itemId}")
    suspend fun cancelListing(
        @HeaderMap headers: Map<String, String>,
        @Path("cid") cid: String,
        @Path("itemId") itemId: String
    ): Response<Void>

    @DELETE("market/retainers/{cid}")
    suspend fun stopListing(
        @HeaderMap headers: Map<String, String>,
        @Path("cid") cid: String
    ): Response<Void>

    /**
     * catalogId is formatted into the path. For example, 5 gives market/items/catalog/5/hq, with
     * worldName appended as a query value.
     */
    @GET("market/items/catalog/{catalogId}/hq")
    suspend fun getItemMarketHqListings(
        @HeaderMap headers: Map<String, String>,
        @Path("catalogId") catalogId: Int,
        @Query("worldName") worldName: String
    ): Response<ItemEntriesHq>

    @GET("market/character/info")
    suspend fun getCharacterAcquisition(
        @HeaderMap headers: Map<String, String>
    ): Response<CharacterAcquisitionResponse>

    /**
     * The path is the same as getItemMarketListings' HQ variant without the hq segment. The reply
     * is parsed into ItemDetail, not ItemEntriesHq.
     */
    @GET("market/items/catalog/{catalogId}")
    suspend fun getItemMarketListings(
        @HeaderMap headers: Map<String, String>,
        @Path("catalogId") catalogId: Int,
        @Query("worldName") worldName: String
    ): Response<ItemDetail>

    @GET("market/items/history/catalog/{catalogId}")
    suspend fun getTransactionHistory(
        @HeaderMap headers: Map<String, String>,
        @Path("catalogId") catalogId: Int,
        @Query("worldName") worldName: String
    ): Response<MarketItemHistory>

    /**
     * pointType goes in the query string, and the purchase details travel in the body. The reply
     * is parsed as CurrencyBag, not as an item type.
     */
    @POST("market/item")
    suspend fun purchaseItem(
        @HeaderMap headers: Map<String, String>,
        @Query("pointType") pointType: Int,
        @Body request: MarketRequest.PurchaseItem
    ): Response<CurrencyBag>

    /**
     * PaymentService.setTransactionLock has the same name and return type, but this call uses a
     * different path and sends no body.
     */
    @POST("market/payment/transaction")
    suspend fun setTransactionLock(
        @HeaderMap headers: Map<String, String>
    ): Response<TransactionUpdate>

    @POST("market/retainers/{cid}/rack")
    suspend fun registerListing(
        @HeaderMap headers: Map<String, String>,
        @Path("cid") cid: String,
        @Query("pointType") pointType: Int,
        @Body request: MarketRequest.RegisterListing
    ): Response<ItemWrapper>

    /**
     * The path covers every retainer of the character cid. The setting itself travels only in the
     * request body.
     */
    @POST("characters/{cid}/retainers/sold-notification")
    suspend fun setAllRetainersMarketSalesNotificationOff(
        @HeaderMap headers: Map<String, String>,
        @Path("cid") cid: String,
        @Body request: MarketRequest.MarketRetainersSalesNotification
    ): Response<Void>

    @POST("characters/{cid}/retainers/sold-notification/setting")
    suspend fun setMarketSalesNotificationTimeSetting(
        @HeaderMap headers: Map<String, String>,
        @Path("cid") cid: String,
        @Body request: SalesNotification
    ): Response<Void>

    /**
     * Turning notification on for one retainer shares a path with
     * setRetainerMarketSalesNotificationOff. The two differ only by POST versus DELETE.
     */
    @POST("characters/{cid}/retainers/{retainer_id}/sold-notification")
    suspend fun setRetainerMarketSalesNotificationOn(
        @HeaderMap headers: Map<String, String>,
        @Path("cid") cid: String,
        @Path("retainer_id") retainerId: String
    ): Response<Void>

    @DELETE("characters/{cid}/retainers/{retainer_id}/sold-notification")
    suspend fun setRetainerMarketSalesNotificationOff(
        @HeaderMap headers: Map<String, String>,
        @Path("cid") cid: String,
        @Path("retainer_id") retainerId: String
    ): Response<Void>

    @POST("market/favorites/notification-setting")
    suspend fun saveMarketFavoriteNotification(
        @HeaderMap headers: Map<String, String>,
        @Body request: MarketRequest.MarketFavoriteNotification
    ): Response<Void>

    @GET("market/favorites/notification-setting")
    suspend fun getMarketFavoriteNotification(
        @HeaderMap headers: Map<String, String>
    ): Response<MarketFavoriteNotificationResponse>

    /**
     * Here the query parameter comes before the header map. Retrofit binds parameters by
     * annotation, not position, so the order does not change the request.
     */
    @POST("market/favorites")
    suspend fun saveMarketFavorites(
        @Query("worldName") world: String,
        @HeaderMap headers: Map<String, String>,
        @Body request: MarketRequest.MarketFavoriteSave
    ): Response<MarketFavoriteResponse>

    @GET("market/favorites")
    suspend fun getMarketFavorites(
        @Query("worldName") world: String,
        @HeaderMap headers: Map<String, String>
    ): Response<MarketFavoriteResponse>

    @HTTP(method = "DELETE", path = "market/favorites", hasBody = true)
    suspend fun deleteMarketFavorites(
        @Query("worldName") world: String,
        @HeaderMap headers: Map<String, String>,
        @Body request: MarketRequest.MarketFavoriteDelete
    ): Response<MarketFavoriteResponse>

    /**
     * categoryId fills the path and worldName fills the query. The reply is parsed as a Catalog.
     */
    @GET("market/items/category/{categoryId}")
    suspend fun getMarketListingsByCategory(
        @HeaderMap headers: Map<String, String>,
        @Path("categoryId") categoryId: Int,
        @Query("worldName") worldName: String
    ): Response<Catalog>
}
