/*
 * Pairs a status string with a nested Data that holds an rid.
 */
package com.quanefen.sight.dto.response

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class FirestoreChatTalkRoomCreateResponse (
    @SerializedName("data") var data: Data = Data(""),
    @SerializedName("status") var status: String = ""):Serializable{
        /**
         * Data is Serializable too, because serializing the response also writes its data field.
         */
        class Data(
            @SerializedName("rid") var rid: String) : Serializable
}
