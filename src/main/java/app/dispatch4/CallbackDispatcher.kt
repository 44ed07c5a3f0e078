package app.dispatch4

import android.Manifest
import android.app.AlertDialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.view.MenuItem
import android.widget.Toast
import androidx.appcompat.widget.PopupMenu
import androidx.core.app.ActivityCompat
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.image.CommandMenuClickListener
import app.image.ReactionSubmenuController
import app.ui.CharacterPortraitDialog
import app.ui.FellowshipDetailFragment
import com.quanefen.sight.common.ui.app.WeekDaysToggle
import com.quanefen.sight.common.util.ToastUtil
import com.quanefen.sight.view.CharacterActivity
import com.quanefen.sight.view.FirestoreChatMemberListActivity
import com.quanefen.sight.view.ItemListActivity
import com.quanefen.sight.view.RecycleBoxActivity
import com.quanefen.sight.view.SightBaseActivity
import com.quanefen.sight.view.VentureRetainerListActivity
import com.square_enix.android_googleplay.ffxivcomapp_n.R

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
     * the chosen message menu row: copy, mute, delete, or the others list.
     */
    override fun onMenuItemClick(item: MenuItem): Boolean {
        val permissions = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        when (kind) {
            5 -> ActivityCompat.requestPermissions(target as CharacterActivity, permissions, 1)
            19 -> (target as CharacterPortraitDialog).requestPermissions(permissions, 1)
            else -> {
                // The message menu's rows carry no event: each row id (MessageMenu) names its action.
                val controller = target as ReactionSubmenuController
                val status = controller.status ?: return false
                val context = controller.context
                controller.popup.dismiss()
                when (item.itemId) {
                    0 -> {
                        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                        clipboard.setPrimaryClip(ClipData.newPlainText("Copied Text", status.viewMessage))
                        ToastUtil.showToast(Toast.LENGTH_SHORT, context.getString(R.string.popup_message_copy_clipboard))
                    }
                    1 -> status.onMute()
                    3 -> status.onConfirmDeleteMessage()
                    5 -> {
                        // The others row: the sender's name, favourite, block and report, as CommandMenuClickListener reads them.
                        controller.pendingReactions.clear()
                        controller.pendingReactions.addAll(listOf(R.string.command_address_copy,
                            if (status.isFavorite) R.string.command_address_favorite_remove else R.string.command_address_favorite_add,
                            if (status.isBlock) R.string.command_unblock else R.string.command_block,
                            R.string.command_report_message).map { context.getString(it) })
                        AlertDialog.Builder(context)
                            .setItems(controller.pendingReactions.toTypedArray(), CommandMenuClickListener(controller, status)).show()
                    }
                }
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
