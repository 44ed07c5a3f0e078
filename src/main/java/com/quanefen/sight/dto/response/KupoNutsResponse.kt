/*
 * Gson-mapped, Serializable pair of Long values createdAt and expiredAt; both are required
 * constructor arguments without defaults.
 */
package com.quanefen.sight.dto.response

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class KupoNutsResponse(
    @SerializedName("createdAt")
    var createdAt: Long,
    @SerializedName("expiredAt")
    var expiredAt: Long
) : Serializable
