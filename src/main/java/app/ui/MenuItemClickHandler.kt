/*
 * Handles taps on a schedule-detail popup menu: copies the comment text to the clipboard, toggles
 * a mute flag, or opens a block/report/cancel dialog whose choice goes to
 * ReportDialogClickListener. All the state it changes lives on the fragment it is given, and the
 * character only decides whether the first dialog entry reads block or unblock.
 */
package app.ui

import android.app.AlertDialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.MenuItem
import android.view.View
import android.widget.PopupMenu
import android.widget.Toast
import app.dto.AddressBookCharacterDto
import com.quanefen.sight.common.util.ToastUtil
import com.square_enix.android_googleplay.ffxivcomapp_n.R

class MenuItemClickHandler(private val fragment: ScheduleDetailFragment, private val character: AddressBookCharacterDto) :
        PopupMenu.OnMenuItemClickListener {
    override fun onMenuItemClick(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.copy -> {
                val clipboard = fragment.requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                // The comment view is read at tap time, so the copied text is whatever that view
                // shows at that moment.
                val clip = ClipData.newPlainText("Copied Text", fragment.commentText?.text.toString())
                clipboard.setPrimaryClip(clip)
                ToastUtil.showToast(Toast.LENGTH_SHORT, fragment.getString(R.string.popup_message_copy_clipboard))
            }
            R.id.mute, R.id.unmute -> {
                // Mute and unmute share one branch. The flag is flipped first, and the layout, the
                // label and the menu items are all derived from the new value, so only one of the
                // two menu items stays visible.
                fragment.muteState = !fragment.muteState
                fragment.muteLayout?.visibility = if (fragment.muteState) View.VISIBLE else View.GONE
                fragment.unmuteText?.visibility = if (fragment.muteState) View.GONE else View.VISIBLE
                fragment.popupMenu?.let {
                    it.unmuteItem?.isVisible = fragment.muteState
                    it.muteItem?.isVisible = !fragment.muteState
                }
            }

            R.id.others -> {
                // Entry order matters because ReportDialogClickListener treats index 1 as the
                // report entry, so adding an item before it changes what a tap opens.
                val items = arrayOfNulls<CharSequence>(3)
                items[0] = if (character.isBlocked) fragment.requireContext().getString(R.string.command_unblock) else fragment.requireContext().getString(R.string.command_block)
                items[1] = fragment.requireContext().getString(R.string.command_report_message)
                items[2] = fragment.requireContext().getString(R.string.common_button_cancel)
                val builder = AlertDialog.Builder(fragment.context)
                builder.setItems(items, ReportDialogClickListener(fragment))
                builder.show()
            }
        }
        // Returns true for every item, including ids not matched above, so the click always counts
        // as handled.
        return true
    }

}
