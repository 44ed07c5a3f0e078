/*
 * Gson model of a room-creation reply: a status plus a nested rid.
 */
package com.quanefen.sight.dto.response

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Defaults fill rid and status with empty strings.
 */
data class FirestoreChatGroupRoomCreateResponse(
    @field:SerializedName("data") var data: Data = Data(""),
    @field:SerializedName("status") var status: String = ""
) : Serializable {
    class Data(@field:SerializedName("rid") var rid: String) : Serializable
}
