/*
 * Declares the Retrofit calls for points and purchases: products, point history, wallet, login
 * bonus, charge totals, purchase limits, transaction lock, finishing a purchase, and the user's
 * birth date. Every call takes a caller-supplied header map and suspends until the reply arrives.
 */
package com.quanefen.sight.api

import com.quanefen.sight.dto.request.PaymentRequest
import com.quanefen.sight.dto.response.LoginBonusResponse
import com.quanefen.sight.dto.response.WalletResponse
import app.model.BirthInfo
import app.model.CesaLimitInfo
import app.model.ChargeInfo
import app.model.MoogleCoinsInfo
import app.model.ProductList
import app.model.TransactionLog
import app.model.TransactionUpdate
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Query

interface PaymentService {

    @GET("points/products")
    suspend fun getProducts(
        @HeaderMap headers: Map<String, String>
    ): Response<ProductList>

    @POST("points/interrupted-process")
    suspend fun resumeTransaction(
        @HeaderMap headers: Map<String, String>
    ): Response<Void>

    /**
     * type is sent as an Int query value. For example, 2 requests points/history?type=2.
     */
    @GET("points/history")
    suspend fun getCurrencyHistory(
        @HeaderMap headers: Map<String, String>,
        @Query("type") type: Int
    ): Response<TransactionLog>

    @GET("wallet")
    suspend fun getWallet(
        @HeaderMap headers: Map<String, String>,
    ): Response<WalletResponse>

    @POST("login-bonus")
    suspend fun acquireLoginBonus(
        @HeaderMap headers: Map<String, String>
    ): Response<LoginBonusResponse>

    @GET("purchase/charge")
    suspend fun getBillingAmount(
        @HeaderMap headers: Map<String, String>,
    ): Response<ChargeInfo>

    @GET("purchase/cesa-limit")
    suspend fun getBillingLimits(
        @HeaderMap headers: Map<String, String>,
        @Query("updatedAt") updatedAt: Long?
    ): Response<CesaLimitInfo>

    /**
     * Unlike MarketService.setTransactionLock, this lock sends a request body and uses the
     * purchase/transaction path.
     */
    @POST("purchase/transaction")
    suspend fun setTransactionLock(
        @HeaderMap headers: Map<String, String>,
        @Body request: PaymentRequest.SetTransactionLock
    ): Response<TransactionUpdate>

    /**
     * A PUT on a path ending in android completes the purchase. The reply is parsed into
     * MoogleCoinsInfo.
     */
    @PUT("points/mog-coins/android")
    suspend fun finishPurchase(
        @HeaderMap headers: Map<String, String>,
        @Body request: PaymentRequest.FinishPurchase
    ): Response<MoogleCoinsInfo>

    @GET("purchase/user-birth")
    suspend fun getBirthDate(
        @HeaderMap headers: Map<String, String>,
    ): Response<BirthInfo>

    /**
     * This shares its path with getBirthDate, using POST to store the date. No reply body is
     * parsed.
     */
    @POST("purchase/user-birth")
    suspend fun postBirthDate(
        @HeaderMap headers: Map<String, String>,
        @Body request: PaymentRequest.RegisterBirthDate
    ): Response<Void>
}
