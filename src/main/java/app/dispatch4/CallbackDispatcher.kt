package app.dispatch4

import android.Manifest
import android.content.Intent
import android.view.MenuItem
import androidx.appcompat.widget.PopupMenu
import androidx.core.app.ActivityCompat
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.image.ReactionSubmenuController
import app.ui.CharacterPortraitDialog
import app.ui.FellowshipDetailFragment
import com.quanefen.sight.common.ui.app.WeekDaysToggle
import com.quanefen.sight.view.CharacterActivity
import com.quanefen.sight.view.FirestoreChatMemberListActivity
import com.quanefen.sight.view.ItemListActivity
import com.quanefen.sight.view.RecycleBoxActivity
import com.quanefen.sight.view.SightBaseActivity
import com.quanefen.sight.view.VentureRetainerListActivity

/**
 * One object serves several callbacks; [kind] picks the screen [target] is cast to, so a kind
 * paired with another target throws ClassCastException. Kind 15 is only a marker: the week-day
 * toggle reads [target] itself.
 */
class CallbackDispatcher(@JvmField val target: Any, @JvmField val kind: Int) :
    SightBaseActivity.IntentResultCallback, PopupMenu.OnMenuItemClickListener, PopupMenu.OnDismissListener,
    SwipeRefreshLayout.OnRefreshListener, WeekDaysToggle.OnCheckChangedListener {

    /**
     * A returning screen: the item list reloads its inventory, the retainer list its retainers, and
     * the chat member list closes when the result asks to finish the previous screen.
     */
    override fun onResult(intent: Intent?) {
        when (kind) {
            8 -> {
                val activity = target as FirestoreChatMemberListActivity
                if (intent != null && intent.getBooleanExtra("FINISH_PREV_ACTIVITY", false)) activity.finish()
            }
            10 -> (target as ItemListActivity).refreshInventory()
            // back from a retainer's summary, its selection is over: the list takes taps (and back) again
            else -> (target as VentureRetainerListActivity).apply { requestPending = false }.presenter?.loadRetainers(true, null)
        }
    }

    /**
     * The character menus only save the portrait: the storage permission is asked with request
     * code 1, and the screen's onRequestPermissionsResult saves when it is granted. Kind 21 runs
     * the event of the chosen message menu row.
     */
    override fun onMenuItemClick(item: MenuItem): Boolean {
        val permissions = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        when (kind) {
            5 -> ActivityCompat.requestPermissions(target as CharacterActivity, permissions, 1)
            19 -> (target as CharacterPortraitDialog).requestPermissions(permissions, 1)
            else -> {
                val row = (target as ReactionSubmenuController).menu?.rowsById?.get(item.itemId) ?: return false
                row.event?.invoke(row)
            }
        }
        return true
    }

    /**
     * The recycle box's item menu closed: the long-pressed row is no longer marked.
     */
    override fun onDismiss(menu: PopupMenu) {
        (target as RecycleBoxActivity).adapter?.updateSelection(-1, false)
    }

    override fun onRefresh() {
        (target as FellowshipDetailFragment).listener?.reloadData()
    }
}
