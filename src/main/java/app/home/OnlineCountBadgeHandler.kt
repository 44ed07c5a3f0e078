/*
 * Sets the address menu badge to the number of online cids received.
 */
package app.home

import app.media.MenuType

class OnlineCountBadgeHandler(val viewModel: HomeViewModel) : (List<String>) -> Unit {
    override fun invoke(onlineCids: List<String>) {
        val count = onlineCids.size
        viewModel.setBadgeCount(count, MenuType.ADDRESS)
    }
}
