/*
 * Turns a list of sections into expandable-list rows of chat-room icons, where each group is an
 * ItemSection header and its items become child rows. A child row shows either a themed icon for a
 * SourcedListItem or a Picasso-loaded portrait for a PortraitListItem. The caller fills the public
 * groups list and sets chatRoom, which decides which row shows the selected marker. A tap on a row
 * builds a CidNumber and passes it, with the item, to the listener.
 */
package app.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.RelativeLayout
import android.widget.TextView
import activity.tracker.GameDataCache
import app.chat.binding.IconViewHolder
import app.image.ImageUtil
import app.image.LoadImageWithFallback
import app.image.SuccessCallbackHolder
import app.model.CidNumber
import app.model4.ItemSection
import app.model4.ListItem
import app.model4.PortraitListItem
import app.model4.SourcedListItem
import app.util.HashUtils
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.quanefen.sight.common.util.ResourceUtil
import com.quanefen.sight.common.util.SettingUtil
import com.square_enix.android_googleplay.ffxivcomapp_n.R
import com.squareup.picasso.MemoryPolicy
import com.squareup.picasso.Picasso

class ChatRoomIconAdapter(
    val context: Context,
    val listener: ChatRoomIconListener
) : BaseExpandableListAdapter() {

    companion object {
        const val NONE = 0
    }

    /**
     * Each entry is cast to ItemSection when children are counted or bound, so any other type here
     * throws; only getGroupView tolerates it, by hiding the header.
     */
    val groups = ArrayList<Any>()
    /**
     * A sourced row is marked when cid is null or empty and no equals the source id; a portrait
     * row is marked when cid equals the item id.
     */
    var chatRoom: CidNumber? = null

    override fun getGroupCount(): Int = groups.size

    override fun getChildrenCount(groupPosition: Int): Int {
        // Null items count as NONE, so such a section shows no children.
        val items = (groups[groupPosition] as ItemSection).items
            ?: return NONE
        return items.size
    }

    override fun getGroup(groupPosition: Int): Any {
        return groups[groupPosition]
    }

    override fun getChild(groupPosition: Int, childPosition: Int): Any? {
        val items = (groups[groupPosition] as ItemSection).items ?: return null
        return items[childPosition]
    }

    /**
     * Ids are plain positions, and hasStableIds reports false, so they identify nothing across
     * data changes.
     */
    override fun getGroupId(groupPosition: Int): Long {
        return groupPosition.toLong()
    }

    override fun getChildId(groupPosition: Int, childPosition: Int): Long {
        return childPosition.toLong()
    }

    override fun hasStableIds(): Boolean = false

    override fun getGroupView(groupPosition: Int, isExpanded: Boolean, convertView: View?, parent: ViewGroup): View? {
        val group = getGroup(groupPosition)
        val view = convertView ?: LayoutInflater.from(context).inflate(R.layout.header_group_section, parent, false)
            ?: return null
        val headerView = view.findViewById<RelativeLayout>(R.id.view_header)
        if (group is ItemSection) {
            val title = group.title
            // A null title hides the whole header bar, leaving the section without a visible
            // header.
            if (title != null) {
                view.findViewById<TextView>(R.id.txt_header)?.let {
                    it.text = title
                }
                val indicator: QUANEFENAppIcon = view.findViewById(R.id.group_indicator)
                indicator.setText(if (isExpanded) R.string.ICON_app_action_slideup else R.string.ICON_app_action_slidedown)
                headerView?.visibility = View.VISIBLE
            } else {
                headerView.visibility = View.GONE
            }
        } else {
            headerView.visibility = View.GONE
        }
        return view
    }

    override fun getChildView(groupPosition: Int, childPosition: Int, isLastChild: Boolean,
                              convertView: View?, parent: ViewGroup): View {

        val items = (groups[groupPosition] as ItemSection).items
        // getChildrenCount returns zero for null items, so this runs only when items is non-null.
        val item = items!![childPosition]

        val view: View
        val holder: IconViewHolder
        // Recycled rows keep their IconViewHolder in the view tag, which avoids repeated
        // findViewById calls.
        if (convertView != null) {
            holder = convertView.tag as IconViewHolder
            view = convertView
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.row_chat_room_icon, parent, false)
            holder = IconViewHolder(view)
            view.tag = holder
        }

        // A non-zero view type marks a sourced icon, zero marks a character portrait.
        if (item.viewType != 0) {
            if (item is SourcedListItem) {
                val source = item.source
                // The row may be recycled from a portrait row, so its pending load is cancelled
                // first; a late portrait would otherwise overwrite this icon.
                Picasso.get().cancelRequest(holder.iconImage)
                holder.iconImage.setImageResource(
                    ResourceUtil.getAttrResourceId(
                        context,
                        source.iconName
                    )
                )
                holder.iconText.text = ResourceUtil.resolveString(context, source.tag, null)
                val room = chatRoom
                // For example, a chatRoom of CidNumber("", 3) marks the row whose source id is 3,
                // while any chatRoom with a non-empty cid marks no sourced row.
                holder.selectedIcon.visibility = if (room != null) {
                    if (room.cid.isNullOrEmpty()) {
                        when (source.id) {
                            room.no -> View.VISIBLE
                            else -> View.GONE
                        }
                    } else {
                        View.GONE
                    }
                } else View.GONE

                // An empty cid plus the source id matches the selection rule above, so the tapped
                // icon becomes the marked one.
                holder.itemView.setOnClickListener { listener.onIconClicked(CidNumber("", source.id), item) }
            }
        } else if (item is PortraitListItem) {
            holder.iconText.text = item.name

            val portraitUrl = item.portrait
            // An empty portrait URL gets the no-character drawable and skips any network load.
            if (portraitUrl.isEmpty()) {
                Picasso.get().cancelRequest(holder.iconImage)
                holder.iconImage.setImageResource(R.drawable.img_no_character)
            } else {
                val gameData = GameDataCache.instance
                // The face URL template is read from game strings first, and from plain strings
                // only when that result is empty.
                var faceUrl = gameData.getGameStringByKey("IMG_CHARACTER_FACE")
                if (faceUrl.isEmpty()) {
                    faceUrl = gameData.getStringByKey("IMG_CHARACTER_FACE")
                }
                // The portrait URL and the character-image update time are passed as arguments to
                // the template.
                faceUrl = ResourceUtil.resolveString(context, faceUrl, listOf(
                    portraitUrl, SettingUtil.getCharacterImageUpdatedTime().toString()))
                val errorResId = R.drawable.img_no_character
                try {
                    Picasso.get().load(faceUrl).let {
                        // Skipping both read and write of the memory cache makes each bind fetch
                        // again, so a changed portrait shows up.
                        it.memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                        it.placeholder(errorResId)
                        it.into(holder.iconImage,
                            ImageUtil.Companion.LoadResultHandler(SuccessCallbackHolder(null),
                                LoadImageWithFallback(faceUrl, errorResId, holder.iconImage, null)))
                    }
                } catch (e: Exception) {
                    // Any exception thrown while setting up the request leaves the error drawable
                    // in place.
                    holder.iconImage?.let { HashUtils.setImageResource(it, errorResId) }
                }
            }

            holder.selectedIcon.visibility = chatRoom?.let {
                if (item.id == it.cid) View.VISIBLE
                else View.GONE
            } ?: View.GONE
            // A portrait tap sends the item id as cid with number 0, which matches the cid
            // comparison above.
            holder.itemView.setOnClickListener { listener.onIconClicked(CidNumber(item.id, 0), item) }
        }

        // The divider is hidden under the last child of each section.
        holder.dividerView.visibility =
            if (isLastChild) View.GONE
            else View.VISIBLE

        return view
    }

    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean {
        return true
    }

    /**
     * The chatRoom sent here is the same value shape that the adapter compares against its
     * chatRoom field to mark selection.
     */
    interface ChatRoomIconListener {
        fun onIconClicked(chatRoom: CidNumber?, chatIcon: ListItem?)
    }
}
