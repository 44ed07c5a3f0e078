/*
 * Builds per-key address-book sections from a fetched response and passes them on to background
 * work. The fetch time and account blacklist are saved first. Sections for every key except
 * SIGHT_APP_USER come straight from the response. That last section is then built by pooling,
 * deduplicating, sorting and filtering the characters of all the other sections. A null response
 * yields an empty map at once.
 */
package app.addressbook

import com.quanefen.sight.common.util.SettingUtil
import com.quanefen.sight.dto.response.AddressBookResponse
import com.quanefen.sight.repository.AddressBookRepository
import kotlinx.coroutines.Dispatchers
import app.model.AddressBookKey
import app.chat.data.AddressBookSectionData
import app.dto.AddressBookCharacterDto
import app.dto.AddressBookSectionDto
import app.image.AddressBookUtil
import app.menu.AccountBlacklistState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.util.UUID

class AddressBookFetchHandler(
    private val onSuccess: ((Map<AddressBookKey, List<AddressBookSectionData>>) -> Unit)?,
    private val repository: AddressBookRepository
) : (AddressBookResponse?) -> Unit {
    override fun invoke(response: AddressBookResponse?) {
        if (response == null) {
            onSuccess?.invoke(emptyMap())
            return
        }
        SettingUtil.saveLong(response.updatedAt, "address_book_fetch_at")
        SettingUtil.saveJson(response.addressBook.accountBlackList, "account_blacklist")
        // The shared instance is created lazily here, so the non-null assertion on the next line
        // holds when loadBlacklist runs.
        if (AccountBlacklistState.instance == null) {
            AccountBlacklistState.instance = AccountBlacklistState()
        }
        AccountBlacklistState.instance!!.loadBlacklist()
        val result = linkedMapOf<AddressBookKey, List<AddressBookSectionData>>()
        // SIGHT_APP_USER is skipped here because its section is assembled afterwards from the
        // characters of every other key.
        AddressBookKey.values().forEach { key ->
            if (key == AddressBookKey.SIGHT_APP_USER) return@forEach
            val sections = mutableListOf<AddressBookSectionData>()
            response.addressBook.getList(key).forEachIndexed { idx, section ->
                val sectionData = AddressBookSectionData()
                sectionData.section = AddressBookSectionDto()
                // Section IDs join prefix, dcName and name, so prefix "p", dcName "dc1" and name
                // "Home" give "pdc1Home"; order records the section's index in the response list.
                sectionData.section.sectionID = key.prefix + section.dcName + section.name
                sectionData.section.sectionType = key.prefix
                sectionData.section.dcName = section.dcName
                sectionData.section.order = idx
                // Friend, chat and favorite sections use a fixed header instead of their own name
                sectionData.section.sectionName = when (key.ordinal) {
                    1 -> "address_list_section_friend_head"
                    4 -> "address_list_section_chat"
                    7 -> "address_list_section_favorite_head"
                    else -> section.name
                }
                // Each character is tagged with its section ID, and duplicate cids within one
                // section are dropped, keeping the first.
                sectionData.characters = section.characters.map { ch ->
                    ch.toDto(sectionData.section.sectionID)
                }.distinctBy { character -> character.cid }
                sections.add(sectionData)
            }
            result[key] = sections
        }
        val sightUserList = mutableListOf<AddressBookSectionData>()
        val sightSection = AddressBookSectionData()
        sightSection.section = AddressBookSectionDto().apply {
            this.sectionID = "sightAppUser"
            this.sectionType = "sightAppUser"
            this.sectionName = "address_list_section_user_head"
        }
        val allCharacters = mutableListOf<AddressBookCharacterDto>()
        result.forEach { (_, sections) ->
            sections.forEach { sectionData ->
                allCharacters.addAll(
                    sectionData.characters.map { character -> character.copy() }
                )
            }
        }
        // The linked map keeps AddressBookKey.values() order, so when a cid appears under several
        // keys, the copy from the earliest key survives.
        val deduplicated = allCharacters.distinctBy { character -> character.cid }
        val sorted = deduplicated.sortedWith(AddressBookUtil.createSortComparator())
        // A character is dropped if it sits in a "blackList" or "blockList" section or if its
        // accid appears in the response's account blacklist.
        val nonBlacklisted = sorted.filter { character ->
            character.sectionID != "blackList" &&
                    character.sectionID != "blockList" &&
                    !response.addressBook.accountBlackList.contains(character.accid)
        }
        val groupedCids = AddressBookUtil.groupAddressBook(result)
        result[AddressBookKey.FAVORITE_LIST]?.forEach { section ->
            groupedCids.forEach { cid ->
                section.characters.find { it.cid == cid }?.isNotExistAddressBook = true
            }
        }
        val withoutGrouped = nonBlacklisted.toMutableList()
        // After deduplication each cid occurs at most once, so removing its first match takes it
        // out of the pool entirely.
        groupedCids.forEach { cid ->
            val idx = withoutGrouped.indexOfFirst { it.cid == cid }
            if (idx >= 0) {
                withoutGrouped.removeAt(idx)
            }
        }
        val sightUsers = withoutGrouped.filter { character -> character.isSightUser }
        sightUsers.forEach { character ->
            character.addressBookID = UUID.randomUUID().toString()
            character.sectionID = sightSection.section.sectionID
        }
        sightSection.characters = sightUsers.distinctBy { it.cid }
        sightUserList.add(sightSection)
        result[AddressBookKey.SIGHT_APP_USER] = sightUserList
        // launch returns at once, so invoke finishes before FetchAddressBookCoroutine runs on the
        // IO dispatcher; unlike the null path, this method never calls onSuccess directly.
        CoroutineScope(Dispatchers.IO).launch {
            FetchAddressBookCoroutine(
                repository, result, onSuccess
            ).run()
        }
    }
}
