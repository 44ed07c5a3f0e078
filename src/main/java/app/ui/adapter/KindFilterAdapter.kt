/*
 * Shows TaggedId kinds as font icons in a RecyclerView, coloring each icon from the shared enabled
 * and selectedKind fields. A tap goes to ClickActionListener with code 23. A long press goes to
 * CopyLongClickListener, which sets selectedKind, calls notifyDataSetChanged and then
 * onKindLongClick. Callers that change enabled or selectedKind directly must refresh the adapter
 * themselves, because both fields are read only during binding.
 */
package app.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.model2.TaggedId
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.quanefen.sight.common.util.ResourceUtil
import com.square_enix.android_googleplay.ffxivcomapp_n.R
import unnamed.ClickActionListener

class KindFilterAdapter(
    val context: Context,
    val listener: KindFilterListener
) : BaseItemAdapter(ArrayList<TaggedId>()) {
    var selectedKind: TaggedId? = null
    var enabled = true

    inner class KindViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val icon: QUANEFENAppIcon = itemView.findViewById(R.id.icon_filter)
    }

    override fun onCreateViewHolder(parent: RecyclerView, viewType: Int): RecyclerView.ViewHolder {
        val v = LayoutInflater.from(context).inflate(R.layout.row_item_list_kind_filter, parent, false)
        return KindViewHolder(v)
    }

    override fun onBindViewHolder(h: RecyclerView.ViewHolder, position: Int) {
        val holder = h as? KindViewHolder
        // A non-TaggedId entry or a foreign holder binds nothing and leaves the recycled row as it
        // was.
        val item = items[position] as? TaggedId ?: return
        if (holder == null) return
        // The string resource is looked up by the kind's icon name (SightFontIcon), so FOO resolves ICON_FOO.
        val iconTextResId = ResourceUtil.ResourceHelper.getResourceId("string", "ICON_" + item.value)
        holder.icon.setText(iconTextResId)
        // Disabled wins over selection. With enabled false, the selected kind also gets the
        // disable color. The selection match uses TaggedId equality.
        val res = when {
            !enabled -> "ItemCategoryIconDisableColor"
            item == selectedKind -> "ItemCategoryIconActiveColor"
            else -> "ItemCategoryIconBaseColor"
        }
        val color = ResourceUtil.ResourceHelper.getColor(context, res)
        holder.icon.setTextColor(color)
        holder.itemView.setOnClickListener(ClickActionListener(23, this, item))
        holder.itemView.setOnLongClickListener(
            CopyLongClickListener(this, item, CopyLongClickListener.KIND_FILTER)
        )
        // A disabled item view does not fire its click or long-click listeners, so the listeners
        // set above stay inert until enabled is true again.
        holder.itemView.isEnabled = enabled
    }

    interface KindFilterListener {
        fun onKindClick(item: TaggedId)
        fun onKindLongClick(item: TaggedId)
    }
}
