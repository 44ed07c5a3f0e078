/*
 * Holds a token that Gson reads from the JSON key "custom-token".
 */
package com.quanefen.sight.dto.response

import com.google.gson.annotations.SerializedName

data class FirebaseAuthTokenResponse(@field:SerializedName("custom-token") var token: String)
