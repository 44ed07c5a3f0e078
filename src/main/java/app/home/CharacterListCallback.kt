/*
 * Publishes a loaded character list to the view model's listData on the main thread, then forwards
 * it to the optional callback.
 */
package app.home

import app.dto.AddressBookCharacterDto

internal class CharacterListCallback(
    private val viewModel: AddressBookViewModel2,
    private val callback: ((List<AddressBookCharacterDto>) -> Unit)?
) : Function1<List<AddressBookCharacterDto>, Unit> {
    override fun invoke(characters: List<AddressBookCharacterDto>) {
        viewModel.listData.value = characters
        callback?.invoke(characters)
    }
}
