/*
 * Appends loaded characters to the shared entries list, re-sorts it, posts it to sortedEntries and
 * hands it to onSuccess. Observers and the callback both receive that same mutable list rather
 * than a copy.
 */
package app.home

import app.dto.AddressBookCharacterDto

internal class LoadCallback(
    private val entries: MutableList<AddressBookCharacterDto>,
    private val comparator: Comparator<AddressBookCharacterDto>,
    private val viewModel: AddressBookViewModel2,
    private val onSuccess: ((List<AddressBookCharacterDto>) -> Unit)?
) : Function1<List<AddressBookCharacterDto>, Unit> {

    override fun invoke(unknownDtos: List<AddressBookCharacterDto>) {
        val entries = this.entries
        entries.addAll(unknownDtos)
        entries.sortWith(comparator)
        viewModel.sortedEntries.postValue(entries)
        onSuccess?.invoke(entries)
    }
}
