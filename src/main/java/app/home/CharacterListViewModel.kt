/*
 * Holds a list of address book characters in LiveData and groups them into schedule member
 * sections. loadEntries fills characters, applyAddressBookData swaps in newer address book entries
 * and re-sorts the list, and rebuildSections reads both characters and filter to refill sections,
 * so it has to be called again after either one changes.
 */
package app.home

import androidx.lifecycle.MutableLiveData
import app.model.AddressBookKey
import app.chat.data.AddressBookSectionData
import app.dto.AddressBookCharacterDto
import app.image.AddressBookUtil
import app.model.ScheduleSnapshot.ScheduleEvent
import app.ui.adapter.ScheduleMemberAdapter.ScheduleMemberGroup
import app.ui.adapter.ScheduleMemberAdapter.ScheduleMemberItem
import java.util.Collections

class CharacterListViewModel : AddressBookViewModel2() {
    var filter: ScheduleEvent? = null
    val characters = MutableLiveData<List<AddressBookCharacterDto>>()
    /**
     * Filled only by rebuildSections, in the fixed order of join values 1, 2, 0, 4.
     */
    val sections = mutableListOf<ScheduleMemberGroup>()

    override fun applyAddressBookData(addressBookDatas: Map<AddressBookKey, List<AddressBookSectionData>>) {
        super.applyAddressBookData(addressBookDatas)

        // Nothing is replaced until loadEntries has stored a non-empty list.
        val items = characters.value ?: return
        if (items.isEmpty()) return
        val records = items.map { it.copy() }.toMutableList()

        // アドレス帳に同じcidのエントリがあれば置き換える
        for (item in items) {
            // Searches every section under every key, and the first match found wins.
            val entries = addressBookDatas.values.flatMap { it.flatMap { it.characters.filter { e -> e.cid == item.cid } } }
            val entry = entries.firstOrNull() ?: continue
            // If several items share a cid, only the first position is replaced.
            val index = items.indexOfFirst { it.cid == entry.cid }
            if (index < 0) continue
            // sectionIDだけは元のものを引き継ぐ
            entry.sectionID = records[index].sectionID
            records[index] = entry
        }
        // The result is re-sorted because the replaced entries may change the sort keys.
        characters.value = records.sortedWith(AddressBookUtil.createSortComparator())
    }

    fun rebuildSections() {
        // Cleared first, so a missing list, filter or filter list leaves sections empty.
        sections.clear()
        val items = characters.value ?: return
        val records = items.toMutableList()
        val filter = this.filter ?: return
        val pairs = filter.characters ?: return

        // Keeps the order of the filter's pairs and drops pairs whose cid matches no character.
        val members = pairs.fold(mutableListOf<ScheduleMemberItem>()) { dst, pair ->
            records.firstOrNull { it.cid == pair.cid }?.let {
                dst.add(ScheduleMemberItem(it, pair))
            }
            dst
        }
        Collections.sort(
            members,
            (compareBy<ScheduleMemberItem> { it.key.join }.thenBy { it.member.sectionID } then
                    compareBy<ScheduleMemberItem> { it.member.characterName.lowercase() })
                .thenBy { it.member.characterName }
                .thenBy { it.member.cid }
                .thenBy { it.key.cid }
        )

        // joinが0のグループには3も含める
        for (join in listOf(1, 2, 0, 4)) {
            val group = ScheduleMemberGroup(join)
            val joins = if (join != 0) listOf(join) else listOf(join, 3)
            group.members.addAll(members.filter { it.key.join in joins })
            sections.add(group)
        }
    }

    override fun loadEntries(cids: List<String>, onLoaded: ((List<AddressBookCharacterDto>) -> Unit)?, onError: ((Throwable) -> Unit)?) {
        // characters is set before onLoaded runs, so the callback sees the new list.
        super.loadEntries(cids,
            onSuccess = {
                characters.value = it
                onLoaded?.invoke(it)
            },
            onFailure = onError)
    }
}
