/*
 * Declares the Retrofit calls for login and account setup: registering an app token,
 * authenticating, logging out, and reading the region, locations and characters. It also confirms
 * or unlinks a character, fetches resource info and registers an FCM token. Most calls add a fixed
 * "domain-type: global" header through @Headers on top of the caller's header map. The calls
 * without it are getLocations, getCharacter, getResourcesURL and registerFcmToken. Every call
 * suspends and returns a Response, so the caller must check the status itself.
 */
package com.quanefen.sight.api

import auth.ListingLoader
import com.quanefen.sight.dto.request.LoginRequest
import com.quanefen.sight.dto.response.LoginLocationResponse
import com.quanefen.sight.dto.response.LoginRegionResponse
import com.quanefen.sight.dto.response.RegisterTokenResponse
import app.model.AccountList
import app.model.CharacterProfile
import app.model.VersionInfo
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * postAuth sends the token, uid and request id as query parameters on a POST with no body, so all
 * three appear in the request URL. deleteAuth, deleteCharacter and registerFcmToken declare
 * Response<Void?>, so no reply body is parsed for them. postCharacter puts the character id in the
 * path and the confirmation in the body. Its reply is parsed into the same LoginRegionResponse
 * type that getRegion returns.
 */
interface LoginService {

    // =========================================================
    // 認証・トークン (Session Management)
    // =========================================================

    /**
     * アプリトークンの登録
     */
    @Headers("domain-type: global")
    @POST("login/register-token")
    suspend fun registerToken(
        @HeaderMap newHeader: Map<String, String>,
        @Body request: LoginRequest.RegisterAppToken
    ): Response<RegisterTokenResponse>

    /**
     * 認証リクエスト
     */
    @Headers("domain-type: global")
    @POST("login/auth")
    suspend fun postAuth(
        @HeaderMap newHeader: Map<String, String>,
        @Query("token") viperToken: String,
        @Query("uid") uid: String,
        @Query("request_id") requestId: String
    ): Response<ListingLoader>

    /**
     * ログアウト
     */
    @Headers("domain-type: global")
    @DELETE("login/auth")
    suspend fun deleteAuth(
        @HeaderMap newHeader: Map<String, String>
    ): Response<Void?>

    // =========================================================
    // アカウント・キャラクター (Character Management)
    // =========================================================

    /**
     * 現在の利用地域情報の取得
     */
    @Headers("domain-type: global")
    @GET("login/region")
    suspend fun getRegion(
        @HeaderMap newHeader: Map<String, String>
    ): Response<LoginRegionResponse>

    /**
     * ロケーション一覧の取得
     */
    @GET("login/locations")
    suspend fun getLocations(
        @HeaderMap newHeader: Map<String, String>
    ): Response<LoginLocationResponse>

    /**
     * 指定ロケーション内のキャラクター一覧を取得
     */
    @Headers("domain-type: global")
    @GET("login/locations/characters")
    suspend fun getCharacters(
        @HeaderMap newHeader: Map<String, String>,
        @Query("location") location: String
    ): Response<AccountList>

    /**
     * プレイヤーに紐付いているキャラクター情報を取得
     */
    @GET("login/character")
    suspend fun getCharacter(
        @HeaderMap newHeader: Map<String, String>
    ): Response<CharacterProfile>

    /**
     * 選択したキャラクターをサーバーに登録して確定
     */
    @Headers("domain-type: global")
    @POST("login/characters/{cid}")
    suspend fun postCharacter(
        @HeaderMap newHeader: Map<String, String>,
        @Path("cid") cid: String,
        @Body request: LoginRequest.ConfirmCharacter
    ): Response<LoginRegionResponse>

    /**
     * キャラクターの紐付け解除
     */
    @Headers("domain-type: global")
    @DELETE("login/characters/{cid}")
    suspend fun deleteCharacter(
        @HeaderMap newHeader: Map<String, String>,
        @Path("cid") cid: String
    ): Response<Void?>

    // =========================================================
    // リソース・通知 (Resources & Notifications)
    // =========================================================

    /**
     * リソースURLの取得
     */
    @GET("resources")
    suspend fun getResourcesURL(
        @HeaderMap newHeader: Map<String, String>
    ): Response<VersionInfo>

    /**
     * FCMトークンのサーバー登録
     */
    @POST("login/fcm-token")
    suspend fun registerFcmToken(
        @HeaderMap headers: Map<String, String>,
        @Body request: LoginRequest.RegisterFcmToken
    ): Response<Void?>

}
