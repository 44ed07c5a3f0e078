/*
 * Holds the image, label, selected marker and divider of one icon choice row. All four ids are
 * resolved once in the constructor and must exist in the inflated layout.
 */
package app.chat.binding

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.square_enix.android_googleplay.ffxivcomapp_n.R

class IconViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val iconImage: ImageView = itemView.findViewById<ImageView>(R.id.img_icon)
    val iconText: TextView = itemView.findViewById<TextView>(R.id.txt_icon)
    val selectedIcon: QUANEFENAppIcon = itemView.findViewById<QUANEFENAppIcon>(R.id.icon_selected)
    val dividerView: View = itemView.findViewById(R.id.divider)
}
