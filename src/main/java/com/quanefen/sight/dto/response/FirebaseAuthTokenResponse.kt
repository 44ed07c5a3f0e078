package com.quanefen.sight.dto.response

import json.JsonKey

/**
 * The JSON key is "custom-token", not the property name "token".
 */
data class FirebaseAuthTokenResponse(@field:JsonKey("custom-token") var token: String)
