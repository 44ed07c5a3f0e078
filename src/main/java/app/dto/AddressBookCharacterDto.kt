/*
 * Holds one address-book entry for a character as a serializable data class. Every property has a
 * default, so an instance can be built with no arguments and filled in later.
 */
package app.dto

import java.io.Serializable

/**
 * All properties are mutable vars defaulting to "", 0, 0L or false, and all of them take part in
 * the generated equals, hashCode and copy.
 */
data class AddressBookCharacterDto(
                var addressBookID: String = "",
                var sectionID: String = "",
                var cid: String = "",
                var accid: Long= 0L,
                var characterName: String = "",
                var dcName: String = "",
                var world: String = "",
                var portrait: String = "",
                var isSightUser: Boolean = false,
                var isVisibleOnlineStatus: Boolean = false,
                var hasDeleted: Boolean = false,
                var onlineStatus: Int = 0,
                var isFriend: Boolean = false,
                var isFreeCompanyMember: Boolean = false,
                var freeCompanyName: String = "",
                var isLinkShellMember: Boolean = false,
                var belongLinkShellList: String = "",
                var isCWLSMember: Boolean = false,
                var belongCWLSList: String = "",
                var isFavorited: Boolean = false,
                var isNotExistAddressBook: Boolean = false,
                 var isBlackList: Boolean = false
                //被屏蔽的用户
,                 var isBlocked: Boolean = false

) : Serializable{

        /**
         * True if either flag is set: isBlocked=false with isBlackList=true gives true, and only
         * both false gives false.
         */
        fun isBlockedOrBlackList(): Boolean {
                return isBlocked || isBlackList
        }
}
