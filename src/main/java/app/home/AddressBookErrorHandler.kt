/*
 * On any error, ignores the exception and sets the address menu badge to the number of online cids
 * reloaded from the repository.
 */
package app.home

import app.media.MenuType
import com.quanefen.sight.repository.AddressBookRepository

class AddressBookErrorHandler(private val viewModel: HomeViewModel) : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        val onlineCids = AddressBookRepository.loadOnlineCids()
        viewModel.setBadgeCount(onlineCids.size, MenuType.ADDRESS)
    }
}
