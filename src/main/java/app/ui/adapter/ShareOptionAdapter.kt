/*
 * Adapts share destinations for an expandable list, with each MessageGroup as a section and its
 * entries as rows. The list reads everything from groups, so that list must be set before the list
 * view asks for counts or views. getChildView reuses one row layout for every kind of destination.
 * It switches among three layout sections by the entry's raw type and then binds content for the
 * ItemStatus that the same type maps to. The shared selection object decides which radio button is
 * checked. Clicks go out through dispatcher objects that carry an action code and this adapter.
 */
package app.ui.adapter

import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.content.ContextCompat
import app.enums.ChatRoomType
import android.content.Context
import android.graphics.drawable.LayerDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RelativeLayout
import android.widget.TextView
import app.dto.AddressBookCharacterDto
import app.image.ChatIcons
import app.listeners.ViewClickDispatcher
import app.listeners.ViewClickHandler
import app.model4.ItemStatusHolder.ItemStatus
import app.model4.MessageEntry
import app.model4.MessageGroup
import app.model4.StartupDownloadState
import app.sight.ranking.DataRepository
import app.ui.click.ClickDispatcher
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.quanefen.sight.common.util.ResourceUtil
import com.square_enix.android_googleplay.ffxivcomapp_n.R

/**
 * maxParticipants is compared with a group room's count and limit to choose the highlight colour.
 * selection is read again on every bind, so changes to it show only when rows are rebound.
 */
class ShareOptionAdapter(
    val context: Context,
    val listener: ShareOptionListener,
    val maxParticipants: Int,
    val selection: StartupDownloadState
) : BaseExpandableListAdapter() {
    /**
     * Every position lookup indexes straight into this list and the entries of its groups, so a
     * position past their ends throws IndexOutOfBoundsException.
     */
    var groups: List<MessageGroup> = emptyList()

    override fun getChild(groupPosition: Int, childPosition: Int): Any = groups[groupPosition].entries[childPosition]

    /**
     * The id is only the position inside its group, so ids repeat across groups.
     */
    override fun getChildId(groupPosition: Int, childPosition: Int): Long = childPosition.toLong()

    /**
     * A recycled row may last have shown another kind of entry, so the visibility of all three
     * sections and of the divider is reset on every bind.
     */
    override fun getChildView(groupPosition: Int, childPosition: Int, isLastChild: Boolean, view: View?, parent: ViewGroup): View {
        val child = getChild(groupPosition, childPosition)
        child as MessageEntry

        val row = view ?: LayoutInflater.from(context).inflate(R.layout.row_schedule_share_option, parent, false)

        // do not share
        val doNotShareView = row.findViewById<RelativeLayout>(R.id.view_do_not_share)
        // Type 3 shows the do-not-share section. Any other type hides it.
        doNotShareView.setVisibility(if (child.type == 3) View.VISIBLE else View.GONE)

        val currentChatRoomView = row.findViewById<LinearLayout>(R.id.view_current_chat_room)
        // Types 6 and 4 both use the current-room section, so that layout serves two kinds of
        // entry.
        currentChatRoomView.setVisibility(if (child.type == 6 || child.type == 4) View.VISIBLE else View.GONE)

        val newChatGroupView = row.findViewById<RelativeLayout>(R.id.view_new_chat_group)
        newChatGroupView.setVisibility(if (child.type == 5) View.VISIBLE else View.GONE)

        // The content branch is chosen by the ItemStatus that the type maps to, while the
        // visibility above used the raw numbers. Statuses not listed here bind nothing beyond
        // visibility and the divider.
        when (ItemStatus.fromValue(child.type)) {
            ItemStatus.DoNotShare -> {
                val radioBtn = row.findViewById<RadioButton>(R.id.btn_radio)
                // This row is checked only while the shared selection's progress is 3.
                radioBtn.setChecked(selection.progress == 3)
                row.setOnClickListener(ViewClickHandler(this, 9))
            }
            ItemStatus.CurrentSns -> {
                val radioBtn = row.findViewById<RadioButton>(R.id.btn_radio)
                radioBtn.setChecked(selection.progress == 4)

                val nameTextView = row.findViewById<TextView>(R.id.txt_current_chat_room_name)
                val iconImageView = row.findViewById<ImageView>(R.id.img_current_chat_room_icon)
                val participantCountView = row.findViewById<LinearLayout>(R.id.view_participant_count)

                // The listener turns the partner's character id into the address-book entry that
                // supplies the name and icon.
                val camp = listener.resolveRoomIcon(child.talkPartnerId)
                ChatIcons.setCharacterNameAndIcon(context, nameTextView, iconImageView, camp)
                participantCountView.setVisibility(View.GONE)

                // The click carries action code 6 and the partner id, so the handler knows which
                // one-to-one room was picked.
                row.setOnClickListener(ActionClickListener(6, this, child.talkPartnerId))
            }
            ItemStatus.NewGroup -> {
                val radioBtn = row.findViewById<RadioButton>(R.id.btn_radio)
                radioBtn.setChecked(selection.progress == 5)

                // A null state means no new group has been set up yet. The row then shows the
                // "next" icon with the settings hidden. Once a state exists, it shows the settings
                // icon along with the group's icon and name.
                val state = selection.state
                val hasState = state != null

                val navigationIconTextView = row.findViewById<QUANEFENAppIcon>(R.id.icon_navigation)
                navigationIconTextView.setText(if (!hasState) R.string.ICON_app_action_next else R.string.ICON_app_drawer_setting)
                val settings = row.findViewById<LinearLayout>(R.id.view_chat_group_settings)
                settings.setVisibility(if (hasState) View.VISIBLE else View.GONE)

                if (state != null) {
                    // The colour is looked up by theme attribute name, so it follows the current
                    // theme.
                    val identifier = ResourceUtil.ResourceHelper.getAttrResourceId(context, "SectionBgBaseColor")
                    // tint the "item_tint" layer of the background, or the whole background when there is none
                    val background = settings.getBackground()
                    if (background != null) {
                        // mutate() gives this view its own drawable state, so the tint does not
                        // spread to other views built from the same resource.
                        var tinted = background.mutate()
                        if (background is LayerDrawable) {
                            // Only the layer with id item_tint is tinted. The rest of a layered
                            // background keeps its colours.
                            val layer = (tinted as? LayerDrawable)?.findDrawableByLayerId(R.id.item_tint)
                            if (layer != null) {
                                tinted = layer
                            }
                        }
                        DrawableCompat.setTint(tinted, ContextCompat.getColor(context, identifier))
                        settings.invalidate()
                    }

                    val iconImageView = row.findViewById<ImageView>(R.id.img_new_chat_room_icon)
                    val nameTextView = row.findViewById<TextView>(R.id.txt_new_chat_room_name)

                    // A positive icon number picks a numbered messenger icon. Zero or below falls
                    // back to the face of the character in icon.cid. For example, no = 0 uses the
                    // cid's face.
                    if (state.icon.no.toInt() > 0) {
                        ChatIcons.setMessengerIcon(context, iconImageView, state.icon.no.toInt())
                    } else {
                        val camp = listener.resolveRoomIcon(state.icon.cid)
                        ChatIcons.setCharacterFaceIcon(context, iconImageView, camp)
                    }

                    nameTextView.setText(state.name)
                }

                // Action code 18 marks a tap on the new-group row.
                row.setOnClickListener(ViewClickDispatcher(this, 18))
            }
            ItemStatus.NormalRoom -> {
                val chatRoom = child.resource
                if (chatRoom != null) {
                    val radioBtn = row.findViewById<RadioButton>(R.id.btn_radio)
                    // Checked only when progress is 6 and the selected resource has this room's
                    // rid. So among several rooms with progress 6, only the one with the matching
                    // rid is checked.
                    radioBtn.setChecked(selection.progress == 6 && selection.resource?.rid == chatRoom.rid)

                    val nameTextView = row.findViewById<TextView>(R.id.txt_current_chat_room_name)
                    val iconImageView = row.findViewById<ImageView>(R.id.img_current_chat_room_icon)
                    val participantCountView = row.findViewById<LinearLayout>(R.id.view_participant_count)

                    // A null detail clears the name and icon and removes the click listener in
                    // this bind.
                    val detail = DataRepository().getRoomRecord(chatRoom.rid)
                    if (detail != null) {
                        // 0: one-to-one room, 1: group room
                        when (ChatRoomType.from(detail.room.chatType).ordinal) {
                            0 -> {
                                // For a one-to-one room, the name and icon come from the other
                                // member's character entry, and the participant count stays
                                // hidden.
                                val camp = listener.resolveRoomIcon(detail.room.talkMemberCID)
                                ChatIcons.setCharacterNameAndIcon(context, nameTextView, iconImageView, camp)
                                participantCountView.setVisibility(View.GONE)
                            }
                            1 -> {
                                nameTextView.setText(detail.room.groupName)

                                // A group icon number of zero or below uses the face of
                                // groupIconCID. Any higher number uses the messenger icon with
                                // that number.
                                if (detail.room.groupIconNo <= 0) {
                                    val camp = listener.resolveRoomIcon(detail.room.groupIconCID)
                                    ChatIcons.setCharacterFaceIcon(context, iconImageView, camp)
                                } else {
                                    ChatIcons.setMessengerIcon(context, iconImageView, detail.room.groupIconNo)
                                }

                                val participantCountBg = row.findViewById<View>(R.id.bg_participant_count)
                                val participantCountTxtview = row.findViewById<TextView>(R.id.txt_participant_count)
                                // Shown as count over limit, for example "3 / 8".
                                participantCountTxtview.setText("${chatRoom.count} / ${chatRoom.limit}")

                                val participantCountIcon = row.findViewById<View>(R.id.icon_participant_count) as QUANEFENAppIcon
                                val colorBg: String
                                val colorItem: String

                                // "Best" colours apply only when the room is full and its limit
                                // equals maxParticipants. For example, count 8, limit 8 and max 8
                                // gives best, while count 4, limit 4 and max 8 gives better.
                                if (chatRoom.count == chatRoom.limit && chatRoom.count == maxParticipants) {
                                    colorBg = "ScheduleShareroomBgBestColor"
                                    colorItem = "ScheduleShareroomIconBestColor"
                                } else {
                                    colorBg = "ScheduleShareroomBgBetterColor"
                                    colorItem = "ScheduleShareroomIconBetterColor"
                                }

                                val colorBgId = ResourceUtil.ResourceHelper.getAttrResourceId(context, colorBg)
                                // tint the "item_tint" layer of the background, or the whole background when there is none
                                val background = participantCountBg?.getBackground()
                                if (background != null) {
                                    var tinted = background.mutate()
                                    if (background is LayerDrawable) {
                                        val layer = (tinted as? LayerDrawable)?.findDrawableByLayerId(R.id.item_tint)
                                        if (layer != null) {
                                            tinted = layer
                                        }
                                    }
                                    DrawableCompat.setTint(tinted, ContextCompat.getColor(context, colorBgId))
                                    participantCountBg.invalidate()
                                }
                                // The icon's text colour follows the same best or better choice as
                                // the background.
                                participantCountIcon.setTextColor(ResourceUtil.ResourceHelper.getColor(context, colorItem))

                                participantCountView.setVisibility(View.VISIBLE)
                            }
                        }

                        // Action code 29 carries the room itself to the click handler.
                        row.setOnClickListener(ClickDispatcher(29, this, chatRoom))
                    } else {
                        nameTextView.setText("")
                        iconImageView.setImageDrawable(null)
                        participantCountView.setVisibility(View.GONE)
                        row.setOnClickListener(null)
                    }
                }
            }
            else -> {}
        }

        val divider = row.findViewById<View>(R.id.divider)
        // The last row of each group hides its divider, so no line sits under the final entry of a
        // section.
        divider.setVisibility(if (isLastChild) View.GONE else View.VISIBLE)

        return row
    }

    /**
     * The child count is the size of the group's entries list, so an empty group shows only its
     * header view.
     */
    override fun getChildrenCount(groupPosition: Int): Int = groups[groupPosition].entries.size

    override fun getGroup(groupPosition: Int): Any = groups[groupPosition]

    override fun getGroupCount(): Int = groups.size

    /**
     * Group ids are positions too. hasStableIds returns false to match.
     */
    override fun getGroupId(groupPosition: Int): Long = groupPosition.toLong()

    override fun getGroupView(groupPosition: Int, isExpanded: Boolean, view: View?, parent: ViewGroup): View {
        val group = getGroup(groupPosition)
        group as MessageGroup

        val rowView = view ?: LayoutInflater.from(context).inflate(R.layout.header_group_section, parent, false)
        val headerView = rowView.findViewById<View>(R.id.view_header) as RelativeLayout
        // Only CurrentChatRooms and ChatRooms sections show a header, and only when they hold
        // entries. An empty ChatRooms group gets a header view with its header hidden.
        when (ItemStatus.fromValue(group.kind)) {
            ItemStatus.CurrentChatRooms, ItemStatus.ChatRooms -> {
                if (group.entries.isNotEmpty()) {
                    headerView.setVisibility(View.VISIBLE)
                    val headerTextView = rowView.findViewById<View>(R.id.txt_header) as TextView
                    headerTextView.setText(group.title)
                } else {
                    headerView.setVisibility(View.GONE)
                }
            }
            else -> headerView.setVisibility(View.GONE)
        }

        return rowView
    }

    /**
     * Ids are derived from positions, so they change when groups change and cannot be reported as
     * stable.
     */
    override fun hasStableIds(): Boolean = false

    /**
     * Every row reports itself selectable, whatever its type.
     */
    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean = true

    /**
     * resolveRoomIcon is the adapter's only source of character names and faces. It is called for
     * partners, group icons and new-group icons.
     */
    interface ShareOptionListener {
        fun resolveRoomIcon(characterId: String): AddressBookCharacterDto
        fun onSelectionChanged(state: StartupDownloadState)
        fun onCancel()
    }
}
