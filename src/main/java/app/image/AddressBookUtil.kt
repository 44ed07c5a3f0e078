package app.image

import app.model.AddressBookKey
import app.chat.data.AddressBookSectionData
import app.dto.AddressBookCharacterDto
import com.quanefen.sight.common.util.SettingUtil

object AddressBookUtil {

/**
 * 仅包含 cid 列表：
 * 先是只存在于黑名单中的 cid，
 * 然后是只存在于收藏列表中的 cid。
 */
fun groupAddressBook(addressBookDatas: Map<AddressBookKey, List<AddressBookSectionData>>): List<String> {
    // Despite its name, this holds every cid found in any list other than FAVORITE_LIST.
    val favoriteCids = addressBookDatas
        .filterKeys { it != AddressBookKey.FAVORITE_LIST }
        .flatMap { datas -> datas.value
            .flatMap { data -> data.characters.map { it.copy() } } }
        .distinctBy { it.cid }
        .map { it.cid }
    // Cids only in FAVORITE_LIST. Example: BLOCK=[a,b], FAVORITE=[b,c,d], other=[d] gives [c]; the
    // result is [a, c].
    val npcCids = addressBookDatas[AddressBookKey.FAVORITE_LIST].orEmpty()
        .flatMap { data -> data.characters.map { it.cid } }
        .filter { !favoriteCids.contains(it) }
    val unblockedCids = addressBookDatas
        .filterKeys { it != AddressBookKey.BLOCK_LIST }
        .flatMap { datas -> datas.value
            .flatMap { data -> data.characters.map { it.copy() } } }
        .distinctBy { it.cid }
        .map { it.cid }
    // An absent or empty BLOCK_LIST contributes nothing.
    return addressBookDatas[AddressBookKey.BLOCK_LIST].orEmpty()
        .flatMap { data -> data.characters.map { it.cid } }
        .filter { !unblockedCids.contains(it) }
        .plus(npcCids)
}

/**
 * 根据 is_sort_online 设置选择排序规则。
 */
fun createSortComparator(): Comparator<AddressBookCharacterDto> {
    // Read once here, so a changed setting needs a new comparator.
    val isOnline = SettingUtil.getBoolean("is_sort_online", true)
    return if (isOnline) {
        // Each later comparator only breaks ties left by the earlier ones.
        // Sight users, online, not deleted, name, data center and world (the order the online
        // sort switch applies).
        RankThenComparator(ScoreThenComparator(NameThenComparatorTwo(
            RankDescComparator<AddressBookCharacterDto>()
                .then(FlagComparator())
                .then(HiddenFlagComparator())
        )))
    } else {
        // Sight users, not deleted, name, data center and world.
        LevelThenComparator(TierThenComparator(NameThenComparator(
            ReverseRankComparator<AddressBookCharacterDto>()
                .then(BooleanFlagComparator())
        )))
    }
}
}
