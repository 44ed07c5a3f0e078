/*
 * Fetches character data and online status through ChatRoomSession requests, and reads cached rows
 * from the Room database. refreshOnlineStatus saves the online id list to settings under a key
 * that loadOnlineCids reads back, so the cached list only changes when a refresh succeeds.
 * fetchOnlineStatus removes the user's own id before building its request, and
 * filterUniqueAccounts keeps one cached row per cid.
 */
package com.quanefen.sight.repository

import app.addressbook.AddressBookFetchHandler2
import app.addressbook.ErrorCallback
import android.text.TextUtils
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.util.SettingUtil
import com.quanefen.sight.db.room.SightRoomDatabase
import com.google.gson.reflect.TypeToken
import database.SightDatabaseProvider
import app.dto.AddressBookCharacterDto
import json.JsonConverter
import app.provider.AddressBookOnlineStatusRequestData
import app.provider.BaseApiProvider
import app.provider.ChatRoomSession
import app.provider.GetCharactersRequestData

class AddressBookRepository {

    @JvmField
    val database: SightRoomDatabase = SightDatabaseProvider.getInstance().getDatabase()

    companion object {

        @JvmStatic
        fun loadOnlineCids(): List<String> {
            // This key must match the one refreshOnlineStatus writes, or the cached list is never
            // found.
            val json = SettingUtil.getStringOrDefault("online_status_cid_list", "")
            return JsonConverter().fromJson(
                json,
                object : TypeToken<List<String>>() {}.type
            ) ?: emptyList()
        }

        /**
         * 获取当前通讯录联系人中，在线的联系人Cid列表
         */
        @JvmStatic
        fun refreshOnlineStatus(
            onSuccess: ((List<String>) -> Unit)?,
            onFailure: ((Throwable) -> Unit)?
        ) {
            val request = BaseApiProvider.ApiRequestData(
                requestApi = { AddressBookOnlineStatusRequestData(it) },
                onSuccess = {
                    if (it != null) {
                        val array =
                            if (it.onlineCids.isNotEmpty()) it.onlineCids.toString() else ""

                        // Saving here lets later callers read the last result through
                        // loadOnlineCids without making a request.
                        SettingUtil.saveString("online_status_cid_list", array)
                        onSuccess?.invoke(it.onlineCids)
                    } else {
                        // A null response counts as success with no online ids, and the saved list
                        // stays as it was.
                        onSuccess?.invoke(emptyList())
                    }
                },
                onFailure = {
                    onFailure?.invoke(it)
                },
                onCompleted = null,
                disablePresetErrorDialog = true
            )
            ChatRoomSession.getInstance().launchRequest(request)
        }
    }

    /**
     * 通过API同步通讯录的在线状态
     */
    fun fetchOnlineStatus(
        cids: List<String>,
        onSuccess: (List<AddressBookCharacterDto>) -> Unit,
        onError: (Throwable) -> Unit
    ) {
        // Copying keeps the caller's list unchanged when the user's own id is removed.
        val mCids = cids.toMutableList()
        val selfCid = SightApplication.getMyCharacterId()

        // Only the first match is removed, so ["a","me","me"] becomes ["a","me"].
        mCids.indexOfFirst { it == selfCid }.let {
            if (it >= 0) mCids.removeAt(it)
        }

        // An empty list, or one holding only the user's own id, calls onSuccess at once with no
        // request.
        if (mCids.isNotEmpty()) {
            val request = BaseApiProvider.ApiRequestData(
                requestApi = { GetCharactersRequestData(TextUtils.join(",", mCids), 0L)(it) },
                onSuccess = AddressBookFetchHandler2(onSuccess, this),
                onFailure = ErrorCallback(onError),
                onCompleted = null,
                disablePresetErrorDialog = true
            )

            ChatRoomSession.getInstance().launchRequest(request)
        } else onSuccess(emptyList())
    }

    /**
     * 对给定的角色列表进行账号筛选，筛选方式是角色Cid
     * @return 去重后的 List< [AddressBookCharacterDto] >
     */
    fun filterUniqueAccounts(cids: List<String>): ArrayList<AddressBookCharacterDto> {
        // A null result counts as empty, and null rows are dropped.
        val characterList = database.cacheDao().getByKeys(cids.toMutableList())?.filterNotNull() ?: emptyList()
        val mCidSet = hashSetOf<String>()
        // HashSet.add returns false for a repeated cid, so only the first row for each cid is
        // kept, in DAO order; rows a, b, a give a, b.
        return characterList.filterTo(arrayListOf()) { mCidSet.add(it.cid) }
    }
}
