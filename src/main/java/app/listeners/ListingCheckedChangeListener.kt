/*
 * Routes a checkbox toggle to one of three activities by action code. Code 0 sets favorite saving
 * on the market listing screen, and code 1 sets the selling flag on the category picker. Any other
 * value updates the venture task list's show-unavailable setting. The activity must be of the
 * matching type, or the cast throws.
 */
package app.listeners

import android.widget.CompoundButton
import com.quanefen.sight.SightApplication
import com.quanefen.sight.view.ItemMarketListingActivity
import com.quanefen.sight.view.MarketPurchaseCategorySelectActivity
import com.quanefen.sight.view.SightBaseActivity
import com.quanefen.sight.view.VentureTaskListActivity
import database.SightDatabaseProvider

class ListingCheckedChangeListener(val activity: SightBaseActivity, val action: Int) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        when (action) {
            0 -> {
                ItemMarketListingActivity.DEFAULT_ZERO
                (activity as ItemMarketListingActivity).isFavoriteSaving = isChecked
            }
            1 -> {
                MarketPurchaseCategorySelectActivity.DEFAULT_INITIAL
                (activity as MarketPurchaseCategorySelectActivity).selling = isChecked
            }
            else -> {
                VentureTaskListActivity.DEFAULT_LEVEL
                val venture = activity as VentureTaskListActivity
                val vm = venture.getViewModel()
                vm.setting?.showUnavailable = isChecked
                // The flag is also persisted through the retainer settings DAO, keyed by the
                // current character ID.
                SightDatabaseProvider.getInstance().getDatabase()
                    .retainerSettingsDao()
                    .setFlag(SightApplication.instance.myCharacterId, isChecked)
                // While history is showing, the task list is not redrawn.
                if (venture.showingHistory) return
                venture.showTasks(venture.currentTasks())
            }
        }
    }
}
