/*
 * Holds the child views of one schedule row for a RecyclerView adapter, looked up once at
 * construction. Property initializers and init blocks run interleaved in declaration order. The
 * helper methods switch visibility inside two slots: the entry area (icon, text or image) and the
 * right edge (join-status counters or navigation icon). Because holders are recycled, whatever
 * these methods show or hide stays that way until a later bind sets it again.
 */
package app.chat.binding

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.square_enix.android_googleplay.ffxivcomapp_n.R

internal class ScheduleViewHolder(itemView: View):
    RecyclerView.ViewHolder(itemView){
    val startTimeText: TextView = itemView.findViewById(R.id.txt_start_time)
    val alarmIcon: QUANEFENAppIcon = itemView.findViewById(R.id.icon_schedule_alarm)

    init {
        // Looked up only to check that the view exists with the expected type
        val alertView: RelativeLayout = itemView.findViewById(R.id.view_alert)
    }

    val alertIcon: QUANEFENAppIcon = itemView.findViewById(R.id.icon_alert)
    val scheduleView: RelativeLayout = itemView.findViewById(R.id.view_schedule)

    init {
        // This is the same existence check as above: a missing id or another view type throws
        // during construction.
        val baseView: RelativeLayout = itemView.findViewById(R.id.view_base)
    }

    val categoryImage: ImageView = itemView.findViewById(R.id.img_category)
    val leaderImage: ImageView = itemView.findViewById(R.id.icon_leader)
    val titleText: TextView = itemView.findViewById(R.id.txt_title)
    val timeIcon: QUANEFENAppIcon = itemView.findViewById(R.id.icon_time)
    val timeText: TextView = itemView.findViewById(R.id.txt_time)
    val entryView: RelativeLayout = itemView.findViewById(R.id.view_entry)
    val entryIcon: QUANEFENAppIcon = itemView.findViewById(R.id.icon_entry)
    val entryText: TextView = itemView.findViewById(R.id.txt_entry)
    val entryImage: ImageView = itemView.findViewById(R.id.img_entry)
    val joinStatusLayout: LinearLayout = itemView.findViewById(R.id.icons_join_status)
    val closedIcon: QUANEFENAppIcon = itemView.findViewById(R.id.icon_closed)

    init {
        val acceptedIcon: QUANEFENAppIcon = itemView.findViewById(R.id.icon_accepted)
    }

    val acceptedText: TextView = itemView.findViewById(R.id.txt_accepted)
    val declinedIcon: QUANEFENAppIcon = itemView.findViewById(R.id.icon_declined)
    val declinedText: TextView = itemView.findViewById(R.id.txt_declined)

    init {
        val unansweredIcon: QUANEFENAppIcon = itemView.findViewById(R.id.icon_unanswered)
    }

    val unansweredText: TextView = itemView.findViewById(R.id.txt_unanswered)
    val navigationIcon: QUANEFENAppIcon = itemView.findViewById(R.id.icon_navigation)
    val repeatIcon: QUANEFENAppIcon = itemView.findViewById(R.id.icon_repeat)

    /**
     * Passes the Int on to the icon's setText, drops any background drawable so only that content
     * shows, and makes the icon visible. entryText and entryImage are left untouched.
     */
    fun setEntryIconText(text: Int){
        entryIcon.setText(text)
        entryIcon.background = null
        entryIcon.visibility = View.VISIBLE
    }

    /**
     * The Int is a string resource id for TextView.setText. The image is set GONE rather than
     * INVISIBLE, so the text takes over its layout space in the entry slot.
     */
    fun showEntryText(text: Int){
        entryText.setText(text)
        entryText.visibility = View.VISIBLE
        entryImage.visibility = View.GONE
    }

    /**
     * This is a one-way switch: nothing here brings joinStatusLayout back. A recycled row that
     * showed navigation keeps the counters hidden unless binding resets both views.
     */
    fun showNavigation(){
        joinStatusLayout.visibility = View.GONE
        navigationIcon.visibility = View.VISIBLE
    }
}
