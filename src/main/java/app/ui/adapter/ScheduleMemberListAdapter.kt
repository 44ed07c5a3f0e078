/*
 * Binds an expandable list of schedule event participants, with one header per answer-status group
 * and one row per member under it. `groups` supplies both levels. `getGroupView` renders a header
 * with a status label and member count. `getChildView` fills a recycled or new row with the
 * portrait, name, world, comment, job icon, leader label and status icon. Each bind reads the
 * shared state in `groups`, `selectedEntry` and `unmuteCids`, so changes to them appear only when
 * rows are rebound. Blocked or blacklisted characters are masked throughout.
 */
package app.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.RelativeLayout
import android.widget.TextView
import app.chat.binding.MemberViewHolder
import app.dto.AddressBookCharacterDto
import app.image.ImageUtil
import app.image.LoadImageWithFallback
import app.image.SuccessCallbackHolder
import com.squareup.picasso.Picasso
import app.listeners.ActionClickListener2
import app.model.ScheduleSnapshot
import app.ui2.ScheduleMessagePopupMenu
import app.ui2.TextLinkMovement
import app.util.HashUtils
import activity.tracker.GameDataCache
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.util.ResourceUtil
import com.quanefen.sight.common.util.SettingUtil
import com.square_enix.android_googleplay.ffxivcomapp_n.R

/**
 * イベント参加者一覧Adapter
 */

class ScheduleMemberListAdapter(val context: Context, val listener: MemberActionListener,
                                val linkListener: TextLinkMovement.LinkClickListener) : BaseExpandableListAdapter() {

    /**
     * Group positions index this list directly, so a position outside it makes `getGroup` throw;
     * assigning a new list does not refresh the view by itself.
     */
    var groups: List<ScheduleMemberAdapter.ScheduleMemberGroup> = ArrayList()

    /**
     * Its cid is compared with each member's cid to decide where the leader label shows; while
     * null, no row shows it.
     */
    var selectedEntry: ScheduleSnapshot.ScheduleEvent? = null
    /**
     * Holds cids of blocked members whose comments have been revealed; only `contains` is used, so
     * duplicates change nothing.
     */
    val unmuteCids = arrayListOf<String>()

    /**
     * Read once when the adapter is built; if the cache returns null the list is empty and every
     * row hides its job icon.
     */
    val scheduleJobs = (GameDataCache.instance.getScheduleList() ?: emptyList())

    val myCharacter = SightApplication.R.getMyCharacter()

    interface MemberActionListener {
        fun onCharacterSelected(member: AddressBookCharacterDto)

        fun onCommentSelected(event: ScheduleSnapshot.CharacterEntry)
    }

    /**
     * Children are taken by position from the group's `members`, so `childPos` must be below that
     * group's size.
     */
    override fun getChild(groupPos: Int, childPos: Int): Any {
        return (getGroup(groupPos) as ScheduleMemberAdapter.ScheduleMemberGroup).members[childPos]
    }

    /**
     * The id is the position inside its group, so the same id recurs in every group.
     */
    override fun getChildId(groupPos: Int, childPos: Int): Long {
        return childPos.toLong()
    }

    override fun getChildView(groupPos: Int, childPos: Int, isLast: Boolean, rowView: View?, parent: ViewGroup): View {
        val item = getChild(groupPos, childPos) as ScheduleMemberAdapter.ScheduleMemberItem
        var memberView = rowView
        val holder: MemberViewHolder
        // A recycled row already carries its MemberViewHolder in its tag. A new row is
        // inflated and tagged so later calls can reuse it.
        if (rowView != null) {
            holder = rowView.tag as MemberViewHolder
        } else {
            memberView = LayoutInflater.from(context).inflate(R.layout.row_schedule_member, parent, false)
            holder = MemberViewHolder(memberView)
            memberView.tag = holder
        }
        val character = item.member
        val event = item.key
        // Every branch below overwrites this before it is shown.
        var world = ""
        //--------------------------------------------------------------
        // キャラクター画像
        //--------------------------------------------------------------
        val imgView = holder.memberImage
        val nameView = holder.memberNameText
        if (!character.isBlockedOrBlackList()) {
            val portraitId = character.portrait
            // The stored update time is one of the URL arguments, so changing it produces a new
            // URL and an image cached under the old URL is not reused.
            val updated = SettingUtil.getCharacterImageUpdatedTime().toString()

            // 画像取得
            val cacheKey = GameDataCache.instance.getGameStringByKey("IMG_CHARACTER_FACE").ifEmpty {
                GameDataCache.instance.getStringByKey("IMG_CHARACTER_FACE")
            }
            val url = ResourceUtil.ResourceHelper.resolveString(context, cacheKey, listOf(portraitId, updated))
            val fallback = R.drawable.img_noimage
            // If starting the load throws, the same fallback drawable is loaded directly instead.
            try {
                Picasso.get().load(url).run {
                    error(fallback) // 空の画像、ロード失敗時のイメージ
                    into(
                        imgView,
                        ImageUtil.Companion.LoadResultHandler(
                            SuccessCallbackHolder(null),
                            LoadImageWithFallback(url, fallback, imgView, null)
                        )
                    )
                }
            } catch (e: Exception) {
                // 読み込みに失敗した場合は代替画像を表示
                imgView?.let { HashUtils.loadImageResource(it, fallback) }
            }
            //--------------------------------------------------------------
            // キャラクター名を表示
            //--------------------------------------------------------------
            nameView.text = character.characterName
            //--------------------------------------------------------------
            // ワールド名を表示
            //--------------------------------------------------------------
            world = character.world
            // With world "A" and data centre "B", the text comes from the
            // `format_character_world_dc` format with ("A", "B"); with an empty data centre, just
            // "A" is shown.
            if (character.dcName.isNotEmpty()) {
                world = ResourceUtil.ResourceHelper.resolveString(
                    context,
                    "format_character_world_dc",
                    listOf(character.world, character.dcName)
                )
            }
        } else {
            // Cancelling here stops an earlier portrait request for this recycled image view from
            // finishing later over the masked placeholder.
            Picasso.get().cancelRequest(imgView)
            imgView.setImageResource(R.drawable.img_noimage)
            nameView.text = ResourceUtil.ResourceHelper.resolveString(
                context,
                "common_mask_character",
                null
            )
            world = "**"
        }
        holder.worldText.text = world
        //--------------------------------------------------------------
        // コメントを表示
        //--------------------------------------------------------------
        val message = event.comment
        val messageContainer = holder.commentView
        // An empty comment hides the whole comment container.
        if (message.isNotEmpty()) {
            messageContainer.visibility = View.VISIBLE

            val messageView = holder.commentText
            messageView.text = event.comment
            // For a masked member the normal comment text is hidden and the block notice is shown;
            // the comment is then reachable only through `unmuteText`.
            messageView.visibility = if (character.isBlockedOrBlackList()) View.GONE else View.VISIBLE
            // One link movement instance serves both the normal and the revealed comment text.
            val linkTouch = TextLinkMovement(context, messageContainer, linkListener)
            messageView.setMovementMethod(linkTouch)

            holder.blockView.visibility = if (character.isBlockedOrBlackList()) View.VISIBLE else View.GONE

            holder.unmuteText.text = event.comment
            holder.unmuteText.movementMethod = linkTouch
            if (character.isBlockedOrBlackList()) {
                // A masked member whose cid is in `unmuteCids` shows the revealed text; otherwise
                // the mute icon shows.
                holder.muteIcon.visibility = if (unmuteCids.contains(character.cid)) View.GONE else View.VISIBLE
                holder.unmuteText.visibility = if (unmuteCids.contains(character.cid)) View.VISIBLE else View.GONE
            }
            //--------------------------------------------------------------
            // リストPopup
            //--------------------------------------------------------------
            val popup = ScheduleMessagePopupMenu(context, messageContainer)
            // 自分のキャラクターの場合はミュート関連とその他を非表示
            if (character.cid != SightApplication.R.getCharacterId()) {
                // For other users, copy appears only when unmasked. Unmute appears for a masked
                // member not yet revealed, and mute for one already revealed, so at most one of
                // these two is visible.
                popup.copyItem.isVisible = !character.isBlockedOrBlackList()
                popup.unmuteItem.isVisible = character.isBlockedOrBlackList() && !unmuteCids.contains(character.cid)
                popup.muteItem.isVisible = character.isBlockedOrBlackList() && unmuteCids.contains(character.cid)
            } else {
                // For one's own character, unmute, mute and others are hidden, and copy keeps its
                // default state.
                popup.unmuteItem.isVisible = false
                popup.muteItem.isVisible = false
                popup.othersItem.isVisible = false
            }
            // Long-pressing the comment opens the popup; the listener gets the adapter, holder and
            // item so it can act on this row.
            messageContainer.setOnLongClickListener(MessageMenuLongClickListener(popup, this, holder, item))
        } else {
            messageContainer.visibility = View.GONE
        }
        // ジョブ画像
        val job = scheduleJobs.firstOrNull { it.key == item.key.role }
        val jobView = holder.jobImage
        jobView.visibility = if (job == null) View.GONE else View.VISIBLE
        jobView.setImageResource(if (job == null) 0 else ResourceUtil.ResourceHelper.getAttrResourceId(context, job.iconName))
        //--------------------------------------------------------------
        // リーダー表示
        //--------------------------------------------------------------
        val entry = selectedEntry
        // The leader label shows only after selectedEntry is set and its owner cid matches this
        // member.
        holder.leaderText.visibility = if (entry != null && entry.cid == character.cid) View.VISIBLE else View.GONE
        //--------------------------------------------------------------
        // 参加者ステータス表示
        //--------------------------------------------------------------
        val iconView = holder.statusIcon
        // An unmasked Sight user is drawn at full opacity and other unmasked members at half
        // opacity, with the status icon hidden in both cases. A masked member shows a block or
        // blacklist icon at half opacity.
        if (!character.isBlockedOrBlackList()) {
            when (character.isSightUser) {
                true -> {
                    iconView.visibility = View.GONE
                    holder.setContentAlpha(1.0f)
                }
                false -> {
                    iconView.visibility = View.GONE
                    holder.setContentAlpha(0.5f)
                }
            }
        } else {
            iconView.setText(if (character.isBlocked) R.string.ICON_app_block else R.string.ICON_app_black)
            iconView.visibility = View.VISIBLE
            holder.setContentAlpha(0.5f)
        }
        // セパレータ
        holder.dividerView.visibility = if (isLast) View.GONE else View.VISIBLE
        // リスナーセット
        val actionListener = ActionClickListener2(item, 12)
        holder.itemView.setOnClickListener(actionListener)
        holder.itemView.setOnLongClickListener(PopupLongClickListener(
            1,
            item,
            this
        ))
        // Both branches above assign a view, so this is non-null here.
        return memberView!!
    }

    override fun getChildrenCount(groupPos: Int): Int {
        // The group at `groupPos` must exist, because `getGroup` indexes `groups` without a check.
        return (getGroup(groupPos) as ScheduleMemberAdapter.ScheduleMemberGroup).members.size
    }

    override fun getGroup(groupPos: Int): Any {
        return groups[groupPos]
    }

    override fun getGroupCount(): Int {
        return groups.size
    }

    override fun getGroupId(groupPos: Int): Long {
        return groupPos.toLong()
    }

    /**
     * The header row is reused when one is passed in. Its section block is hidden for an empty
     * group, but the view is still returned, with a count of 0.
     */
    override fun getGroupView(groupPos: Int, isExpanded: Boolean, rowView: View?, parent: ViewGroup): View {
        val group = getGroup(groupPos) as ScheduleMemberAdapter.ScheduleMemberGroup
        val memberView = rowView ?: LayoutInflater.from(context).inflate(R.layout.header_group_section, parent, false)
        memberView.findViewById<RelativeLayout>(R.id.view_header).visibility = if (group.members.isEmpty()) View.GONE else View.VISIBLE
        val header = memberView.findViewById<TextView>(R.id.txt_header)
        // Status 0 maps to waiting for an answer, 1 to entered, 2 to not entered and 4 to
        // rejected; any other status sets no header text.
        when (group.status) {
            0 -> {
                header.text = context.getString(R.string.group_wait_answer)
            }
            1 -> {
                header.text = context.getString(R.string.group_entry)
            }
            4 -> {
                header.text = context.getString(R.string.schedule_status_reject)
            }
            2 -> {
                header.text = context.getString(R.string.group_no_entry)
            }
            else -> { }
        }
        memberView.findViewById<TextView>(R.id.txt_count).text = group.members.size.toString()
        return memberView
    }

    override fun hasStableIds(): Boolean {
        // Ids are positions, not identities, so they are not reported as stable.
        return false
    }

    override fun isChildSelectable(groupPos: Int, childPos: Int): Boolean {
        // Every member row reports itself as selectable.
        return true
    }

    companion object {
        const val DEFAULT_VALUE: Int = 0
    }
}
