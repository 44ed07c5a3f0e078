/*
 * Feeds an expandable list of schedule participants grouped by answer status: each group is a
 * header and each member is a character row. Callers assign groups, memberKeys and filter
 * directly, and the list shows them only after the adapter is told its data changed.
 * CharacterCellBinder draws each child row, which is then adjusted for the leader label, block
 * state and Sight use. Every bind attaches fresh click and long-click handlers plus a
 * CharacterPopupMenu for that character. Group headers show a localized status title, the member
 * count and an expand or collapse icon.
 */
package app.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.RelativeLayout
import android.widget.TextView
import app.character.CharacterCellBinder
import app.chat.binding.CharacterViewHolder
import app.dto.AddressBookCharacterDto
import app.model.ScheduleSnapshot
import app.ui2.CharacterPopupMenu
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.square_enix.android_googleplay.ffxivcomapp_n.R
import java.io.Serializable

class ScheduleMemberAdapter(context: Context, listener: ScheduleMemberListener) : BaseExpandableListAdapter() {
    val context: Context
    val listener: ScheduleMemberListener
    /**
     * Groups in display order; group and child ids are plain positions into this list.
     */
    var groups: List<ScheduleMemberGroup>
    /**
     * Character ids passed to the cell binder as important; a member counts when its cid appears
     * here.
     */
    var memberKeys: List<String>
    /**
     * Event whose cid marks one member row with the leader label; null shows the label on no row.
     */
    var filter: ScheduleSnapshot.ScheduleEvent? = null

    companion object {
        const val NO_GROUP = 0
    }

    /**
     * Callbacks a host provides for member rows; the long-press callback also takes a
     * CharacterPopupMenu, the type each child row builds.
     */
    interface ScheduleMemberListener {
        fun onMemberClick(character: AddressBookCharacterDto)
        fun onMemberLongClick(popup: CharacterPopupMenu, character: AddressBookCharacterDto)
    }

    /**
     * One header section: status picks the title in getGroupView, and members holds the rows below
     * it. Members is typed Any, so entries that are not ScheduleMemberItem are kept but drawn as
     * hidden rows.
     */
    class ScheduleMemberGroup(status: Int) : Serializable {
        val status: Int
        val members: ArrayList<Any>

        init {
            this.status = status
            this.members = ArrayList()
        }
    }

    /**
     * Pairs a character with its schedule entry; getChildView reads only member.
     */
    class ScheduleMemberItem(member: AddressBookCharacterDto, key: ScheduleSnapshot.CharacterEntry) : Serializable {
        val member: AddressBookCharacterDto
        val key: ScheduleSnapshot.CharacterEntry

        init {
            this.member = member
            this.key = key
        }
    }

    init {
        this.context = context
        this.listener = listener
        this.groups = emptyList()
        this.memberKeys = emptyList()
    }

    /**
     * Throws IndexOutOfBoundsException when either position lies outside the current groups or
     * members.
     */
    override fun getChild(groupPosition: Int, childPosition: Int): Any {
        var children = getGroup(groupPosition) as ScheduleMemberGroup
        return children.members.get(childPosition)
    }

    override fun getChildId(groupPosition: Int, childPosition: Int): Long {
        return childPosition.toLong()
    }

    override fun getChildView(groupPosition: Int, childPosition: Int, isLastChild: Boolean, convertView: View?, parent: ViewGroup?): View {
        var convertView = convertView
        val child = getChild(groupPosition, childPosition)
        var itemView: ScheduleMemberItem? = null
        if (child is ScheduleMemberItem) {
            itemView = child
        }
        var holder: CharacterViewHolder? = null
        var row = convertView
        // A recycled row is reused only if its tag is a CharacterViewHolder; otherwise holder
        // stays null and the row is hidden below. A new row stores its holder as the tag for later
        // reuse.
        if (row != null) {
            val tag = convertView!!.tag
            if (tag is CharacterViewHolder) {
                holder = tag
            }
        } else {
            val inflater: LayoutInflater = LayoutInflater.from(this.context)
            row = inflater.inflate(R.layout.row_address_book, parent, false)
            val newHolder = CharacterViewHolder(row!!)
            row.tag = newHolder
            holder = newHolder
        }
        // Children that are not ScheduleMemberItem, or rows without a usable holder, are returned
        // as GONE rows instead of being dropped from the group.
        if (itemView == null || holder == null) {
            row.visibility = View.GONE
            return row
        }
        // Reset here because a recycled row may have been hidden by an earlier bind.
        row.visibility = View.VISIBLE
        val character = itemView.member
        val groupCount = getChildrenCount(groupPosition)
        val isImportant = memberKeys.contains(character.cid)
        val binder = CharacterCellBinder(this.context, character, holder, childPosition, groupCount, isImportant)
        binder.bind(true)
        val currentFilter = this.filter
        // The leader label appears only when a filter is set and its cid equals this member's; the
        // else branch clears it on recycled rows.
        if (currentFilter != null && currentFilter.cid == character.cid) {
            holder.leaderText.visibility = View.VISIBLE
        } else {
            holder.leaderText.visibility = View.GONE
        }
        // Blocked members show the block icon, and other blacklisted ones the black icon, both at
        // half alpha. Unblocked rows hide the icon and are dimmed to 0.5 unless the character is a
        // Sight user, who stays at 1.0.
        if (character.isBlockedOrBlackList()) {
            val iconView = holder.statusIcon
            if (character.isBlocked) {
                iconView.setText(R.string.ICON_app_block)
            } else {
                iconView.setText(R.string.ICON_app_black)
            }
            iconView.visibility = View.VISIBLE
            holder.setContentAlpha(0.5f)
        } else {
            holder.statusIcon.visibility = View.GONE
            if (character.isSightUser) {
                holder.setContentAlpha(1.0f)
            } else {
                holder.setContentAlpha(0.5f)
            }
        }
        // Handlers are replaced on every bind, so a recycled row never acts on the character it
        // showed before. The popup is created per bind and bound to this character before it goes
        // to the long-click handler.
        val viewToClick = holder.itemView
        val clickListener = ActionClickListener(5, this, itemView)
        viewToClick.setOnClickListener(clickListener)
        val popupMenu = CharacterPopupMenu(this.context, viewToClick)
        popupMenu.bindCharacter(character)
        val longClickListener = LongClickHandler(3, this, popupMenu, itemView)
        viewToClick.setOnLongClickListener(longClickListener)
        return row
    }

    /**
     * Throws when groupPosition is out of range; an empty group returns 0.
     */
    override fun getChildrenCount(groupPosition: Int): Int {
        var children = getGroup(groupPosition) as ScheduleMemberGroup
        return children.members.size
    }

    override fun getGroup(groupPosition: Int): Any {
        return this.groups.get(groupPosition)
    }

    override fun getGroupCount(): Int {
        return this.groups.size
    }

    /**
     * Ids are positions and hasStableIds is false, so ids are not expected to survive changes to
     * groups.
     */
    override fun getGroupId(groupPosition: Int): Long {
        return groupPosition.toLong()
    }

    override fun getGroupView(groupPosition: Int, isExpanded: Boolean, convertView: View?, parent: ViewGroup?): View? {
        var convertView = convertView
        val group = getGroup(groupPosition)
        var groupInfo: ScheduleMemberGroup? = null
        if (group is ScheduleMemberGroup) {
            groupInfo = group
        }
        var row = convertView
        if (row == null) {
            val inflater: LayoutInflater = LayoutInflater.from(this.context)
            row = inflater.inflate(R.layout.header_group_section, parent, false)
            if (row == null) {
                return null
            }
        }
        val headerView: RelativeLayout = row.findViewById(R.id.view_header)
        // Only a known group without members hides its header
        val visibility = if (groupInfo != null && groupInfo.members.isEmpty()) View.GONE else View.VISIBLE
        headerView.visibility = visibility
        
        val titleView: TextView = row.findViewById(R.id.txt_header)
        // Statuses 0, 1, 2 and 4 have titles. Any other status, or a group that is not a
        // ScheduleMemberGroup, sets no title, so the text already in the inflated or recycled row
        // remains.
        val status = groupInfo?.status
        if (status != null) {
            when (status) {
                0 -> {
                    val title = this.context.getString(R.string.group_wait_answer)
                    titleView.setText(title)
                }
                1 -> {
                    val title = this.context.getString(R.string.group_entry)
                    titleView.setText(title)
                }
                2 -> {
                    val title = this.context.getString(R.string.group_no_entry)
                    titleView.setText(title)
                }
                4 -> {
                    val title = this.context.getString(R.string.schedule_status_reject)
                    titleView.setText(title)
                }
            }
        }
        
        val countView: TextView = row.findViewById(R.id.txt_count)
        val count = groupInfo?.members?.size
        val countText = count.toString()
        countView.setText(countText)
        
        val indicatorIcon: QUANEFENAppIcon = row.findViewById(R.id.group_indicator)
        // The indicator follows expansion state: the slide-up icon when expanded and the
        // slide-down icon when collapsed.
        if (isExpanded) {
            indicatorIcon.setText(R.string.ICON_app_action_slideup)
        } else {
            indicatorIcon.setText(R.string.ICON_app_action_slidedown)
        }
        return row
    }

    override fun hasStableIds(): Boolean {
        return false
    }

    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean {
        return true
    }
}
