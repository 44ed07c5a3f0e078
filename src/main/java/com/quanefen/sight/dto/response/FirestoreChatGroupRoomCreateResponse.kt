package com.quanefen.sight.dto.response

import com.google.gson.annotations.SerializedName as JsonKey

import java.io.Serializable

/**
 * Every parameter has a default, so Kotlin also generates a no-argument constructor.
 */
data class FirestoreChatGroupRoomCreateResponse(
    @field:JsonKey("data") var data: Data = Data(""),
    @field:JsonKey("status") var status: String = ""
) : Serializable {
    class Data(@field:JsonKey("rid") var rid: String) : Serializable
}
