/*
 * Holds the child views of one member row for a RecyclerView adapter, looked up once in the
 * constructor in declaration order. A layout that lacks one of these ids, or holds another view
 * type there, fails when the holder is created rather than later during binding.
 */
package app.chat.binding

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.square_enix.android_googleplay.ffxivcomapp_n.R

internal class MemberViewHolder(itemView: View):
    RecyclerView.ViewHolder(itemView){

    init {
        // Looked up only to check that the view exists with the expected type
        val memberView: RelativeLayout = itemView.findViewById(R.id.view_member)
    }

    val memberImage: ImageView = itemView.findViewById(R.id.img_member)
    val memberNameText: TextView = itemView.findViewById(R.id.txt_member)
    val worldText: TextView = itemView.findViewById(R.id.txt_world)
    val homeWorldText: TextView = itemView.findViewById(R.id.icon_home_world)
    val jobImage: ImageView = itemView.findViewById(R.id.img_job)
    val blockView: RelativeLayout = itemView.findViewById(R.id.view_block)
    val muteIcon: QUANEFENAppIcon = itemView.findViewById(R.id.icon_mute)
    val unmuteText: TextView = itemView.findViewById(R.id.txt_unmute)
    val commentView: RelativeLayout = itemView.findViewById(R.id.view_comment)
    val commentText: TextView = itemView.findViewById(R.id.txt_comment)
    val leaderText: TextView = itemView.findViewById(R.id.icon_leader)
    val statusIcon: QUANEFENAppIcon = itemView.findViewById(R.id.icon_status)
    val dividerView: View = itemView.findViewById(R.id.divider)

    /**
     * Sets the alpha of the picture, the name and both world labels only. Job, leader, status,
     * block and comment views keep their own alpha, so passing 0.5f dims just the identity part of
     * the row.
     */
    fun setContentAlpha(alpha: Float){
        memberImage.alpha = alpha
        memberNameText.alpha = alpha
        worldText.alpha = alpha
        homeWorldText.alpha = alpha
    }
}
