package com.quanefen.sight.dto.response

import com.google.gson.annotations.SerializedName as JsonKey

/**
 * The JSON key is "custom-token", not the property name "token".
 */
data class FirebaseAuthTokenResponse(@field:JsonKey("custom-token") var token: String)
