package com.quanefen.sight.dto.response

import com.google.gson.annotations.SerializedName as JsonKey

import java.io.Serializable

/**
 * All properties have defaults, so Kotlin also generates a no-argument constructor.
 */
data class AddressBookResponse(
    @field:JsonKey("updatedAt")
    var updatedAt: Long = 0,
    @field:JsonKey("addressBook")
    var addressBook: AddressBookElementList = AddressBookElementList()
): Serializable
