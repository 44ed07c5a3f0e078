/*
 * Holds a user's address book split into sections: friends, linkshells, cross-world linkshells,
 * free company, contacts, blacklist, block list and favorites, plus blacklisted account ids stored
 * as plain Long values. getList lets callers pick one section's elements by AddressBookKey.
 */
package com.quanefen.sight.dto.response

import com.google.gson.annotations.SerializedName
import app.model.AddressBookKey
import java.io.Serializable

/**
 * The SerializedName values, not the property names, fix the JSON keys, so properties can be
 * renamed freely but changing a key string changes which payload field is read.
 */
data class AddressBookElementList(
    // 好友
    @SerializedName("fr")
    val fr: List<AddressBookElement> = emptyList(),
    // 通信贝
    @SerializedName("ls")
    val ls: List<AddressBookElement> = emptyList(),
    // 跨服通信贝
    @SerializedName("cwls")
    val cwls: List<AddressBookElement> = emptyList(),
    // 部队
    @SerializedName("fc")
    val fc: List<AddressBookElement> = emptyList(),
    // 联系人
    @SerializedName("chatConnectionList")
    val chatConnectionList: List<AddressBookElement> = emptyList(),
    // 拉黑
    @SerializedName("blackList")
    val blackList: List<AddressBookElement> = emptyList(),
    // 屏蔽
    @SerializedName("blockList")
    val blockList: List<AddressBookElement> = emptyList(),
    // 收藏
    @SerializedName("favoriteList")
    val favoriteList: List<AddressBookElement> = emptyList(),
    // 拉黑账号
    @SerializedName("accountBlackList")
    val accountBlackList: List<Long> = emptyList(),
) : Serializable {

    /**
     * Returns the stored list for the key directly. accountBlackList has no key here, so it is
     * reachable only through its property.
     */
    fun getList(sectionType: AddressBookKey): List<AddressBookElement> {
        return when (sectionType) {
            AddressBookKey.FRIEND -> fr
            AddressBookKey.LINK_SHELL -> ls
            AddressBookKey.CWLS -> cwls
            AddressBookKey.FREE_COMPANY -> fc
            AddressBookKey.CHAT_CONNECTION -> chatConnectionList
            AddressBookKey.BLACK_LIST -> blackList
            AddressBookKey.BLOCK_LIST -> blockList
            AddressBookKey.FAVORITE_LIST -> favoriteList
            // 其他分区没有对应列表
            else -> emptyList()
        }
    }
}
