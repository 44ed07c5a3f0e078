package app.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import activity.tracker.GameDataCache
import app.chat.Message
import app.chat.MessageType
import app.chat.binding.PartnerMessageViewHolder
import app.chat.binding.SystemMessageViewHolder
import app.character.ChatMessageRow
import app.character.ChatMessageViewHolder
import app.character.MessageLongClickListener
import app.character.ViewLongClickListener
import app.dto.AddressBookCharacterDto
import app.dto.FirestoreChatRoomDto
import app.ui2.MessageMenu
import app.ui2.TextLinkMovement
import com.quanefen.sight.SightApplication
import com.quanefen.sight.model.FirestoreChatMessageListBaseModel.ChatMessageData
import com.square_enix.android_googleplay.ffxivcomapp_n.R

/**
 * メッセージリストのアダプタクラス
 */
class ChatMessageListAdapter(private val context: Context, private val listRowListener: ChatRowListener, private val linkMovementListener: TextLinkMovement.LinkClickListener, private val chatRoomType: String) : BaseItemAdapter(ArrayList()
) {

    /**
     * Keyed by message uuid. It is filled in setMessages and read while binding, so a repeated
     * uuid keeps only the last state.
     */
    private val headerStates = mutableMapOf<String, ChatRowState>()
    private val seenMessageKeys = mutableListOf<String>()
    private val maxViewLogCount : Int
    private val myCharId: String

    var chatRoom: FirestoreChatRoomDto? = null
    var lastReadTime = 0L
    var focusedIndex = 0

    class ChatRowState(val characterInfo: AddressBookCharacterDto?, val showHeader: Boolean)

    init {
        maxViewLogCount = GameDataCache.instance.getIdByName("CHAT_LOG_LOCAL_SAVE_MAX")
        // 自分のキャラクターIDを取得する
        myCharId = SightApplication.getMyCharacterId()
    }

    override fun getItemViewType(position: Int): Int {
        val message = (items[position] as ChatMessageData).message
        val type = MessageType.ChatRoomTypeLookup.find(message.type)

        return when (type) {
            MessageType.MESSENGER_INFOMATION -> VIEW_TYPE_INFO
            MessageType.DATELINE -> VIEW_TYPE_DATELINE
            else -> {
                // Types not listed above go to the self or partner row by comparing the sender
                // with the own character ID.
                if (message.cid == message.myCid) {
                    VIEW_TYPE_SELF
                }
                else {
                    VIEW_TYPE_PARTNER
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: RecyclerView, viewType: Int): RecyclerView.ViewHolder {
        val itemView: View = LayoutInflater.from(context).inflate(
            when(viewType) {
                VIEW_TYPE_SELF -> R.layout.row_chat_message_list_self
                VIEW_TYPE_PARTNER -> R.layout.row_chat_message_list_other
                VIEW_TYPE_DATELINE -> R.layout.row_message_list_date
                // Unknown view types also fall back to the system layout.
                VIEW_TYPE_INFO -> R.layout.row_chat_message_list_system
                else -> R.layout.row_chat_message_list_system
            }, parent, false
        )

        return RowViewHolder(itemView)
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val rowHolder = viewHolder as RowViewHolder
        val entry = items[position] as ChatMessageData
        val message = entry.message

        // This needs a room and an index inside the list. Because 0 stands for "none", the first
        // row never shows the read line.
        val isFocused = focusedIndex > 0 && null != this.chatRoom && focusedIndex < items.size && focusedIndex == position

        when(MessageType.ChatRoomTypeLookup.find(message.type)) {
            MessageType.MESSENGER_INFOMATION -> {
                val row = SystemMessageViewHolder(rowHolder.rowLayout)
                row.systemMessageText.text = message.text
                row.alreadyReadLine.visibility = if (isFocused) View.VISIBLE else View.GONE

            }
            MessageType.DATELINE -> {
                val row = rowHolder.rowLayout.findViewById<TextView>(R.id.txt_header)
                row.text = entry.key
            }
            else -> {
                // With no entry, the row has no header and a null user.
                val headerState = headerStates[message.uuid]
                val user = headerState?.characterInfo
                val showHeader = headerState?.showHeader ?: false
                val isSeen = this.seenMessageKeys.contains(getMessageKey(message))

                // メッセージ送信者がPartnerかSelfかで分ける
                if (message.cid != message.myCid) {
                    val messageRow = ChatMessageViewHolder(context, this.listRowListener, this.linkMovementListener, PartnerMessageViewHolder(rowHolder.rowLayout), this.chatRoomType, message, user, showHeader, isSeen, isFocused)
                    messageRow.bind()
                    messageRow.binding.messageLayout.setOnLongClickListener(ViewLongClickListener(messageRow, 0))
                }
                else {
                    val messageRow = ChatMessageRow(context, this.listRowListener, this.linkMovementListener, PartnerMessageViewHolder(rowHolder.rowLayout), message, entry.key, this.chatRoom, user, showHeader, isSeen, isFocused)
                    messageRow.bind()
                    // Self rows get the long-click menu only when a sender was resolved.
                    if (null != messageRow.sender) {
                        messageRow.binding.messageLayout.setOnLongClickListener(MessageLongClickListener(messageRow))
                    }
                }
            }
        }
    }

    fun reloadMessages() {
        if (this.items.isNotEmpty()) {
            // The casts in binding need every item to be ChatMessageData. If any item is another
            // type, the list is replaced by an empty one and all rows are cleared.
            if (this.items.all { it is ChatMessageData }) {
                this.setMessages(this.items as MutableList<ChatMessageData>, true)
            }
            else {
                this.setMessages(ArrayList<ChatMessageData>(), true)
            }
        }
    }

    /**
     * アダプタに設定する
     *
     * @param messageList messageList
     * @param reloadList reloadList
     */
    fun setMessages(messageList: List<ChatMessageData>, reloadList: Boolean) {
        // When reloadMessages passes the adapter's own list, clearing first would empty both
        // lists, so the copy happens only for a different list.
        if (this.items !== messageList) {
            this.items.clear()
            this.items.addAll(messageList)
        }

        // Header state and focus are rebuilt on every call, so entries for removed messages do not
        // carry over.
        this.headerStates.clear()
        this.focusedIndex = 0

        val room = this.chatRoom
        val itemCount = messageList.size

        var previous: ChatMessageData? = null
        for(i in 0 until itemCount) {
            val current = messageList[i]
            this.updateHeaderState(current, previous)
            // Reloads leave focusedIndex at 0, so no read line is shown after a reload.
            if (room != null && !reloadList) {
                // The first non-reload pass stores the room's read time in lastReadTime, and later
                // passes reuse it, so the line stays on the same message even if the room's value
                // changes.
                val lastRead = if (this.lastReadTime == 0L) room.lastReadAtNS else this.lastReadTime
                if (lastRead == current.message.createdAtNs) {
                    // A focusedIndex of 0 means no read line. A match on the newest message also
                    // gives 0, so nothing is marked when everything has been read, and index 0 can
                    // never be marked.
                    this.focusedIndex = if (i == itemCount - 1) 0 else i
                    if (this.lastReadTime == 0L) {
                        this.lastReadTime = room.lastReadAtNS
                    }
                }
            }

            previous = current
        }

        this.notifyDataSetChanged()
    }

    /**
     * メッセージ表示情報を更新する
     *
     * @param currentMessage currentMessage
     * @param previous previous
     */
    fun updateHeaderState(currentMessage: ChatMessageData, previous: ChatMessageData?) {
        // Only content-like types get an entry. Date lines and system notices never do.
        when(val messageType = MessageType.ChatRoomTypeLookup.find(currentMessage.message.type)) {
            MessageType.CONTENT,
            MessageType.SHOW_CREST_TRANSFER,
            MessageType.ITEM_TRANSACTION_CARD,
            MessageType.IMV_MESSENGER,
            MessageType.CROSS_WORLD -> {
                val user = this.listRowListener.findCharacterInfo(currentMessage.message.cid)
                // A header is shown for the first message, after a date line or a system notice,
                // and when the sender changes between content messages.
                if (null == previous) {
                    this.headerStates[currentMessage.message.uuid] = ChatRowState(user, true)
                }
                else {
                    if (MessageType.DATELINE == MessageType.ChatRoomTypeLookup.find(previous.message.type)) {
                        this.headerStates[currentMessage.message.uuid] = ChatRowState(user, true)
                    }
                    else {
                        // Any other previous type stores no entry, so the row binds with
                        // showHeader false and no character info.
                        when(MessageType.ChatRoomTypeLookup.find(previous.message.type)) {
                            MessageType.CONTENT,
                            MessageType.SHOW_CREST_TRANSFER,
                            MessageType.ITEM_TRANSACTION_CARD,
                            MessageType.IMV_MESSENGER,
                            MessageType.CROSS_WORLD -> {
                                this.headerStates[currentMessage.message.uuid] = ChatRowState(user, currentMessage.message.cid != previous.message.cid)
                            }
                            MessageType.MESSENGER_INFOMATION -> {
                                this.headerStates[currentMessage.message.uuid] = ChatRowState(user, true)
                            }
                            else -> {
                            }
                        }
                    }
                }
            }
            else -> {}
        }
    }

    /*
     * 閲覧判定用のメッセージキーを生成する
     */
    private fun getMessageKey(message: Message) : String {
        // Example: rid "r1", cid "c2", myCid "c3" and uuid "u4" give "r1_c2_c3_u4".
        return "${message.rid}_${message.cid}_${message.myCid}_${message.uuid}"
    }

    /**
     * RowViewHolder
     *
     * @param itemView
     */
    class RowViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val rowLayout: View = itemView.findViewById(R.id.layout_row)
    }

    /*
     * クリックリスナ
     */
    interface ChatRowListener {
        fun onUserClick(item: AddressBookCharacterDto?)
        fun onMenuAction(view: View, status: MessageMenu.MessageMenuStatus)
        fun onRetryClick(item: AddressBookCharacterDto?)
        fun onReplyClick(item: Message, cameFrom: AddressBookCharacterDto?)
        fun onDeleteClick(item: Message)
        fun onLinkClick(uri: String)
        fun onItemClick(item: AddressBookCharacterDto?)
        fun onMessageClick(item: Message)
        fun onTranslateClick(item: Message, user: AddressBookCharacterDto?)
        fun onCopyClick(item: Message, user: AddressBookCharacterDto?)
        fun findCharacterInfo(cid: String) : AddressBookCharacterDto?
    }

    private companion object {
        private const val VIEW_TYPE_SELF = 1
        private const val VIEW_TYPE_PARTNER = 2
        private const val VIEW_TYPE_DATELINE = 4
        private const val VIEW_TYPE_INFO = 0
    }
}
