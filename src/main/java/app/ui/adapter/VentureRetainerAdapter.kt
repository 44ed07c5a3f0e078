/*
 * Fills a RecyclerView list with one row per retainer, showing its icon, name, class, level and
 * venture state from RetainerVentureDetail items. onCreateViewHolder inflates the row into a
 * VentureViewHolder that caches its child views. onBindViewHolder resets those views and then
 * applies one outcome: no venture data, unavailable class or level, no task, or a completed or
 * ongoing task. Class icons come from the shared GameDataCache.
 */
package app.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.listeners.MiscUtils
import activity.tracker.GameDataCache
import app.util.StringUtils
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.quanefen.sight.common.util.ResourceUtil.ResourceHelper
import com.quanefen.sight.dto.response.RetainerVentureDetail
import com.quanefen.sight.dto.response.TaskStatus
import com.quanefen.sight.dto.response.VentureType
import com.square_enix.android_googleplay.ffxivcomapp_n.R
import util001.framework.init.ResourceKeys

/**
 * Items start from the list MiscUtils.newEmptyList returns and are read by position when binding.
 */
class VentureRetainerAdapter(
    val context: Context,
    val listener: OnRetainerClickListener
) : BaseItemAdapter(MiscUtils.newEmptyList(context, "context")) {

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        return VentureViewHolder(
            LayoutInflater.from(context).inflate(R.layout.row_venture_retainer_list, parent, false)
        )
    }

    /**
     * Items that are not RetainerVentureDetail leave the row untouched; each status path ends in
     * its own return.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val vh = holder as? VentureViewHolder
        val item =
            items[position] as? RetainerVentureDetail ?: return

        val ventureSummary = item.ventureSummary

        vh?.itemView?.setOnClickListener(ClickHandler(4, this, item))
        // Icon keys count from 1, so position 0 looks up ICON_storage_retainer1; a result of -1
        // means no such string, so the generic icon is used.
        val iconKey = "storage_retainer${position + 1}"
        // Fall back to the generic retainer icon when no numbered icon exists
        val existIcon = ResourceHelper.getResourceId("string", "ICON_$iconKey")
        val iconText = if (existIcon == -1) {
            ResourceHelper.getIconString(context, "storage_retainer")
        } else {
            ResourceHelper.getIconString(context, iconKey)
        }
        vh?.retainerIcon?.text = iconText
        vh?.retainerName?.text = item.retainerName
        // Rows are recycled, so these views are reset before any branch shows only what it needs.
        vh?.classIcon?.setImageResource(0)
        vh?.levelText?.setTextColor(ResourceHelper.getColor(context, ResourceKeys.TEXT_COLOR_DEFAULT))
        vh?.statusIcon?.setText(R.string.ICON_app_venture_target)
        vh?.completeDateView?.visibility = View.GONE
        vh?.completeView?.visibility = View.GONE
        vh?.alertView?.visibility = View.GONE
        if (ventureSummary != null) {
            // A class of "INVALID" or null, or a level of 0 or null, is shown as "--" with a
            // warning status.
            if (StringUtils.listOfItems("INVALID", null).contains(ventureSummary.classJob)
                || StringUtils.listOfItems(0, null).contains(ventureSummary.level)
            ) {
                vh?.levelText?.text = "--"
                vh?.levelText?.setTextColor(ResourceHelper.getColor(context, "CommonTxtSmallColor"))
                vh?.statusIcon?.setText(R.string.ICON_app_symbol_info_circle)
                vh?.statusText?.setText(R.string.venture_status_unavailable)
                vh?.statusText?.setTextColor(ResourceHelper.getColor(context, ResourceKeys.TEXT_COLOR_WARNING))
                return
            }
            // The !! throws if the cache holds no detail list; an unmatched class key leaves the
            // class icon as resource 0.
            val classJob = GameDataCache.instance.getDetailList()!!.find loop@{
                return@loop it.key == ventureSummary.classJob
            }
            vh?.classIcon?.setImageResource(
                if (classJob != null) ResourceHelper.getAttrResourceId(context, classJob.iconName) else 0
            )
            vh?.levelText?.text = ventureSummary.level.toString()
            // Procurement ventures show the completion panel and other types the alert panel; both
            // then fall through to the task name.
            when (TaskStatus.getStatus(ventureSummary.taskEndStatus)) {
                TaskStatus.COMPLETED -> {
                    if (VentureType.getVentureType(ventureSummary.taskCategory) == VentureType.PROCUREMENT) {
                        vh?.completeView?.visibility = View.VISIBLE
                    } else {
                        vh?.alertView?.visibility = View.VISIBLE
                    }
                }
                // Returning here skips the task name and default colour set below.
                TaskStatus.NONE -> {
                    vh?.statusText?.setText(R.string.venture_status_none)
                    vh?.statusText?.setTextColor(
                        ResourceHelper.getColor(
                            context,
                            ResourceKeys.TEXT_COLOR_NONE
                        )
                    )
                    return
                }
                // The date panel shows taskEndAt through the venture_task_list_duration text.
                TaskStatus.ONGOING -> {
                    vh?.completeDateView?.visibility = View.VISIBLE
                    vh?.completeDateText?.text = ResourceHelper.resolveTextWithDates(
                        context, "venture_task_list_duration", null,
                        StringUtils.singleList(ventureSummary.taskEndAt)
                    )
                }
                else -> {}
            }
            // A task level of 0 or null shows the bare name; otherwise taskLevel 50 fills lv with
            // "50" in the template.
            if (StringUtils.listOfItems(0, null).contains(ventureSummary.taskLevel)) {
                vh?.statusText?.text = ventureSummary.taskName
            } else {
                vh?.statusText?.text =
                    ResourceHelper.resolveTemplate(
                        context,
                        "venture_task_list_name",
                        hashMapOf(
                            "lv" to ventureSummary.taskLevel.toString(),
                            "name" to ventureSummary.taskName
                        )
                    )
            }
            vh?.statusText?.setTextColor(ResourceHelper.getColor(context, ResourceKeys.TEXT_COLOR_DEFAULT))
            return
        }
        // Reached only when ventureSummary is null, shown as "??" with a warning status.
        vh?.levelText?.text = "??"
        vh?.levelText?.setTextColor(ResourceHelper.getColor(context, "CommonTxtSmallColor"))
        vh?.statusIcon?.setText(R.string.ICON_app_symbol_info_circle)
        vh?.statusText?.setText(R.string.venture_status_notfound)
        vh?.statusText?.setTextColor(ResourceHelper.getColor(context, ResourceKeys.TEXT_COLOR_WARNING))
    }

    /**
     * Looks up each child view once, so binding only sets values.
     */
    inner class VentureViewHolder(view: View) :
        RecyclerView.ViewHolder(view) {
        val retainerIcon: QUANEFENAppIcon =
            itemView.findViewById(R.id.icon_retainer)
        val retainerName: TextView =
            itemView.findViewById(R.id.txt_retainer)
        val classIcon: ImageView =
            itemView.findViewById(R.id.icon_class)
        val levelText: TextView =
            itemView.findViewById(R.id.txt_lvl)
        val statusIcon: TextView =
            itemView.findViewById(R.id.icon_venture_status)
        val statusText: TextView =
            itemView.findViewById(R.id.txt_venture_status)
        val completeView: LinearLayout =
            itemView.findViewById(R.id.view_venture_status_complete)
        val alertView: LinearLayout =
            itemView.findViewById(R.id.view_venture_status_alert)
        val completeDateView: LinearLayout =
            itemView.findViewById(R.id.view_complete_date)
        val completeDateText: TextView =
            itemView.findViewById(R.id.txt_complete_date)
    }

    /**
     * Receives the RetainerVentureDetail of the chosen row.
     */
    interface OnRetainerClickListener {
        fun onVentureClick(retainerItem: RetainerVentureDetail)
    }
}
