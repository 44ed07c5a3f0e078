/*
 * Gson maps the JSON key version onto one field, which keeps its default when absent.
 */
package com.quanefen.sight.dto.response

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class AppVersionResponse(
    @field:SerializedName("version")
    var version: String = ""
): Serializable
