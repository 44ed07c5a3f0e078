package app.listeners

import androidx.viewpager2.widget.ViewPager2
import com.quanefen.sight.view.ItemMarketListingActivity

class MarketListingPageListener(
    val activity: ItemMarketListingActivity,
) : ViewPager2.OnPageChangeCallback() {

    // Loads the data of pages 1 and 2 only the first time they are reached
    override fun c(position: Int) {
        when (position) {
            1 -> {
                if (!this.activity.isInitialRefresh) {
                    return
                }

                this.activity.pages[1]?.setLoadingVisible(true)
                val itemArgs = this.activity.itemArgs
                // Without itemArgs, ownerArgs supplies the item id. checkNotNull throws
                // IllegalStateException when that id is null.
                if (itemArgs == null) {
                    val args = this.activity.ownerArgs
                    val presenter = this.activity.historyPresenter
                    if (args != null && presenter != null) {
                        presenter.loadHistory(
                            itemId = checkNotNull(args.itemId),
                            retainerWorld = this.activity.worldName,
                        )
                    }
                } else {
                    this.activity.historyPresenter?.loadHistory(
                        itemId = checkNotNull(itemArgs.item?.itemId),
                        retainerWorld = this.activity.worldName,
                    )
                }

                // Cleared even when no load started because arguments or presenter were missing,
                // so page 1 never retries.
                this.activity.isInitialRefresh = false
            }
            2 -> {
                if (!this.activity.isInitialLoad) {
                    return
                }

                // The first visit pushes the character and refreshes. The storage list is rebuilt
                // only when the sync flag was already cleared and the load flag was still set.
                if (this.activity.isInitialSync) {
                    this.activity.searchPresenter?.setCharacter(
                        itemId = this.activity.itemId,
                        characterId = this.activity.myCharacterId,
                        isAdded = this.activity.listingChanged,
                    )
                    this.activity.searchPresenter?.refreshIfNeeded()
                    this.activity.isInitialSync = false
                } else {
                    this.activity.searchPresenter?.buildStorageList()
                    this.activity.isInitialLoad = false
                    return
                }

                // Both paths clear isInitialLoad, so later visits to page 2 return early.
                this.activity.isInitialLoad = false
            }
        }
    }
}
