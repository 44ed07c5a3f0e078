package app.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quanefen.sight.common.util.ResourceUtil
import com.square_enix.android_googleplay.ffxivcomapp_n.R

/**
 * Adapter for the level filter rows of the venture task list.
 *
 * [selectedLevel] is the level picked last; `null` means none.
 */
class LevelFilterAdapter(
    val context: Context?,
    val listener: LevelListener,
) : BaseItemAdapter(mutableListOf<Any>()) {

    var selectedLevel: Int? = null

    /**
     * Receives the level picked in the filter.
     */
    interface LevelListener {
        fun onLevelSelected(level: Int)
    }

    override fun onCreateViewHolder(parent: RecyclerView, viewType: Int): RecyclerView.ViewHolder {
        val view: View = LayoutInflater.from(context).inflate(
            R.layout.row_venture_task_list_level_filter,
            parent,
            false,
        )
        return LevelViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, pos: Int) {
        val levelHolder = holder as? LevelViewHolder
        // An item that is not an Int binds as null. Clicking that row clears the selection.
        val level = items[pos] as? Int
        // Shows the level as e.g. "50+".
        levelHolder?.levelText?.text = "$level+"
        // The listener is rebuilt on every bind, so a recycled row reports the level it shows now.
        levelHolder?.itemView?.setOnClickListener(
            ClickHandler(KIND_LEVEL_FILTER_ITEM, this, level),
        )
        // Disabled, selected and other rows use different theme colors.
        val colorKey = when {
            !enabled -> "ItemCategoryIconDisableColor"
            level == selectedLevel -> "ItemCategoryIconActiveColor"
            else -> "ItemCategoryIconBaseColor"
        }
        levelHolder?.levelText?.setTextColor(
            ResourceUtil.ResourceHelper.getColor(context, colorKey),
        )
        levelHolder?.itemView?.isEnabled = enabled
    }

    /**
     * Item View.
     */
    inner class LevelViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val levelText: TextView = itemView.findViewById(R.id.txt_filter)
    }

    /**
     * Fixed at true, so rows always stay clickable.
     */
    val enabled: Boolean = true
}
