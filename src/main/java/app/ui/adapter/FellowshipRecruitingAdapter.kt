/*
 * Binds recruitment posts into RecyclerView rows, each showing a name, an activity icon inside a
 * two-color gradient ring, three activity icon slots, the recruiter, a closing date, a comment and
 * a member count. A table of activity entries keyed by id is loaded once when the adapter is
 * built, and both the ring styling and bindIcon read from it. The listener passed in decides for
 * each row, through canOpenDetail, whether the status area is shown. Click and long-click handlers
 * are attached anew on every bind.
 */
package app.ui.adapter

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.database.GameDataLoader
import app.listeners.ViewClickHandler2
import app.model.RecruitmentPost
import app.model2.CircleActivity
import app.support2.AppUtils
import app.util.StringUtils
import com.quanefen.sight.common.util.ResourceUtil
import com.quanefen.sight.common.util.TextUtil
import com.square_enix.android_googleplay.ffxivcomapp_n.R

class FellowshipRecruitingAdapter(
    val context: Context,
    val listener: FellowshipActionListener,
) : BaseItemAdapter(ArrayList<Any>()) {
    /**
     * Keyed by activity id and loaded once for each adapter instance.
     */
    val entriesById: Map<Int, CircleActivity> = GameDataLoader.loadDataMap()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        FellowshipHolder(LayoutInflater.from(context).inflate(R.layout.row_fellowship_recruiting, parent, false))

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val itemHolder = holder as FellowshipHolder
        // Items must be RecruitmentPost instances; any other type in the list fails this cast.
        val post = items[position] as RecruitmentPost

        itemHolder.nameView.text = post.name

        // Unknown main activities fall back to the entry stored under id 0.
        val entry = if (entriesById.containsKey(post.mainActivity)) {
            entriesById[post.mainActivity]
        } else {
            entriesById[0]
        }

        val iconKey = entry?.icon
        itemHolder.iconView.text = ResourceUtil.getIconString(context, iconKey)

        val ring = itemHolder.ringView.background as GradientDrawable
        // Mutating gives this row its own drawable state, so changing the colors here does not
        // recolor other rows whose backgrounds share the same inflated drawable.
        ring.mutate()
        ring.orientation = GradientDrawable.Orientation.TL_BR

        val startColor = ResourceUtil.getColor(context, entry?.color1)
        val endColor = ResourceUtil.getColor(context, entry?.color2)
        // The ramp runs from color1 to color2 along the top-left to bottom-right orientation set
        // above.
        ring.colors = AppUtils.createColorRamp(startColor, endColor)
        itemHolder.ringView.background = ring

        val detailEnabled = listener.canOpenDetail(post.freeCompanyFid)
        // GONE rather than INVISIBLE, so the hidden status area takes no space in the row.
        itemHolder.statusLayout.visibility = if (detailEnabled) View.VISIBLE else View.GONE

        bindIcon(itemHolder.mainActivityView, post.mainActivity)
        bindIcon(itemHolder.subActivity1View, post.subActivity1)
        bindIcon(itemHolder.subActivity2View, post.subActivity2)

        itemHolder.recruiterView.text = post.recruiterCharacterName
        // A period of 0 leaves the field blank; otherwise the single timestamp is wrapped in a
        // list and formatted into the recruit-limit text.
        itemHolder.closedAtView.text = if (post.period != 0L) {
            ResourceUtil.resolveTextWithDates(context, "c151_recruit_limit", null, StringUtils.toList(post.period))
        } else {
            ""
        }

        itemHolder.commentsView.text = TextUtil.normalizeNewlines(post.comment)
        itemHolder.memberCountView.text = post.memberCount.toString()

        // Both handlers are replaced on every bind, so a recycled row reports this post's position
        // and object rather than those of the row it showed before.
        itemHolder.itemView.setOnClickListener(ViewClickHandler2(position, 2, this))
        itemHolder.itemView.setOnLongClickListener(ActionLongClickListener(1, this, post))

        // Each text view whose content was just set is asked to measure again, since the new text
        // may need a different size.
        itemHolder.nameView.requestLayout()
        itemHolder.recruiterView.requestLayout()
        itemHolder.closedAtView.requestLayout()
        itemHolder.commentsView.requestLayout()
    }

    /**
     * Unlike the ring lookup above, there is no fallback here: an id of 0, or one missing from the
     * table, leaves the view blank. For example, a mainActivity of 7 with no entry draws the ring
     * from entry 0 but shows no main activity icon.
     */
    fun bindIcon(view: TextView, id: Int) {
        if (!entriesById.containsKey(id) || id == 0) {
            view.text = ""
            return
        }

        val iconId = entriesById[id]
        view.text = ResourceUtil.resolveString(context, "ICON_" + iconId?.icon, null)
    }

    /**
     * Supplied by the adapter's creator; canOpenDetail is called once per bind with the post's
     * free company fid.
     */
    interface FellowshipActionListener {
        fun onItemClick(position: Int)
        fun canOpenDetail(freeCompanyFid: String): Boolean
    }

    /**
     * Finds every child view once when the row is inflated, so binding only has to set values.
     */
    inner class FellowshipHolder(row: View) : RecyclerView.ViewHolder(row) {
        val nameView: TextView = row.findViewById(R.id.txt_fellowship_name)
        val iconView: TextView = row.findViewById(R.id.txt_fellowship_icon)
        val ringView: ImageView = row.findViewById(R.id.bg_fellowship_icon_ring)
        val mainActivityView: TextView = row.findViewById(R.id.icon_main_activity)
        val subActivity1View: TextView = row.findViewById(R.id.icon_sub_activity1)
        val subActivity2View: TextView = row.findViewById(R.id.icon_sub_activity2)
        val recruiterView: TextView = row.findViewById(R.id.txt_recruiter_name)
        val closedAtView: TextView = row.findViewById(R.id.txt_recruitment_closed_at)
        val commentsView: TextView = row.findViewById(R.id.txt_recruitment_comments)
        val memberCountView: TextView = row.findViewById(R.id.txt_member_count)
        val statusLayout: LinearLayout = row.findViewById(R.id.layout_character_status)
    }
}
