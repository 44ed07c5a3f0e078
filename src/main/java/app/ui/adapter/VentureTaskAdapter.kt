/*
 * Shows a retainer's venture tasks as list rows with level, reward icon, name, count and duration,
 * plus an alert icon when the retainer's relevant stat is below the task's requirement. The
 * retainer is resolved once, by name, from the Koin-provided RetainerVentureStore, and every bind
 * checks its task against that snapshot. Clicks and long presses go to the VentureTaskListener,
 * the long press with a popup anchored on the row.
 */
package app.ui.adapter

import app.home.RetainerVentureStore
import org.koin.java.KoinJavaComponent
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.home.RetainerVentureTaskDetail
import app.image.ImageUtil
import app.image.LoadImageWithFallback
import app.image.SuccessCallbackHolder
import com.squareup.picasso.MemoryPolicy
import com.squareup.picasso.Picasso
import app.listeners.MiscUtils
import app.ui2.VentureTaskSearchPopup
import app.util.StringUtils
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.quanefen.sight.common.util.ResourceUtil
import com.quanefen.sight.dto.response.RequiredConditionParameter
import com.quanefen.sight.dto.response.Retainer
import com.quanefen.sight.dto.response.RetainerVentureTask
import com.square_enix.android_googleplay.ffxivcomapp_n.R
import util001.framework.init.ResourceKeys

class VentureTaskAdapter(val context: Context, val listener: VentureTaskListener, retainerName: String?) :
        BaseItemAdapter(MiscUtils.newEmptyList(context, "context")){

    /** Listener for retainer task list */
    interface VentureTaskListener {
        fun onTaskSelected(task: RetainerVentureTask)
        /**
         * The popup arrives already anchored to the pressed row.
         */
        fun onTaskLongPressed(popup: VentureTaskSearchPopup,task: RetainerVentureTask)
    }

    /* Retainer data */
    val retainer: Retainer? = KoinJavaComponent.get<RetainerVentureStore>(RetainerVentureStore::class.java).let { cache ->
        retainerName?.let { cache.getRetainer(it)?.retainer }
    }

    /**
     * Every row uses the same layout whatever viewType is; attachToRoot is false because
     * RecyclerView adds the view itself.
     */
    override fun onCreateViewHolder(parent: RecyclerView, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.row_venture_task_list,parent,false)
        return TaskViewHolder(view)
    }

    /**
     * Icons and name color are reset on each bind so a recycled holder doesn't keep the previous
     * task's state.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val taskHolder = holder as? TaskViewHolder
        // Positions holding anything but a RetainerVentureTaskDetail are left unbound.
        val item = items[position] as? RetainerVentureTaskDetail ?: return
        val task = item.task

        taskHolder?.itemView?.setOnClickListener { listener.onTaskSelected(task) }
        if (taskHolder != null) {
            val popup = VentureTaskSearchPopup(context,taskHolder.itemView)
            // Returning true consumes the long press, so onTaskSelected doesn't also fire.
            taskHolder.itemView.setOnLongClickListener {
                listener.onTaskLongPressed(popup,task)
                true
            }
        }

        // For example, level 50 is passed as the single argument "50".
        taskHolder?.levelText?.text = ResourceUtil.ResourceHelper.resolveTextWithDates(context,"venture_task_list_level", StringUtils.singleItemList(task.taskLevel.toString()), null)

        val itemImage = taskHolder?.itemImage
        val imageUrl = task.reward.icon
        try {
            val request = Picasso.get().load(imageUrl)
            // Skips both reading and storing the memory cache, so each bind requests the icon
            // again.
            request.memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
            request.placeholder(R.drawable.common_null)
            val callbackHolder = SuccessCallbackHolder(null)
            request.into(itemImage, ImageUtil.Companion.LoadResultHandler(callbackHolder,
                LoadImageWithFallback(imageUrl, R.drawable.common_null, itemImage!!, null)))
        } catch (e:Exception){
            itemImage?.setImageResource(R.drawable.common_null)
        }

        taskHolder?.itemNameText?.text = task.taskName
        taskHolder?.alertIcon?.visibility = View.GONE
        taskHolder?.collectedIcon?.visibility = View.GONE
        taskHolder?.itemNameText?.setTextColor(ResourceUtil.ResourceHelper.getColor(context,ResourceKeys.TaskNameColor))

        // A missing requirement becomes value 0, so the alert then shows only for a null or
        // negative stat.
        val requirements = task.requiredConditionParameter ?: RequiredConditionParameter("", 0)
        // Membership is an exact string match on taskClassJobCategory.
        val isGatherer = StringUtils.itemList("HARVESTER", "MINER", "FISHERMAN").contains(task.taskClassJobCategory)
        // Non-gatherers are checked only when their category equals ItemLevelJobCategory; other
        // categories get no alert.
        if(!isGatherer && StringUtils.singleItemList(
                ResourceKeys.ItemLevelJobCategory).contains(task.taskClassJobCategory)){
            // Use Average Item Level
            if(retainer?.averageItemLevel == null || retainer!!.averageItemLevel!! < requirements.value){
                taskHolder?.alertIcon?.visibility = View.VISIBLE
            }

        } else if(isGatherer){
            // Gatherers are checked against acquisition
            if(retainer?.acquisition == null || retainer!!.acquisition!! < requirements.value){
                taskHolder?.alertIcon?.visibility = View.VISIBLE
            }

            // Uncollected gatherer tasks keep the collected icon hidden and switch the name color
            // instead.
            if(task.isCollected){
                taskHolder?.collectedIcon?.visibility = View.VISIBLE
            } else {
                taskHolder?.itemNameText?.setTextColor(ResourceUtil.ResourceHelper.getColor(context,"CommonTxtSmallColor"))
            }
        }

        taskHolder?.countText?.text = task.reward.quantity.toString()

        // Example: 7200 seconds gives hours 2, so "2" fills the hours format; when hours is 0,
        // taskDuration / 60 fills the minutes format.
        val taskDuration = item.task.taskEndTimeSeconds
        val hours = taskDuration / 3600
        val durationValue = if(hours > 0){
            StringUtils.singleItemList(hours.toString())
        } else {
            val minutes = taskDuration / 60
            StringUtils.singleItemList(minutes.toString())
        }

        // The same hours > 0 test picks both the value and the key, so number and unit always
        // agree.
        taskHolder?.timeText?.text = ResourceUtil.ResourceHelper.resolveTextWithDates(
            context, if(hours > 0) "format_time_duration_hours" else "format_time_duration_minutes",
            durationValue, null)
    }

    /**
     * Child views are found once per created row, so each bind only sets their values.
     */
    inner class TaskViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val levelText: TextView = view.findViewById(R.id.txt_level)
        val itemImage: ImageView = view.findViewById(R.id.img_item)
        val collectedIcon: QUANEFENAppIcon = view.findViewById(R.id.icon_collected)
        val itemNameText: TextView = view.findViewById(R.id.txt_item)
        val alertIcon: QUANEFENAppIcon = view.findViewById(R.id.icon_alert_count)
        val countText: TextView = view.findViewById(R.id.txt_count)
        val timeText: TextView = view.findViewById(R.id.txt_time)
    }
}
