/*
 * Unfavorites every entry currently in the activity's favorite list by collecting each cid and
 * passing the ids to the view model. Both success and failure dismiss the blocking dialog, and
 * failure also shows an error dialog holding a DeferredClickTask built from this listener and the
 * clicked view.
 */
package app.listeners

import android.view.View
import app.home.PlainFilterState
import com.quanefen.sight.view.FavoriteListActivity

class FavoriteListClickListener(
    private val activity: FavoriteListActivity
) : View.OnClickListener {
    override fun onClick(v: View) {
        val ids = ArrayList<String>()
        for (fav in activity.favorites) {
            ids.add(fav.cid)
        }
        activity.handleResultOnUi(-1, true)
        val state = activity.viewModel
        state.unfavorite(ids, { activity.dismissBlockingDialog() }, { error: Throwable ->
            activity.dismissBlockingDialog()
            activity.showErrorDialog(error, DeferredClickTask(this, v))
        })
    }
}
