package app.ui.adapter

import android.app.AlertDialog
import android.content.Context
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.chat.data.ChatRoomEntry
import app.enums.ChatRoomStatus
import app.enums.ChatRoomType
import app.chat.MessageType
import app.dto.AddressBookCharacterDto
import app.image.ChatIcons
import app.image.ImageUtil
import app.image.buildChatInfo
import app.listeners.ClickHandler
import app.listeners.IndexedClickListener
import app.listeners.MultiActionClickListener3
import app.ui.click.ClickDispatcher
import app.ui2.ChatRoomMenu
import app.ui2.MessageDialog
import activity.tracker.GameDataCache
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.quanefen.sight.common.ui.app.StrokeTextView
import com.quanefen.sight.common.util.DateUtil
import com.quanefen.sight.common.util.ResourceUtil
import com.quanefen.sight.common.util.SettingUtil
import com.square_enix.android_googleplay.ffxivcomapp_n.R
import unnamed.ClickActionListener
import util001.framework.init.ResourceKeys

class ChatRoomListAdapter(
    private val context: Context,
    val listener: ChatRoomListListener?
) :
    ListAdapter<ChatRoomEntry, ChatRoomListAdapter.ViewHolder>(ChatRoomEntry.DIFF_CALLBACK) {

    private val badgeMaxCount = GameDataCache.instance
        .getIdByName("CHAT_UPDATE_BADGE_MAX")

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val characterImage: ImageView = view.findViewById(R.id.img_character)
        val categoryImage: ImageView = view.findViewById(R.id.img_category)
        val statusIcon: QUANEFENAppIcon = view.findViewById(R.id.icon_status)
        val roomTypeIcon: QUANEFENAppIcon = view.findViewById(R.id.icon_chat_room_type)
        val pinnedIcon: QUANEFENAppIcon = view.findViewById(R.id.icon_display_pinned)
        val hideIcon: StrokeTextView = view.findViewById(R.id.icon_display_hide)
        val pushStatusIcon: QUANEFENAppIcon = view.findViewById(R.id.icon_push_status)

        val memberCountText: StrokeTextView = view.findViewById(R.id.txt_group_member_count)
        val roomNameText: TextView = view.findViewById(R.id.txt_chat_room_name)
        val lastChatText: TextView = view.findViewById(R.id.txt_last_chat)
        val lastChatTimeText: TextView = view.findViewById(R.id.txt_last_chat_time)
        val unreadCountText: TextView = view.findViewById(R.id.txt_unread_messages_count)
        val closeIcon: TextView = view.findViewById(R.id.icon_close)
    }

    interface ChatRoomListListener {
        fun hideChatRoom(entry: ChatRoomEntry)
        fun openChatRoom(entry: ChatRoomEntry)
        fun deleteChatRoom(entry: ChatRoomEntry)
        fun setPinState(entry: ChatRoomEntry?, state: ChatRoomStatus?, menu: ChatRoomMenu?, menuId: Int)
        fun setNotification(
            entry: ChatRoomEntry?,
            isNotification: Boolean,
            menu: ChatRoomMenu?,
            menuId: Int
        )

        fun findMember(cid: String): AddressBookCharacterDto?
        fun updateMember(member: AddressBookCharacterDto)
        fun setMemberState(entry: ChatRoomEntry, member: AddressBookCharacterDto)
        fun showError(message: String)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.row_chat_room_list, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.closeIcon.visibility = View.GONE
        holder.statusIcon.visibility = View.GONE

        val item = getItem(position) ?: return
        holder.pinnedIcon.visibility = View.GONE
        holder.hideIcon.visibility = View.GONE
        val room = item.room

        // Check pinned and hidden states
        if (room.groupKickedAtNS <= 0) {
            when (room.getDisplayStatus()) {
                ChatRoomStatus.PINNED -> holder.pinnedIcon.visibility = View.VISIBLE
                ChatRoomStatus.HIDDEN -> holder.hideIcon.visibility = View.VISIBLE
                else -> {
                }
            }
        }

        // check push icon status
        holder.pushStatusIcon.visibility =
            if (!room.pushStatus && room.groupKickedAtNS <= 0)
                View.VISIBLE
            else
                View.GONE

        when (room.getChatType()) {
            ChatRoomType.TALK -> {
                holder.roomTypeIcon.text = context.getString(R.string.ICON_app_talk)
                holder.roomTypeIcon.setTextColor(
                    ResourceUtil.getColor(
                        context, ResourceKeys.talkIconColor))

                val member = listener?.findMember(room.talkMemberCID)
                if (member == null) {
                    holder.roomNameText.text = ResourceUtil.resolveString(
                        context,
                        "format_name_unknown",
                        null
                    )

                    holder.characterImage.visibility = View.VISIBLE
                    // Fall back to the default face image key when no override is set
                    val faceImage = GameDataCache.instance.getGameStringByKey("IMG_CHARACTER_FACE")
                    ImageUtil.loadCharacterImage(
                        holder.characterImage,
                        ResourceUtil.resolveString(
                            context,
                            if (faceImage.isEmpty())
                                GameDataCache.instance.getStringByKey("IMG_CHARACTER_FACE")
                            else
                                faceImage,
                            listOf("", SettingUtil.getCharacterImageUpdatedTime().toString())
                        )
                    )

                    holder.memberCountText.text = null
                    val menu = ChatRoomMenu(context, holder.itemView)
                    menu.updateMenuVisibility(item, null)
                    holder.itemView.setOnLongClickListener(
                        LongClickHandler(1, menu, this, item)
                    )
                } else {
                    holder.characterImage.visibility = View.VISIBLE
                    holder.categoryImage.visibility = View.GONE
                    holder.statusIcon.visibility =
                        if (member.isBlockedOrBlackList())
                            View.VISIBLE
                        else
                            View.GONE

                    if(!member.isBlockedOrBlackList()) {
                        holder.roomNameText.text = member.characterName
                        val faceImage = GameDataCache.instance.getGameStringByKey("IMG_CHARACTER_FACE")
                        ImageUtil.loadCharacterImage(
                            holder.characterImage,
                            ResourceUtil.resolveString(
                                context,
                                if (faceImage.isEmpty())
                                    GameDataCache.instance.getStringByKey("IMG_CHARACTER_FACE")
                                else
                                    faceImage,
                                listOf(member.portrait, SettingUtil.getCharacterImageUpdatedTime().toString())
                            )
                        )
                    }
                    else{
                        // Show block or black list icon
                        holder.statusIcon.setText(
                            if (member.isBlocked) R.string.ICON_app_block else R.string.ICON_app_black
                        )
                        holder.pushStatusIcon.visibility = View.VISIBLE

                        // For blocked or black list, replace image by mask image
                        holder.characterImage.setImageResource(R.drawable.ic_face_none)

                        // For blocked or black list, display text instead of character name
                        holder.roomNameText.text = ResourceUtil.resolveString(
                            context,
                            "common_mask_character",
                            null
                        )
                    }

                    holder.memberCountText.text = null
                    val menu = ChatRoomMenu(context, holder.itemView)
                    menu.updateMenuVisibility(item, member)
                    holder.itemView.setOnLongClickListener(
                        ActionLongClickListener3(0, menu, item, this)
                    )
                }

                bindLastChatTime(holder, item)
                bindUnreadBadge(holder, item)

                holder.itemView.setOnClickListener(
                    ClickHandler(3, member, this, item)
                )
            }
            ChatRoomType.GROUP -> {
                holder.roomTypeIcon.text = context.getString(R.string.ICON_app_group)
                holder.roomTypeIcon.setTextColor(
                    ResourceUtil.getColor(
                        context, ResourceKeys.groupIconColor))

                holder.roomNameText.text = room.groupName
                if (room.groupIconCID.isNotEmpty()) {
                    holder.characterImage.visibility = View.VISIBLE
                    holder.categoryImage.visibility = View.GONE

                    // apply character face or black list character mask icon
                    val member = listener?.findMember(room.groupIconCID)
                    if (member != null && member.isBlockedOrBlackList()) {
                        // For blocked or black list, replace image by mask image
                        holder.characterImage.setImageResource(R.drawable.ic_face_none)
                    } else {
                        ChatIcons.setCharacterFaceIcon(
                            context, holder.characterImage, member
                        )
                    }
                } else {
                    if (room.groupIconNo <= 0) {
                        holder.characterImage.visibility = View.VISIBLE
                        holder.categoryImage.visibility = View.GONE

                        // apply default group icon mask image
                        holder.characterImage.setImageResource(R.drawable.ic_face_none)
                    } else {
                        holder.characterImage.visibility = View.GONE
                        holder.categoryImage.visibility = View.VISIBLE
                        ChatIcons.setMessengerIcon(
                            context, holder.categoryImage, room.groupIconNo
                        )
                    }
                }

                if (room.groupKickedAtNS <= 0) {
                    holder.memberCountText.visibility = View.VISIBLE
                    holder.memberCountText.text = room.groupMemberCounts.toString()
                    holder.statusIcon.visibility = View.GONE

                    val menu = ChatRoomMenu(context, holder.itemView)
                    menu.updateMenuVisibility(item, null)
                    holder.itemView.setOnLongClickListener(
                        ActionLongClickListener3(2, menu, item, this)
                    )
                    bindLastChatTime(holder, item)
                    bindUnreadBadge(holder, item)
                    holder.itemView.setOnClickListener(
                        ClickActionListener(19, this, item)
                    )
                } else {
                    holder.roomTypeIcon.text = ""
                    holder.memberCountText.visibility = View.INVISIBLE

                    val menu = ChatRoomMenu(context, holder.itemView)
                    menu.menuItemLeave.isVisible = false
                    menu.menuItemDelete.isVisible = false
                    menu.menuPin.isVisible = false
                    menu.menuUnPin.isVisible = false
                    menu.menuInvisible.isVisible = false
                    menu.menuVisible.isVisible = false
                    menu.menuNotificationOn.isVisible = false
                    menu.menuNotificationOff.isVisible = false

                    holder.itemView.setOnLongClickListener(
                        ActionLongClickListener3(1, menu, item, this)
                    )

                    holder.itemView.setOnClickListener(
                        IndexedClickListener(1)
                    )

                    val member = listener?.findMember(room.groupKickerCID)
                    val name = member?.characterName ?: room.groupKickerName
                    val lastChatText = ResourceUtil.resolveString(
                        context,
                        "log_message_chat_member_delete_you",
                        listOf(name)
                    )

                    holder.lastChatTimeText.visibility = View.INVISIBLE
                    holder.closeIcon.visibility = View.VISIBLE
                    holder.closeIcon.setOnClickListener(
                        ClickDispatcher(19, this, item)
                    )
                    holder.lastChatText.text = lastChatText
                    holder.unreadCountText.visibility = View.INVISIBLE
                }
            }
            else -> {
            }
        }
    }

    fun handleMenuAction(item: MenuItem, entry: ChatRoomEntry, menu: ChatRoomMenu) {
        val room = entry.room
        when (item.itemId) {
            R.id.pin -> listener?.setPinState(entry, ChatRoomStatus.PINNED, menu, item.itemId)
            R.id.unpin -> listener?.setPinState(entry, ChatRoomStatus.NONE,  menu, item.itemId)
            R.id.visible -> listener?.setPinState(entry, ChatRoomStatus.NONE, menu, item.itemId)
            R.id.invisible -> {
                val dialogId = when (room.getChatType()) {
                    ChatRoomType.TALK -> "Chat_Display_Talk_Hide_Confirm"
                    ChatRoomType.GROUP -> "Chat_Display_Group_Hide_Confirm"
                    ChatRoomType.FC_CHAT -> ""
                }

                val data = GameDataCache.instance.findDialogByName(dialogId)
                val dialog = MessageDialog(context, data, null)
                dialog.onCancelListener =
                    MultiActionClickListener3(this, entry, menu, item, 1)
                dialog.show()
            }
            R.id.delete, R.id.leave -> listener?.deleteChatRoom(entry)
            R.id.notification_off -> listener?.setNotification(entry, false, menu, item.itemId)
            R.id.notification_on -> listener?.setNotification(entry, true, menu, item.itemId)
            R.id.others -> {
                when (room.getChatType()) {
                    ChatRoomType.TALK -> {
                        val partner = listener?.findMember(room.talkMemberCID) ?: return

                        val menuItems = arrayOf<CharSequence>(
                            context.getString(
                                if (!partner.isBlocked)
                                    R.string.command_block
                                else
                                    R.string.command_unblock
                            ),
                            context.getString(R.string.common_button_cancel)
                        )

                        val alertDialog = AlertDialog.Builder(context)
                        alertDialog.setItems(
                            menuItems,
                            DialogClickHandler(this, partner)
                        )
                        alertDialog.show()
                    }
                    ChatRoomType.GROUP -> {
                        val menuItems = arrayOf<CharSequence>(
                            context.getString(R.string.command_report_group),
                            context.getString(R.string.common_button_cancel)
                        )

                        val alertDialog = AlertDialog.Builder(context)
                        alertDialog.setItems(
                            menuItems, DialogClickListener(0, this, entry)
                        )
                        alertDialog.show()
                    }
                    else -> {
                    }
                }
            }
        }
    }

    private fun bindLastChatTime(holder: ViewHolder, item: ChatRoomEntry) {
        val textItem = holder.lastChatText
        val last = item.currentMessage?.message
        val timeText = holder.lastChatTimeText

        if (last != null) {
            val type = MessageType.ChatRoomTypeLookup.lookup(last.type)
            when (type) { // Other types are unknown, fall through to default
                MessageType.TEXT,
                MessageType.STAMP,
                MessageType.PHOTO,
                MessageType.SYSTEM,
                MessageType.ACTION_HISTORY,
                MessageType.LOG_EVENT -> {
                    val partner = listener?.findMember(last.cid)
                    val content = buildChatInfo(last, partner)
                    textItem.text = content
                }
                else -> {
                    textItem.setText(R.string.chat_format_unknown_type)
                }
            }

            // nanoseconds to milliseconds
            val millis = if (last.createdAtNS != 0L) last.createdAtNS / 1000000 else 0L
            if (millis <= 0) {
                timeText.visibility = View.INVISIBLE
                return
            }
            val updateTime = DateUtil.formatUpdateTime(context, millis)
            timeText.text = updateTime
            timeText.visibility = View.VISIBLE
        } else {
            textItem.text = ""
            timeText.visibility = View.INVISIBLE
        }
    }

    private fun bindUnreadBadge(holder: ViewHolder, item: ChatRoomEntry) {
        val local = item.localValue
        val unreadCount = local?.unreadCount ?: 0
        val room = item.room

        val view = holder.unreadCountText

        // Unread messages from before the last read mark show the new mark instead of a count
        if (room.lastReadAtNS < room.joinedAtNS && unreadCount != 0) {
            view.visibility = View.VISIBLE
            view.text = context.getString(R.string.m011_chat_new_mark)
            return
        }

        val text = when {
            unreadCount <= badgeMaxCount -> {
                unreadCount.toString()
            }
            else -> {
                ResourceUtil.resolveString(
                    context,
                    "format_badge_over_num",
                    listOf(badgeMaxCount.toString())
                )
            }
        }

        view.text = text
        view.visibility = if(unreadCount <= 0) View.GONE else View.VISIBLE
    }
}
