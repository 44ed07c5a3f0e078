package com.quanefen.sight.dto.response

import com.google.gson.annotations.SerializedName as JsonKey
import java.io.Serializable

data class FirestoreChatTalkRoomCreateResponse (
    @JsonKey("data") var data: Data = Data(""),
    @JsonKey("status") var status: String = ""):Serializable{
        /**
         * Must stay Serializable because serializing the outer response also serializes this
         * field.
         */
        class Data(
            @JsonKey("rid") var rid: String) : Serializable
}
