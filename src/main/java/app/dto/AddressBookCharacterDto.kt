package app.dto

import java.io.Serializable

/**
 * Every parameter has a default, so a no-argument constructor exists. The var fields feed equals
 * and hashCode, so changing one alters the hash of an instance already held in a hashed
 * collection.
 */
data class AddressBookCharacterDto(
                val addressBookID: String = "",
                var sectionID: String = "",
                var cid: String = "",
                val accid: Long= 0L,
                val characterName: String = "",
                val dcName: String = "",
                val world: String = "",
                val portrait: String = "",
                val isSightUser: Boolean = false,
                val isVisibleOnlineStatus: Boolean = false,
                val hasDeleted: Boolean = false,
                val onlineStatus: Int = 0,
                val isFriend: Boolean = false,
                val isFreeCompanyMember: Boolean = false,
                val freeCompanyName: String = "",
                val isLinkShellMember: Boolean = false,
                val belongLinkShellList: String = "",
                val isCWLSMember: Boolean = false,
                val belongCWLSList: String = "",
                val isFavorited: Boolean = false,
                val isNotExistAddressBook: Boolean = false,
                 var isBlackList: Boolean = false
                //被屏蔽的用户
,                 var isBlocked: Boolean = false

) : Serializable{

        /**
         * True when either flag is set; both default to false, so a freshly built instance counts
         * as neither blocked nor blacklisted.
         */
        fun isBlockedOrBlackList(): Boolean {
                return isBlocked || isBlackList
        }
}
