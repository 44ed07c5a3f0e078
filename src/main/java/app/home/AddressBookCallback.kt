/*
 * Feeds a loaded address-book map into the view model first, so its state is updated before the
 * optional caller callback sees the same map.
 */
package app.home

import app.chat.data.AddressBookSectionData
import app.model.AddressBookKey

internal class AddressBookCallback(
    private val viewModel: AddressBookViewModel2,
    private val callback: ((Map<AddressBookKey, List<AddressBookSectionData>>) -> Unit)?
) : Function1<Map<AddressBookKey, List<AddressBookSectionData>>, Unit> {
    override fun invoke(addressBookDatas: Map<AddressBookKey, List<AddressBookSectionData>>) {
        viewModel.applyAddressBookData(addressBookDatas)
        callback?.invoke(addressBookDatas)
    }
}
