package app.ui.view

import app.model.FcChatInfo

interface FcChatCreateView : PurchaseView {
    /**
     * info is non-null; this is the only call beyond PurchaseView.
     */
    fun onShowInfo(info: FcChatInfo)
}
