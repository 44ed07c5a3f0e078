package com.quanefen.sight.dto.response

import com.google.gson.annotations.SerializedName as b_2
import java.io.Serializable

/**
 * 通讯录分组元素
 */
data class AddressBookElement(
        @field:b_2("name") val name: String = "",
        @field:b_2("dcName") val dcName: String = "",
        @field:b_2("characters") val characters: List<AddressBookCharacter> = emptyList()
) : Serializable
