/*
 * Decoded with kotlinx.serialization; a missing token or action field becomes an empty string.
 */
package com.quanefen.sight.dto.response

import kotlinx.serialization.Serializable

@Serializable
data class RegisterTokenResponse(
    val token: String = "",
    val action: String = "",
    val actionParams: RegisterTokenActionParamsResponse?
)
