/*
 * Holds the views of one storage item row for a RecyclerView adapter: checkbox, lock icon, item
 * image with stack count, name, warning strip, separator and two storage icon and count pairs.
 * Lookups run once in the constructor in declaration order. The init blocks only confirm that
 * container views exist with the expected type, so a layout mismatch throws when the holder is
 * created.
 */
package app.chat.binding

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatCheckBox
import androidx.recyclerview.widget.RecyclerView

import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.quanefen.sight.common.ui.app.QUANEFENTextView
import com.square_enix.android_googleplay.ffxivcomapp_n.R

internal class StorageViewHolder(itemView: View):
    RecyclerView.ViewHolder(itemView){
    val itemRow: LinearLayout = itemView.findViewById(R.id.view_item_row)
    val checkBox: AppCompatCheckBox = itemView.findViewById(R.id.checkbox)
    val inventoryLockIcon: QUANEFENAppIcon = itemView.findViewById(R.id.icon_inventory_lock)

    init {
        // Looked up only to check that the view exists with the expected type
        val imageContainer: FrameLayout = itemView.findViewById(R.id.view_img)
    }

    val itemImage: ImageView = itemView.findViewById(R.id.img_item)

    init {
        val imageFrame: ImageView = itemView.findViewById(R.id.img_frame)
    }

    val stackText: TextView = itemView.findViewById(R.id.txt_stack)
    val itemNameText: TextView = itemView.findViewById(R.id.txt_item)
    val warningView: LinearLayout = itemView.findViewById(R.id.view_warning)
    val warningText: QUANEFENTextView = itemView.findViewById(R.id.txt_warning)
    val separatorLine: View = itemView.findViewById(R.id.separator_line)

    init {
        val storageDataLayout: LinearLayout = itemView.findViewById(R.id.storage_data)
    }

    /**
     * The pairs go by number: storageIcon1 belongs with countText1 and storageIcon2 with
     * countText2, and binding code has to keep that pairing when it fills them.
     */
    val storageIcon1: QUANEFENAppIcon = itemView.findViewById(R.id.icon_storage_1)
    val countText1: QUANEFENTextView = itemView.findViewById(R.id.txt_count_1)
    val storageIcon2: QUANEFENAppIcon = itemView.findViewById(R.id.icon_storage_2)
    val countText2: QUANEFENTextView = itemView.findViewById(R.id.txt_count_2)
}
