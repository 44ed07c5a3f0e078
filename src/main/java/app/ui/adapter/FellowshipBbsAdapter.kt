/*
 * Renders fellowship bulletin board posts, each an EmoteMessage, into rows. Every bind first
 * decides whether the post counts as deleted, then sets name and world colours, emote icon,
 * own-post marker, body text and click handlers for that state. Both states set each of these, so
 * a recycled row carries no styling from its earlier post. The signed-in character is read once,
 * when the adapter is built, and is used only to flag the user's own posts. Deleted and normal
 * posts get different click and long-press listener classes.
 */
package app.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import unnamed.ClickActionListener
import app.model.CharacterProfile
import app.ui.FellowshipDetailFragment
import app.ui.click.ClickDispatcher
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.util.ResourceUtil
import com.quanefen.sight.common.util.TextUtil
import app.model.EmoteMessage
import android.view.ViewGroup
import com.square_enix.android_googleplay.ffxivcomapp_n.R
import util001.framework.init.BA

/**
 * 掲示板画面のRecyclerView用アダプター
 *
 * @property context [Context]
 * @property listener [FellowshipDetailFragment.Listener2]
 */
class FellowshipBbsAdapter(
    val context: Context,
    val listener: FellowshipDetailFragment.Listener2
) : ItemListAdapter(ArrayList<Any?>()) {

    /**
     * Captured at construction; if the current character changes later, this adapter keeps
     * comparing against the old one.
     */
    val character: CharacterProfile.CharacterSummary = SightApplication.getMyCharacter()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val rootView = LayoutInflater.from(context).inflate(R.layout.row_fellowship_bbs, parent, false)
        return BbsViewHolder(rootView)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // These are hard casts, so an unexpected holder or item type throws ClassCastException
        // rather than skipping the row.
        val h = holder as BbsViewHolder
        val item = items[position] as EmoteMessage

        // Both conditions are needed. A post with emoteId -1 and text "hi" is treated as normal
        // and shows the default emote. A post with empty text and emoteId 3 is also normal, with
        // an empty body.
        val isDeleted = item.emoteId == -1 && item.text.isEmpty()

        var str = item.name
        h.nameView.text = str
        str = item.world
        h.worldNameView.text = str

        // The timestamp is built from a resource key, with createdAt as its only date argument.
        val dateArgs = listOf(item.createdAt)
        h.dateView.text = ResourceUtil.ResourceHelper.resolveTextWithDates(context, "c102_bbs_timestamp", null, dateArgs)

        if (isDeleted) {
            // Deleted
            h.nameView.setTextColor(ResourceUtil.ResourceHelper.getColor(context, "FellowBbsNameTxtDeletedColor"))
            // homeWorldView only gets a colour here; its text is never set by this adapter.
            h.homeWorldView.setTextColor(ResourceUtil.ResourceHelper.getColor(context, "FellowBbsWorldTxtDeletedColor"))
            h.worldNameView.setTextColor(ResourceUtil.ResourceHelper.getColor(context, "FellowBbsWorldTxtDeletedColor"))
            // Deleted posts hide the emote and the own-post marker, even when the deleted post was
            // the user's own.
            h.emoteView.visibility = View.GONE
            h.statusLayout.visibility = View.GONE
            h.bodyView.text = ResourceUtil.ResourceHelper.resolveString(context, "c102_bbs_message_deleted", null)
            h.bodyView.setTextColor(ResourceUtil.ResourceHelper.getColor(context, BA.EB))

            // These replace any listeners the row held from a normal post, so a recycled row never
            // reacts as a normal post.
            h.postLayout.setOnClickListener(ClickActionListener(21, this, item))
            h.postLayout.setOnLongClickListener(CopyLongClickListener(this, item, 0))

            // Relayout updated views
            h.nameView.requestLayout()
            h.worldNameView.requestLayout()
            h.bodyView.requestLayout()
        } else {
            // Normal
            h.nameView.setTextColor(ResourceUtil.ResourceHelper.getColor(context, "FellowBbsNameTxtBaseColor"))
            h.homeWorldView.setTextColor(ResourceUtil.ResourceHelper.getColor(context, BA.EB))
            h.worldNameView.setTextColor(ResourceUtil.ResourceHelper.getColor(context, BA.EB))
            h.emoteView.visibility = View.VISIBLE

            // Emote map
            val emote = when (item.emoteId) {
                1    -> "fellow_emote_01"
                2    -> "fellow_emote_02"
                3    -> "fellow_emote_03"
                4    -> "fellow_emote_04"
                5    -> "fellow_emote_05"
                6    -> "fellow_emote_06"
                7    -> "fellow_emote_07"
                else -> "fellow_emote_00"
            }
            h.emoteView.text = ResourceUtil.ResourceHelper.resolveString(context, "ICON_$emote", null)

            // Self post?
            h.statusLayout.visibility = if (item.cid == character.contentId) View.VISIBLE else View.GONE

            // Content
            h.bodyView.text = TextUtil.normalizeNewlines(item.text)
            // The body colour is reset here because a recycled row may still have the deleted-post
            // colour.
            h.bodyView.setTextColor(ResourceUtil.ResourceHelper.getColor(context, BA.CB))

            // Both listeners are set on every bind, so the row acts on the post now bound to it.
            h.postLayout.setOnClickListener(ClickDispatcher(20, this, item))
            h.postLayout.setOnLongClickListener(ActionLongClickListener(0, this, item))

            // Relayout updated views
            h.nameView.requestLayout()
            h.worldNameView.requestLayout()
            h.bodyView.requestLayout()
        }
    }

    /**
     * The views are looked up once when the holder is created, not on each bind.
     */
    inner class BbsViewHolder(view: View): RecyclerView.ViewHolder(view) {
        // User info
        val nameView: TextView = itemView.findViewById(R.id.txt_name)
        val homeWorldView: TextView = itemView.findViewById(R.id.icon_home_world)
        val worldNameView: TextView = itemView.findViewById(R.id.txt_world_name)

        // Content
        val emoteView: TextView = itemView.findViewById(R.id.icon_bbs_emote)
        val statusLayout: View = itemView.findViewById(R.id.layout_character_status)
        val bodyView: TextView = itemView.findViewById(R.id.txt_bbs_body)
        val dateView: TextView = itemView.findViewById(R.id.txt_bbs_date)

        // Layout
        val postLayout: RelativeLayout = itemView.findViewById(R.id.frame_bbs_post)
    }
}
