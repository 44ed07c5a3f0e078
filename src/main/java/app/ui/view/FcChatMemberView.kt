package app.ui.view

import app.model.MarketItemHistory

interface FcChatMemberView : PurchaseView {
    /**
     * Receives MarketItemHistory.HistoryItem entries, not the String names other views take.
     */
    fun onShowNames(items: List<MarketItemHistory.HistoryItem>)
}
