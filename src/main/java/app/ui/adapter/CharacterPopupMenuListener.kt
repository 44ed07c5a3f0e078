/*
 * Handles picks from the popup menu of a schedule-member row. Copy puts the row's comment text on
 * the clipboard and shows a toast. Mute and unmute toggle the member's cid in the owner's
 * unmuteCids collection and switch the row's mute icon and unmute text. Others opens a dialog
 * offering block or unblock, report and cancel, whose taps go to DialogClickListener. The context
 * comes from the owner, the member comes from listener, and every path returns true, so each menu
 * pick counts as handled.
 */
package app.ui.adapter

import android.app.AlertDialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.MenuItem
import android.view.View
import android.widget.PopupMenu
import android.widget.Toast
import app.chat.binding.MemberViewHolder
import com.quanefen.sight.common.util.ToastUtil
import com.square_enix.android_googleplay.ffxivcomapp_n.R

/**
 * The owner supplies the context and the shared cid collection, the holder supplies the row views,
 * and listener supplies the member.
 */
internal class CharacterPopupMenuListener(
    private val owner: ScheduleMemberListAdapter,
    private val holder: MemberViewHolder,
    private val listener: ScheduleMemberAdapter.ScheduleMemberItem
): PopupMenu.OnMenuItemClickListener {

    override fun onMenuItemClick(item: MenuItem): Boolean {
        // Context
        val context = owner.context
        // キャラクター情報
        val character = listener.member
        // メニュー項目ごとの処理
        when (item.itemId) {
            R.id.copy -> {
                val clipboard: ClipboardManager = context.getSystemService(
                    Context.CLIPBOARD_SERVICE
                ) as ClipboardManager
                // "Copied Text" is only the clip's label; the pasted content is the comment view's
                // current text.
                val data = ClipData.newPlainText(
                    "Copied Text", holder.commentText.text.toString()
                )
                clipboard.setPrimaryClip(data)
                // コピー完了通知
                val message = context.getString(R.string.popup_message_copy_clipboard)
                ToastUtil.show(Toast.LENGTH_SHORT, message)
                return true
            }
            R.id.mute,
            R.id.unmute -> {
                // ミュートステータス取得
                val mutedCids = owner.unmuteCids
                // unmuteCids belongs to the owner and is changed in place, so the adapter sees the
                // toggle; only this row's views are updated here.
                val isMute = (mutedCids.contains(character.cid))
                // ミュートステータス切り替え
                if (isMute) {
                    mutedCids.remove(character.cid)
                } else {
                    mutedCids.add(character.cid)
                }
                // ミュートアイコン表示・非表示切り替え
                holder.muteIcon.visibility = if (isMute) View.VISIBLE else View.GONE
                // Both visibilities use isMute from before the toggle: a cid that was present is
                // removed, which shows muteIcon and hides unmuteText.
                holder.unmuteText.visibility = if (!isMute) View.VISIBLE else View.GONE
                return true
            }
            R.id.others -> {
                // メニュー項目
                val items = arrayOf<CharSequence>(
                    // ブロック登録・解除
                    context.getString(
                        if (character.isBlocked) {
                            // The label reflects isBlocked at the moment the dialog is built.
                            R.string.command_unblock
                        }
                        else {
                            R.string.command_block
                        }
                    ),
                    // メッセージ報告
                    context.getString(
                        R.string.command_report_message
                    ),
                    // キャンセル
                    context.getString(
                        R.string.common_button_cancel
                    )
                )
                // 表示設定
                val builder = AlertDialog.Builder(context)
                // The array order defines the indices DialogClickListener receives: 0 for block or
                // unblock, 1 for report, 2 for cancel.
                builder.setItems(
                    items,
                    DialogClickListener(1, owner, listener)
                )
                // 表示
                builder.show()
                // Returning true consumes the pick even though the dialog's own choice is handled
                // later.
                return true
            }
        }
        // その他のメニュー項目
        return true
    }
}
