/*
 * kotlinx.serialization model keyed by property names, with salt and regionUrl both nullable.
 */
package com.quanefen.sight.dto.response

import kotlinx.serialization.Serializable

@Serializable
data class RegisterTokenActionParamsResponse(
    val salt: String?,
    val regionUrl: String?
)
