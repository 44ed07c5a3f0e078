/*
 * Reacts to schedule callbacks: a dismissal removes the item from favorites, while reset and
 * refresh do nothing.
 */
package app.listeners

import app.dto.AddressBookCharacterDto
import app.image.ScheduleCallback
import app.util.StringUtils

class RequestCallback(
        private val viewModel: AddressBookBase,
        private val item: AddressBookCharacterDto
) : ScheduleCallback {

    public override fun onDismiss() {
        // Without a view model nothing is removed; the item's cid goes in as a single-element
        // list.
        val model = viewModel.getViewModel() ?: return
        model.unfavorite(
                StringUtils.toList(item.cid),
                FavoriteRemoveAction(viewModel, item, null),
                ThrowableCallback(viewModel, item)
        )
    }

    public override fun onReset() {
    }

    public override fun onRefresh() {
    }
}
