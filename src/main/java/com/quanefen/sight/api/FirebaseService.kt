/*
 * Firebase endpoints: one issues a custom auth token, the other returns the config for a platform
 * and app locale type. The config arrives as a raw ResponseBody for the caller to read and close.
 */
package com.quanefen.sight.api

import com.quanefen.sight.dto.response.FirebaseAuthTokenResponse
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.Query

interface FirebaseService {
    @POST("auth/custom-token")
    suspend fun getFirebaseAuthToken(@HeaderMap hashMap: Map<String?, String?>): Response<FirebaseAuthTokenResponse>

    /**
     * Null platform or appLocaleType values are left out of the query.
     */
    @GET("auth/config")
    suspend fun getFirebaseConfig(@HeaderMap hashMap: Map<String?, String?>, @Query("platform") platform: String?, @Query("appLocaleType") appLocaleType: String?): Response<ResponseBody?>

}
