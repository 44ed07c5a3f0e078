/*
 * Routes clicks on the item possession screen by action code. Action 0 returns to the home screen.
 * Any other code shows the loading dialog, resets state and asks the presenter for a fresh load.
 */
package app.listeners

import android.content.Intent
import android.view.View
import com.quanefen.sight.view.HomeActivity
import com.quanefen.sight.view.ItemPossessionActivity

/**
 * Click listener for the item possession screen.
 * @param action 0: go back to the home screen, otherwise: reload
 */
class ItemPossessionClickListener(val activity: ItemPossessionActivity, val action: Int) :View.OnClickListener {
    override fun onClick(view: View) {
        when (action) {
            0 -> {
                finishListingActivity()
            }
            else -> {
                setupRefreshRequest()
            }
        }
    }

    private fun finishListingActivity() {
        val intent = Intent(activity, HomeActivity::class.java)
        // If a HomeActivity is already in the task, CLEAR_TOP closes the activities above it
        // instead of stacking a new copy.
        intent.addFlags(Intent. FLAG_ACTIVITY_CLEAR_TOP)
        activity.startActivity(intent)
    }

    private fun setupRefreshRequest() {
        activity.showLoadingDialog(true)
        activity.openedFromShortcut = false
        activity.presenter?.clearLoading()
        activity.presenter?.onLoadRequested()

        // Set to false after the reload is requested. This resets the flag that
        // ItemPossessionRefreshClickListener's action 0 sets to true.
        activity.loadingPending = false
    }
}
