package app.ui.view

import app.model.RoomResponse

interface FcChatCreateView : PurchaseView {
    /**
     * response is non-null: the FC room was created and stored.
     */
    fun onFcChatRoomCreated(fcChatRoomDto: RoomResponse)
    /** The screen's loading overlay (SightBaseActivity) is shown or hidden. */
    fun setLoadingOverlayVisible(visible: Boolean)
}
