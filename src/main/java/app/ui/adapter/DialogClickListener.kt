/*
 * Turns a dialog item choice into a listener call on one of two adapters. Kind 0 treats target and
 * payload as a chat room list adapter and entry, and any other kind treats them as a schedule
 * member list adapter and item.
 */
package app.ui.adapter

import android.content.DialogInterface
import app.chat.data.ChatRoomEntry

/**
 * ダイアログのクリック時リスナーを実装。
 */
class DialogClickListener(
    /** クリック先となるアダプタのインスタンス種別。 */
    private val kind: Int,
    /** クリック先となるアダプタのインスタンス。 */
    private val target: Any,
    /** クリック対象の各種アイテム。 */
    private val payload: Any
) : DialogInterface.OnClickListener {
    /** {@inheritDoc} */
    override fun onClick(dialog: DialogInterface, which: Int) {
        when (kind) {
            // ChatRoomListAdapterのクリック先。
            0 -> {
                val adapter = target as ChatRoomListAdapter
                val entry = payload as ChatRoomEntry
                when (which) {
                    0 -> adapter.listener?.hideChatRoom(entry)
                }
            }
            // ScheduleMemberListAdapterのクリック先。
            else -> {
                val adapter = target as ScheduleMemberListAdapter
                val item = payload as ScheduleMemberAdapter.ScheduleMemberItem

                // Index 0 passes the member and index 1 passes the key; other indexes, or a null
                // listener, do nothing.
                when (which) {
                    0 -> adapter.listener?.onCharacterSelected(item.member)
                    1 -> adapter.listener?.onCommentSelected(item.key)
                }
            }
        }
    }
}
