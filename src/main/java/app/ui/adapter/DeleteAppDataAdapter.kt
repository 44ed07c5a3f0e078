/*
 * Fills rows of row_delete_app_data from the ReactionLabel entries held in the base
 * ItemListAdapter's items list, styling each row as either a delete row or a warning row.
 * onCreateViewHolder inflates the row, DeleteRowHolder looks up its five views once, and
 * onBindViewHolder chooses the style from the entry's code and puts the string resolved from the
 * entry's tag into whichever label is visible.
 */
package app.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.chat.stamp.ReactionLabel
import app.listeners.MiscUtils
import app.util.StringUtils
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.quanefen.sight.common.util.ResourceUtil.ResourceHelper
import com.square_enix.android_googleplay.ffxivcomapp_n.R

class DeleteAppDataAdapter(
    val context: Context
) : ItemListAdapter(MiscUtils.newEmptyList(context, "context")) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return DeleteRowHolder(LayoutInflater.from(context).inflate(R.layout.row_delete_app_data, parent, false))
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val holder = viewHolder as? DeleteRowHolder ?: return
        // A holder of another type or an entry that is not a ReactionLabel returns early, so a
        // recycled row keeps whatever its previous binding showed.
        val entry = items[position] as? ReactionLabel ?: return

        val code = entry.code
        val label = entry.tag

        holder.apply {
            // Each branch sets the visibility of every view because holders are reused; a code
            // other than "delete", "keep" or "warning" matches no branch and leaves the row
            // exactly as last bound.
            when (code) {
                "delete" -> {
                    deleteIcon.visibility = View.VISIBLE
                    warningIcon.visibility = View.GONE
                    deleteLabel.visibility = View.VISIBLE
                    deleteWarningLabel.visibility = View.GONE
                    deleteLabel.text = ResourceHelper.resolveString(context, label, null)
                    // Delete rows show a divider except when position equals
                    // StringUtils.lastIndex(items); warning rows never show one.
                    divider.visibility = if (position == StringUtils.lastIndex(items)) View.GONE else View.VISIBLE
                }
                "keep", "warning" -> {
                    deleteIcon.visibility = View.GONE
                    warningIcon.visibility = View.VISIBLE
                    deleteLabel.visibility = View.GONE
                    deleteWarningLabel.visibility = View.VISIBLE
                    divider.visibility = View.GONE
                    deleteWarningLabel.text = ResourceHelper.resolveString(context, label, null)
                }
            }
        }
    }

    inner class DeleteRowHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val deleteIcon: QUANEFENAppIcon = itemView.findViewById(R.id.icon_delete)
        val warningIcon: QUANEFENAppIcon = itemView.findViewById(R.id.icon_warning)
        val deleteLabel: TextView = itemView.findViewById(R.id.txt_label)
        val deleteWarningLabel: TextView = itemView.findViewById(R.id.txt_label_warning)
        val divider: View = itemView.findViewById(R.id.divider)
    }
}
