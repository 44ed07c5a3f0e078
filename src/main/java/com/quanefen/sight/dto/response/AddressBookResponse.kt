/*
 * Gson fills updatedAt and addressBook from JSON; every parameter has a default, so absent keys
 * keep 0 or a new AddressBookElementList.
 */
package com.quanefen.sight.dto.response

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class AddressBookResponse(
    @field:SerializedName("updatedAt")
    var updatedAt: Long = 0,
    @field:SerializedName("addressBook")
    var addressBook: AddressBookElementList = AddressBookElementList()
): Serializable
