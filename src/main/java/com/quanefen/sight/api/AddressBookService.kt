/*
 * Address book endpoints covering reading the book, friends' online status, one character's
 * profile or a batch of characters, and adding to or removing from the block and favorite lists.
 * Each call is a suspend function that takes caller-built headers and returns the Retrofit
 * Response, so callers check the status before using the body. Paths are relative to the Retrofit
 * base URL.
 */
package com.quanefen.sight.api

import com.quanefen.sight.dto.request.AddressBookRequest
import com.quanefen.sight.dto.response.AddressBookElement
import com.quanefen.sight.dto.response.AddressBookOnlineStatusResponse
import com.quanefen.sight.dto.response.AddressBookResponse
import app.model.CharacterInfo
import app.model.MemberList
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface AddressBookService {
    @HTTP(method = "DELETE", path = "address-book/blocklist", hasBody = true)
    suspend fun deleteBlockList(@HeaderMap map: Map<String?, String?>, @Body blockList: AddressBookRequest.BlockList): Response<MemberList>

    @HTTP(method = "DELETE", path = "address-book/favoritelist", hasBody = true)
    suspend fun deleteFavoriteList(@HeaderMap map: Map<String?, String?>, @Body favoriteList: AddressBookRequest.FavoriteList): Response<MemberList?>

    @GET("address-book")
    suspend fun getAddressBook(@HeaderMap map: Map<String?, String?>): Response<AddressBookResponse>

    @GET("address-book/online-status")
    suspend fun getAddressBookOnlineStatus(@HeaderMap map: Map<String?, String?>): Response<AddressBookOnlineStatusResponse>

    /**
     * Retrofit URL-encodes cid into the path and throws if it is null. updatedAt goes out as a
     * query parameter.
     */
    @GET("address-book/{cid}/profile")
    suspend fun getCharacter(@HeaderMap hashMap: Map<String?, String?>, @Path("cid") cid: String?, @Query("updatedAt") updatedAt: Long): Response<CharacterInfo>

    /**
     * cids is sent as one query value, so the caller joins the ids; a null value leaves the
     * parameter out.
     */
    @GET("address-book/characters")
    suspend fun getCharacters(@HeaderMap hashMap: Map<String?, String?>, @Query("cids") cids: String?, @Query("updatedAt") updatedAt: Long): Response<AddressBookElement?>

    @POST("address-book/blocklist")
    suspend fun postBlockList(@HeaderMap map: Map<String?, String?>, @Body blockList: AddressBookRequest.BlockList): Response<MemberList>

    @POST("address-book/favoritelist")
    suspend fun postFavoriteList(@HeaderMap map: Map<String?, String?>, @Body favoriteList: AddressBookRequest.FavoriteList): Response<MemberList?>

}
