/*
 * Holds one address-book character read from JSON, with defaults for absent fields, and converts
 * it into an AddressBookCharacterDto tagged with a section ID. For the "additional" section,
 * conversion also marks the DTO from a shared AccountBlacklistState, which is created and loaded
 * on first need.
 */
package com.quanefen.sight.dto.response

import app.dto.AddressBookCharacterDto
import app.menu.AccountBlacklistState
import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.util.UUID

data class AddressBookCharacter(
    @SerializedName("cid") val cid: String = "",
    @SerializedName("accid") val accid: Long = 0L,
    @SerializedName("name") val name: String = "",
    @SerializedName("dcName") val dcName: String = "",
    @SerializedName("world") val world: String = "",
    @SerializedName("portrait") val portrait: String = "",
    @SerializedName("isSightUser") val isSightUser: Boolean = false,
    @SerializedName("isVisibleOnlineStatus") val isVisibleOnlineStatus: Boolean = false,
    @SerializedName("hasDeleted") val hasDeleted: Boolean? = false
): Serializable {
    fun toDto(sectionID: String): AddressBookCharacterDto {
        return AddressBookCharacterDto().apply {
            // A new random ID is made on every call, so converting the same character twice gives
            // two different addressBookIDs.
            this.addressBookID = UUID.randomUUID().toString()
            this.sectionID = sectionID
            this.cid = this@AddressBookCharacter.cid
            this.accid = this@AddressBookCharacter.accid
            this.characterName = this@AddressBookCharacter.name
            this.dcName = this@AddressBookCharacter.dcName
            this.world = this@AddressBookCharacter.world
            this.portrait = this@AddressBookCharacter.portrait
            this.isSightUser = this@AddressBookCharacter.isSightUser
            this.isVisibleOnlineStatus = this@AddressBookCharacter.isVisibleOnlineStatus
            this.hasDeleted = this@AddressBookCharacter.hasDeleted ?: false
            // Only characters in the additional section are checked against the account blacklist
            if (sectionID == "additional") {
                // Later conversions reuse the shared instance created here.
                if (AccountBlacklistState.instance == null) {
                    AccountBlacklistState.instance = AccountBlacklistState()
                }
                val accountBlacklistState = AccountBlacklistState.instance!!
                // The blacklist is loaded only while it is still null, so later conversions reuse
                // it.
                if (accountBlacklistState.blacklist == null) {
                    accountBlacklistState.loadBlacklist()
                }
                // The lookup is by accid, and a blacklist that is still null after loading counts
                // as not blacklisted.
                isBlackList = accountBlacklistState.blacklist?.contains(accid) ?: false
            }
        }
    }
}
