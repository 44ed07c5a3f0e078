package com.quanefen.sight.dto.response

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * 通讯录分组元素
 */
data class AddressBookElement(
        @field:SerializedName("name") val name: String = "",
        @field:SerializedName("dcName") val dcName: String = "",
        @field:SerializedName("characters") val characters: List<AddressBookCharacter> = emptyList()
) : Serializable
