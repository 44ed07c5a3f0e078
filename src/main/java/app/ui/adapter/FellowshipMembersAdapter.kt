/*
 * Shows a fellowship's members in a RecyclerView, one row per FreeCompanyMember with a face image,
 * rank icon, name, world and an optional status block. setItems first looks for the signed-in
 * character among the new items and keeps it as currentMember, then hands the list to the base
 * adapter. onBindViewHolder reads that member to decide whether the status blocks appear. Circle
 * data from the optional characterSource supplies the portrait for each face image. Row clicks and
 * long clicks go to listeners that receive this adapter and the row's member.
 */
package app.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import activity.tracker.GameDataCache
import app.image.ImageUtil
import app.model.CharacterProfile
import app.model.FreeCompanyMember
import app.ui.FellowshipDetailFragment
import app.ui2.ActionClickListener
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.util.ResourceUtil
import com.quanefen.sight.common.util.SettingUtil
import com.square_enix.android_googleplay.ffxivcomapp_n.R

class FellowshipMembersAdapter(
    val context: Context,
    val characterSource: FellowshipDetailFragment.Listener2?
) : BaseItemAdapter(mutableListOf<Any?>()) {

    /**
     * Read once when the adapter is built; setItems compares its contentId against each member's
     * cid.
     */
    val myCharacter: CharacterProfile.CharacterSummary = SightApplication.instance.getMyCharacter()
    /**
     * Stays null until setItems finds a match, and is only assigned when a match is found, so a
     * later list without one leaves the earlier value in place.
     */
    var currentMember: FreeCompanyMember? = null

    override fun onCreateViewHolder(parent: RecyclerView, viewType: Int): RecyclerView.ViewHolder? {
        return MemberViewHolder(LayoutInflater.from(context)
            .inflate(R.layout.row_fellowship_member, parent, false)!!)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val holder = holder as MemberViewHolder
        val item = items[position] as FreeCompanyMember
        // Null when there is no characterSource or it has no circle for this cid; the portrait
        // value then becomes an empty string.
        val myCircle = characterSource?.findCircle(item.cid)

        // Face image
        val values = listOf(if (myCircle != null) myCircle.portrait else "", SettingUtil.getCharacterImageUpdatedTime().toString())
        // The face URL template is looked up as a game string first, with the plain string table
        // as the fallback when that lookup comes back empty. ResourceUtil.resolveString then
        // combines it with the portrait and the image update time.
        var imageUrl = GameDataCache.instance.getGameStringByKey("IMG_CHARACTER_FACE")
        if (imageUrl.isEmpty()) {
            imageUrl = GameDataCache.instance.getStringByKey("IMG_CHARACTER_FACE")
        }
        ImageUtil.loadCharacterImage(holder.faceImage,
            ResourceUtil.resolveString(context, imageUrl, values)
        )


        // Fellowship manager icon (2 = admin, 3 = master)
        if (item.hierarchy > 1) {
            holder.managerIcon.visibility = View.VISIBLE
            when (item.hierarchy) {
                2 -> {
                    holder.managerIcon.text = ResourceUtil.resolveString(context, "ICON_app_fellow_member_admin", null)
                    holder.managerIcon.setTextColor(ResourceUtil.getColor(context, "FellowMemberAdminIconColor"))
                }
                3 -> {
                    holder.managerIcon.text = ResourceUtil.resolveString(context, "ICON_app_fellow_member_master", null)
                    holder.managerIcon.setTextColor(ResourceUtil.getColor(context, "FellowMemberMasterIconColor"))
                }
            }
        } else {
            holder.managerIcon.visibility = View.GONE
        }

        // Character name and world name
        holder.nameText.text = item.name
        holder.worldText.text = item.world

        // Member status, shown for hierarchy 0 members when the current member is an admin or the master
        if ((item.hierarchy == 0) && (
                    (currentMember?.hierarchy == 2)
                    || (currentMember?.hierarchy == 3))) {
            // Example: a hierarchy 0 row with a currentMember of hierarchy 3 shows the block. With
            // a currentMember of hierarchy 1, or with currentMember still null, both checks are
            // false and the block stays gone.
            holder.statusLayout.visibility = View.VISIBLE
        } else {
            holder.statusLayout.visibility = View.GONE
        }

        // Divider
        holder.divider.visibility = if (position != items.size - 1) {
            // Only the last row hides its divider: with three items, positions 0 and 1 show it and
            // position 2 does not.
            View.VISIBLE
        } else {
            View.GONE
        }

        // Click listeners
        holder.itemView.setOnClickListener(
            ActionClickListener(
                26,
                this,
                item
            ))
        holder.itemView.setOnLongClickListener(
            PopupLongClickListener(
                0,
                this,
                item
            ))

        // Re-measure the texts after setting them
        holder.nameText.requestLayout()
        holder.worldText.requestLayout()
    }

    /**
     * Each element is cast to FreeCompanyMember, so any other type throws ClassCastException; the
     * loop stops at the first member whose cid equals the own contentId.
     */
    override fun setItems(items: List<*>) {
        for (item in items) {
            if (myCharacter.contentId == (item as FreeCompanyMember).cid) {
                currentMember = item
                break
            }
        }
        // Runs after currentMember is chosen, so rows bound from the new list already see it.
        super.setItems(items)
    }

    /**
     * Looks up each row view once when the holder is created, so binding only assigns values.
     */
    inner class MemberViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val faceImage = itemView.findViewById<ImageView>(R.id.img_character)
        val managerIcon = itemView.findViewById<TextView>(R.id.icon_fellow_manager)
        val nameText = itemView.findViewById<TextView>(R.id.txt_character_name)
        val worldText = itemView.findViewById<TextView>(R.id.txt_world_name)
        val divider = itemView.findViewById<View>(R.id.divider)
        val statusLayout = itemView.findViewById<LinearLayout>(R.id.linear_member_status)

        init {
            val statusText: TextView = itemView.findViewById(R.id.txt_member_status)
        }
    }
}
