/*
 * Declares the Retrofit calls for a character's inventory and its retainers. They read character
 * and retainer items, move items and gil, merge, recycle and delete items, and manage retainer
 * ventures and their notifications. Every call takes a caller-supplied header map and suspends
 * until the reply arrives, and an error status returns as an unsuccessful Response. Several item
 * calls address storage through the same {type}, {cid} and {storage} path segments, and the server
 * decides which values it accepts there. Every venture call that returns venture data takes a
 * required language query value.
 */
package com.quanefen.sight.api

import com.quanefen.sight.dto.request.BulkMergeRequest
import com.quanefen.sight.dto.request.ItemRequest
import com.quanefen.sight.dto.request.RestoreRetainerVentureRequest
import com.quanefen.sight.dto.request.RetainerVentureCompleteRequest
import com.quanefen.sight.dto.request.RetainerVentureRequest
import com.quanefen.sight.dto.response.BulkMergeResponse
import com.quanefen.sight.dto.response.ItemMergeResponse
import com.quanefen.sight.dto.response.RequestRetainerVentureResponse
import com.quanefen.sight.dto.response.RetainerVentureCompleteResponse
import com.quanefen.sight.dto.response.RetainerVentureListResponse
import com.quanefen.sight.dto.response.RetainerVentureResponse
import app.model.InventoryModels
import app.model.LoginState
import app.model.RecycleInfo
import app.model.RetainerSummary
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface ItemService {

    @GET("items/character")
    suspend fun getCharacterItems(
        @HeaderMap headers: Map<String, String>
    ): Response<InventoryModels>

    @GET("retainers")
    suspend fun getRetainers(
        @HeaderMap headers: Map<String, String>
    ): Response<RetainerSummary>

    /**
     * retainerCid selects whose inventory is read. The reply is parsed into the same
     * InventoryModels type that getCharacterItems returns.
     */
    @GET("items/retainers/{retainerCid}")
    suspend fun getRetainerItems(
        @HeaderMap headers: Map<String, String>,
        @Path("retainerCid") retainerCid: String
    ): Response<InventoryModels>

    /**
     * language is a non-null parameter, so it is sent on every call. The reply type,
     * RetainerVentureResponse, is the same one that updateRetainerVenture returns.
     */
    @GET("retainers/{retainerId}/venture")
    suspend fun getRetainerVenture(
        @HeaderMap headers: Map<String, String>,
        @Path("retainerId") retainerId: String,
        @Query("language") language: String
    ): Response<RetainerVentureResponse>

    @GET("retainers/ventures")
    suspend fun getRetainerVentureList(
        @HeaderMap headers: Map<String, String>,
        @Query("language") language: String
    ): Response<RetainerVentureListResponse>

    /**
     * Although it sits in the item service, this call reads the character's worlds and parses the
     * reply as LoginState.
     */
    @GET("character/worlds")
    suspend fun getCharacterWorlds(
        @HeaderMap headers: Map<String, String>
    ): Response<LoginState>


    @PUT("items/merge/{type}/{storage}")
    suspend fun mergeItem(
        @HeaderMap headers: Map<String, String>,
        @Path("type") type: String,
        @Path("storage") storage: String,
        @Body request: ItemRequest.ItemMerge
    ): Response<ItemMergeResponse>
    
    /**
     * Both arguments shape the URL. For example, itemId "42" with recoveryType 1 requests
     * items/recycle/42?recoveryType=1. No body is read from the reply.
     */
    @PUT("items/recycle/{itemId}")
    suspend fun recycleItem(
        @HeaderMap headers: Map<String, String>,
        @Path("itemId") itemId: String,
        @Query("recoveryType") recoveryType: Int
    ): Response<Void?>

    /**
     * This PATCH sends no body. The requested change is expressed only by the action query value,
     * which is sent next to language.
     */
    @PATCH("retainers/{retainerId}/venture")
    suspend fun updateRetainerVenture(
        @HeaderMap headers: Map<String, String>,
        @Path("retainerId") retainerId: String,
        @Query("language") language: String,
        @Query("action") action: String
    ): Response<RetainerVentureResponse?>

    /**
     * Disabling uses DELETE on the same path that enableRetainerVentureNotification POSTs to, so
     * the HTTP method alone picks the direction of the toggle.
     */
    @DELETE("retainers/ventures/{retainerId}/notification")
    suspend fun disableRetainerVentureNotification(
        @HeaderMap headers: Map<String, String>,
        @Path("retainerId") retainerId: String
    ): Response<Void?>

    @POST("retainers/ventures/{retainerId}/notification")
    suspend fun enableRetainerVentureNotification(
        @HeaderMap headers: Map<String, String>,
        @Path("retainerId") retainerId: String
    ): Response<Void?>

    /**
     * type, cid and storage fill items/{type}/{cid}/{storage} in that order. The items to move
     * travel in the body.
     */
    @PUT("items/{type}/{cid}/{storage}")
    suspend fun moveItems(
        @HeaderMap headers: Map<String, String>,
        @Path("type") type: String,
        @Path("cid") cid: String,
        @Path("storage") storage: String,
        @Body request: ItemRequest.MoveItem
    ): Response<Void>

    /**
     * This shares the {type}/{cid} prefix with moveItems, but puts the fixed segment gil where
     * moveItems puts a storage name.
     */
    @PUT("items/{type}/{cid}/gil")
    suspend fun moveGil(
        @HeaderMap headers: Map<String, String>,
        @Path("type") type: String,
        @Path("cid") cid: String,
        @Body request: ItemRequest.MoveGil
    ): Response<Void?>

    /**
     * Issues an HTTP DELETE on a single item addressed by four path segments, with deleteType as a
     * query value. The reply may carry RecycleInfo.
     */
    @DELETE("items/{type}/{cid}/{storage}/{itemId}")
    suspend fun processItem(
        @HeaderMap headers: Map<String, String>,
        @Path("type") type: String,
        @Path("cid") cid: String,
        @Path("storage") storage: String,
        @Path("itemId") itemId: String,
        @Query("deleteType") deleteType: Int
    ): Response<RecycleInfo?>

    /**
     * pointType and language go in the query string, and the venture parameters go in the body.
     * All of them are required non-null arguments.
     */
    @POST("retainers/{retainerId}/venture/request")
    suspend fun requestRetainerVenture(
        @HeaderMap headers: Map<String, String>,
        @Path("retainerId") retainerId: String,
        @Query("pointType") pointType: Int,
        @Query("language") language: String,
        @Body request: RetainerVentureRequest
    ): Response<RequestRetainerVentureResponse>

    @POST("retainers/{retainerId}/venture/complete")
    suspend fun completeRetainerVenture(
        @HeaderMap headers: Map<String, String>,
        @Path("retainerId") retainerId: String,
        @Query("language") language: String,
        @Body request: RetainerVentureCompleteRequest
    ): Response<RetainerVentureCompleteResponse>

    /**
     * The path holds no retainer id, so whatever identifies the venture to restore must be in the
     * request body.
     */
    @POST("retainers/venture/restore")
    suspend fun restoreRetainerVenture(
        @HeaderMap headers: Map<String, String>,
        @Body request: RestoreRetainerVentureRequest
    ): Response<Void>

    /**
     * Unlike mergeItem, this call takes no type or storage path segments. Everything it needs is
     * in the BulkMergeRequest body.
     */
    @PUT("items/bulkMerge")
    suspend fun bulkMerge(
        @HeaderMap headers: Map<String, String>,
        @Body request: BulkMergeRequest
    ): Response<BulkMergeResponse>
}
