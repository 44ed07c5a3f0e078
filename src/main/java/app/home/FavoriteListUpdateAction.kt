/*
 * Acts as a callback taking a character list: it replaces the characters of the first
 * FAVORITE_LIST entity in the view model's address book map and sets sectionOrder to the given
 * names. It then reapplies the map. Every path ends by invoking onDone if one was given.
 */
package app.home

import app.dto.AddressBookCharacterDto
import app.model.AddressBookKey

class FavoriteListUpdateAction(
    private val viewModel: AddressBookViewModel2,
    private val onDone: (() -> Unit)?,
    private val names: List<String>)
    : (List<AddressBookCharacterDto>) -> Unit {

    override fun invoke(list: List<AddressBookCharacterDto>) {
        val currentMap = viewModel.addressBookMap.value

        if (currentMap != null) {
            // 1. Map から直接 FAVORITE_LIST を取り出す
            val favoriteEntities = currentMap[AddressBookKey.FAVORITE_LIST]

            // 2. リストの中から対象となる Entity を取得
            val entity = favoriteEntities?.firstOrNull()

            // Nothing changes when the map has no favorite entity or its characters are null.
            // Otherwise the entity held in the current map is changed directly before
            // applyAddressBookData.
            if (entity != null && entity.characters != null) {
                // 3. Entity の characters プロパティを書き換え
                entity.characters = list

                viewModel.sectionOrder = names

                // 4. 更新した Map を反映する
                viewModel.applyAddressBookData(currentMap)

                // 5. 完了後の処理
                onDone?.invoke()
            } else {
                onDone?.invoke()
            }
        } else {
            onDone?.invoke()
        }
    }
}
