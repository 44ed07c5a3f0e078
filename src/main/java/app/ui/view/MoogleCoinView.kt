/*
 * Shows search states, a count and a coin balance that may be null.
 */
package app.ui.view

import app.model4.SearchState
import com.quanefen.sight.dto.response.MoogleCoins

interface MoogleCoinView : PurchaseView {
    fun onShowStates(states: List<SearchState>)
    fun onShowCount(count: Int)
    fun onShowCoins(coins: MoogleCoins?)
}
