/*
 * Holds a stack value and a maximum for kotlinx.serialization; either may be null.
 */
package com.quanefen.sight.dto.response

import kotlinx.serialization.Serializable

@Serializable
data class Weekly(val stack: Long?, val max: Long?)
