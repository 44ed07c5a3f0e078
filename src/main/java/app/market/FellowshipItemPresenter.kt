/*
 * Sends a request to cancel an item's market listing for a retainer and passes the outcome to
 * separate handler objects. bindItem raises the loading overlay first, then builds
 * CancelListingRequest from the retainer id and the item id and launches it through WorldRequests
 * with the preset error dialog turned off. RetainerItemRemover handles success, FcChatErrorHandler
 * handles failure and ResumeAction handles completion, and each is given this presenter.
 */
package app.market

import app.database.AppDataAccess
import app.media.PlaybackQueue
import app.model.InventoryModels.ItemEntry
import app.provider.BaseApiProvider
import app.provider.CancelListingRequest
import app.provider.WorldRequests
import app.ui.view.ItemActionListener
import com.quanefen.sight.SightApplication

class FellowshipItemPresenter(
    val itemView: ItemActionListener,
    val callback: PlaybackQueue,
) {
    val myCharacterId: String = SightApplication.instance.myCharacterId
    /**
     * True when the stored profile's current world differs from its home world; it is read once,
     * when the presenter is built.
     */
    val isOtherUser: Boolean = run {
        val profile = AppDataAccess.loadProfile()
        profile.currentWorld != profile.world
    }

    fun bindItem(item: ItemEntry, retainerId: String) {
        // The loading overlay goes up before the cancel request is sent.
        itemView.setLoadingOverlayVisible(true)
        val requestData = CancelListingRequest(
            retainerId,
            item.item.itemId
        )
        WorldRequests.getInstance().launchRequest(
            BaseApiProvider.ApiRequestData(
                requestApi = { requestData(it) },
                requestId = null,
                onSuccess = RetainerItemRemover(item, this, retainerId),
                onFailure = FcChatErrorHandler(item, this, retainerId),
                onCompleted = ResumeAction(this),
                disablePresetErrorDialog = true,
            )
        )
    }
}
