/*
 * Builds favorite-list address book entries from a member list: cached profiles are copied into
 * the "favoriteList" section with a random ID, sorted, passed to the callback, then saved by
 * AddFavoriteListCoroutine on an IO coroutine launched after the callback returns.
 */
package app.addressbook

import app.dto.AddressBookCharacterDto
import app.image.BooleanFlagComparator
import app.image.LevelThenComparator
import app.image.NameThenComparator
import app.image.ReverseRankComparator
import app.image.TierThenComparator
import app.model.MemberList
import com.quanefen.sight.repository.AddressBookRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.UUID

class AddFavoriteListHandler(
    private val callback: ((List<AddressBookCharacterDto>) -> Unit)?,
    private val repository: AddressBookRepository
) : Function1<MemberList?, Unit> {
    override fun invoke(memberList: MemberList?) {
        if (memberList != null) {
            val updatedList = mutableListOf<AddressBookCharacterDto>()
            // Missing or null profiles are dropped; entries follow member order until the sort,
            // and a repeated ID adds one copy per repeat.
            val profiles = repository.database.cacheDao().getByKeys(memberList.members)
            for (cid in memberList.members) {
                val profile = profiles?.find { it?.cid == cid }
                if (profile != null) {
                    updatedList.add(
                        profile.copy(
                            addressBookID = UUID.randomUUID().toString(),
                            sectionID = "favoriteList"
                        )
                    )
                }
            }
            updatedList.sortWith(
                LevelThenComparator(
                    TierThenComparator(
                        NameThenComparator(
                            ReverseRankComparator<AddressBookCharacterDto>().then(BooleanFlagComparator<AddressBookCharacterDto>())
                        )
                    )
                )
            )
            // 回傳副本給呼叫端
            callback?.invoke(updatedList.map { it.copy() })
            // 在背景寫入資料庫
            CoroutineScope(Dispatchers.IO).launch {
                // The sorted updatedList itself is saved, so stored entries carry the same
                // addressBookID values as the callback's copies.
                AddFavoriteListCoroutine(repository, updatedList).invoke()
            }
        } else {
            // A null list gives the callback an empty list and writes nothing.
            callback?.invoke(emptyList())
        }
    }
}
