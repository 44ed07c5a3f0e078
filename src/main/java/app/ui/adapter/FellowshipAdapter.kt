/*
 * Lists fellowships as rows built from FreeCompanyReadState items: name, update time, a status
 * line, an optional badge and an activity-coloured icon ring. Each bind first clears the status
 * and badge. It then picks them from the invitation, questionnaire and update timestamps, compared
 * with the current time and the detail read time. Icon and ring colours come from a CircleActivity
 * table loaded once per adapter. A tap goes through an ActionClickListener, and a long press opens
 * a FellowshipMenu that can copy the name.
 */
package app.ui.adapter

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.recyclerview.widget.RecyclerView

import com.quanefen.sight.common.util.DateUtil
import com.quanefen.sight.common.util.ResourceUtil
import app.model.FreeCompanyReadState
import com.square_enix.android_googleplay.ffxivcomapp_n.R

import app.database.GameDataLoader
import app.model2.CircleActivity
import app.ui2.ActionClickListener
import app.ui2.FellowshipMenu

/**
 * フェローシップ一覧アダプタ
 *
 * @param context コンテキスト
 * @param listener クリックリスナー
 */
class FellowshipAdapter(private val context: Context, val listener: OnFellowshipClickListener?) : BaseItemAdapter(
    ArrayList<Any>()
) {
    /**
     * ビューホルダークラス
     *
     * @param itemView　アイテムごとのビュー
     */
    private inner class FellowshipViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val nameText: TextView = itemView.findViewById(R.id.txt_fellowship_name)
        val iconText: TextView = itemView.findViewById(R.id.txt_fellowship_icon)
        val statusText: TextView = itemView.findViewById(R.id.txt_fellowship_status)
        val updateDateText: TextView = itemView.findViewById(R.id.txt_fellowship_update_date)
        val notificationText: TextView = itemView.findViewById(R.id.txt_fellowship_notification)
        val iconRing: ImageView = itemView.findViewById(R.id.bg_fellowship_icon_ring)
        val dividerLine: View = itemView.findViewById(R.id.line_under_fellowship)
    }

    fun interface OnFellowshipClickListener {
        fun onFellowshipClick(it: FreeCompanyReadState)
    }

    /**
     * Keyed by main activity id; entry 0 is the fallback for ids that are not in the table.
     */
    private val colorTable: MutableMap<Int?, CircleActivity> = GameDataLoader.loadDataMap()

    /**
     * The holder and item casts are unchecked here, so an item of any other type throws
     * ClassCastException.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as FellowshipViewHolder

        val context = this.context
        val info = items[position] as FreeCompanyReadState

        viewHolder.nameText.text = info.name
        val updatedAt = info.updatedAt
        // An updatedAt of 0 shows an empty date.
        viewHolder.updateDateText.text = if (updatedAt == 0L) "" else DateUtil.formatUpdateTime(context, updatedAt)
        // Rows are recycled, so the badge and status are cleared first; the branches below set
        // only what they need.
        viewHolder.notificationText.visibility = View.INVISIBLE
        viewHolder.statusText.text = ""

        val now = System.currentTimeMillis()

        // Hierarchy 0 shows the invitee status and never a badge.
        if (info.hierarchy == 0) {
            viewHolder.statusText.setText(R.string.c012_update_invitee)
        }
        else {
            val answerPeriodEnd = info.enqueteAnswerPeriod
            // For example, an answer period ending after now, with started 100 and answered 50,
            // counts as new.
            val isEnqueteNew = answerPeriodEnd > now && info.enqueteStartedAt != info.enqueteAnsweredAt

            if (isEnqueteNew) {
                viewHolder.statusText.setText(R.string.c012_update_questionnaire)
                val badgeColor = ResourceUtil.getAttrResourceId(context, "FellowBadgeBgRequestColor")
                val d = viewHolder.notificationText.background
                // mutate() stops the tint from spreading to other rows that share this background
                // state. If the item_tint layer is missing, the whole drawable is tinted.
                d?.mutate()?.let {
                    // Tint only the "item_tint" layer when the badge background is layered
                    val tint = (if (d is LayerDrawable) (it as? LayerDrawable)?.findDrawableByLayerId(R.id.item_tint) else null) ?: it
                    DrawableCompat.setTint(tint, ContextCompat.getColor(context, badgeColor))
                    viewHolder.notificationText.invalidate()
                }
                viewHolder.notificationText.visibility = View.VISIBLE
            }
            else {
                val groupUpdatedAt = info.updatedAt
                val bbsUpdatedAt = info.bbsLastUpdatedAt

                // A nonzero group time that differs from the board time shows the information
                // text. Equal nonzero times show the board text with the poster's name. If both
                // are zero, the status stays empty.
                if (groupUpdatedAt > 0 && groupUpdatedAt != bbsUpdatedAt) {

                    viewHolder.statusText.setText(R.string.c012_update_information)
                }
                else if (bbsUpdatedAt > 0 && groupUpdatedAt == bbsUpdatedAt) {
                    // A null or empty poster name falls back to the format_name_unknown string.
                    val charaName = info.bbsLastUpdatedCharacterName.let {
                        if (it.isNullOrEmpty()) ResourceUtil.resolveString(context, "format_name_unknown", null)
                        else info.bbsLastUpdatedCharacterName!!
                    }

                    viewHolder.statusText.text = ResourceUtil.resolveString(context, "c012_update_board", listOf(charaName))
                }
                val updatedAt = info.updatedAt

                // This badge does not depend on the status text chosen above; for example,
                // updatedAt 200 against detailReadingAt 150 shows it.
                if (updatedAt > info.detailReadingAt) {
                    val badgeColor = ResourceUtil.getAttrResourceId(context, "FellowBadgeBgAlertColor")
                    val d = viewHolder.notificationText.background
                    d?.mutate()?.let {
                        val tint = (if (d is LayerDrawable) (it as? LayerDrawable)?.findDrawableByLayerId(R.id.item_tint) else null) ?: it
                        DrawableCompat.setTint(tint, ContextCompat.getColor(context, badgeColor))
                        viewHolder.notificationText.invalidate()
                    }
                    viewHolder.notificationText.visibility = View.VISIBLE
                }
            }
        }

        // If entry 0 is missing as well, fcColorInfo is null and null is passed on for the icon
        // and both colours.
        val fcColorInfo = if (colorTable.containsKey(info.mainActivity)) {
            colorTable[info.mainActivity]
        } else {
            colorTable[0]
        }

        val icon = ResourceUtil.getIconString(context, fcColorInfo?.icon)
        viewHolder.iconText.text = icon

        val gradient = viewHolder.iconRing.background as GradientDrawable
        // Mutating before the orientation and colours change keeps rows that share this background
        // from being recoloured.
        gradient.mutate()
        gradient.orientation = GradientDrawable.Orientation.TL_BR

        val color1 = ResourceUtil.getColor(context, fcColorInfo?.color1)
        val color2 = ResourceUtil.getColor(context, fcColorInfo?.color2)
        val colors = intArrayOf(color1, color2)

        gradient.colors = colors

        viewHolder.iconRing.background = gradient

        viewHolder.dividerLine.visibility = if (position == items.size - 1) View.GONE else View.VISIBLE

        viewHolder.itemView.setOnClickListener(ActionClickListener(24, this, info))

        val menu = FellowshipMenu(context, viewHolder.itemView)
        menu.bindCopyEntry(FellowshipMenu.CopyEntry(info.name))
        // The menu is rebuilt on every bind so that its copy entry holds this row's name.
        viewHolder.itemView.setOnLongClickListener(ViewLongClickListener(menu, 0))

        viewHolder.nameText.requestLayout()
        viewHolder.statusText.requestLayout()
        viewHolder.updateDateText.requestLayout()
    }

    override fun onCreateViewHolder(parent: RecyclerView, viewType: Int): RecyclerView.ViewHolder {
        val itemView = LayoutInflater.from(this.context).inflate(R.layout.row_fellowship, parent, false)
        return FellowshipViewHolder(itemView)
    }
}
