/*
 * Holds the text view and read marker line of a system message row. Both are looked up once at
 * construction and must exist in the layout.
 */
package app.chat.binding

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.square_enix.android_googleplay.ffxivcomapp_n.R

class SystemMessageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val systemMessageText: TextView = itemView.findViewById(R.id.txt_system_message)
    val alreadyReadLine: LinearLayout = itemView.findViewById(R.id.line_room_already_read)
}
