/*
 * Reacts to page changes in the market listing activity's ViewPager2 by starting data loads for
 * the second page (position 1) and the third page (position 2). It keeps no state of its own. The
 * activity's isRefreshing, isFirstLoad and isListingLoaded flags decide whether a load runs, and
 * this listener clears them so that later swipes to the same page do nothing.
 */
package app.listeners

import androidx.viewpager2.widget.ViewPager2
import app.ui.MarketHistoryFragment
import com.quanefen.sight.view.ItemMarketListingActivity

class MarketListingPageListener(
    val activity: ItemMarketListingActivity,
) : ViewPager2.OnPageChangeCallback() {

    // Loads the data of pages 1 and 2 only the first time they are reached
    override fun onPageSelected(position: Int) {
        // Any other position, such as 0, takes no action.
        when (position) {
            1 -> {
                if (!this.activity.isRefreshing) {
                    return
                }

                (this.activity.pages[1] as MarketHistoryFragment?)?.setLoadingVisible(true)
                val itemArgs = this.activity.itemArgs
                // Without itemArgs, ownerArgs supplies the catalog id. checkNotNull throws
                // IllegalStateException when that id is null.
                if (itemArgs == null) {
                    val args = this.activity.ownerArgs
                    val presenter = this.activity.historyPresenter
                    // If either value is null, nothing is loaded, but isRefreshing is still
                    // cleared below.
                    if (args != null && presenter != null) {
                        presenter.loadHistory(
                            itemId = checkNotNull(args.id),
                            worldName = this.activity.worldName,
                        )
                    }
                } else {
                    this.activity.historyPresenter?.loadHistory(
                        itemId = itemArgs.item.catalogId,
                        worldName = this.activity.worldName,
                    )
                }

                // With the flag cleared, returning to page 1 skips the load until the activity
                // sets isRefreshing to true again.
                this.activity.isRefreshing = false
            }
            2 -> {
                if (!this.activity.isFirstLoad) {
                    return
                }

                // isListingLoaded picks the path: either searchPresenter gets the activity's
                // character and purchase values and then refreshIfNeeded, or it builds the storage
                // list instead.
                if (this.activity.isListingLoaded) {
                    this.activity.searchPresenter?.setCharacter(
                        worldId = this.activity.itemId,
                        characterId = this.activity.myCharacterId,
                        loading = this.activity.didPurchase,
                    )
                    this.activity.searchPresenter?.refreshIfNeeded()
                    // Both flags end up false on this path, so the next visit to page 2 returns at
                    // the isFirstLoad check.
                    this.activity.isListingLoaded = false
                } else {
                    this.activity.searchPresenter?.buildStorageList()
                    this.activity.isFirstLoad = false
                    return
                }

                this.activity.isFirstLoad = false
            }
        }
    }
}
