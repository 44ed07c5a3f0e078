/*
 * Caches the child views of one character list row so an adapter can bind them without repeated
 * lookups. Every lookup runs once in the constructor, so the inflated layout must contain each id.
 * If an id is missing, the Kotlin null check on a non-null property throws a NullPointerException
 * during construction. Two helpers each apply one value across a fixed group of these views: an
 * alpha to the portrait and text views, and a visibility to four relation icons.
 */
package app.chat.binding

import android.view.View
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.quanefen.sight.common.ui.app.StrokeTextView
import com.square_enix.android_googleplay.ffxivcomapp_n.R

class CharacterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val layout: ConstraintLayout = itemView.findViewById(R.id.view_character)
    /**
     * selectorView and checkBox are exposed for the adapter to set directly; neither helper below
     * touches them.
     */
    val selectorView: RelativeLayout = itemView.findViewById(R.id.view_selector)
    val checkBox: CheckBox = itemView.findViewById(R.id.checkbox)
    val memberBaseIcon: QUANEFENAppIcon = itemView.findViewById(R.id.icon_already_member_base)
    val memberIndicatorIcon: QUANEFENAppIcon = itemView.findViewById(R.id.icon_already_member_indicator)
    val statusIcon: QUANEFENAppIcon = itemView.findViewById(R.id.icon_status)
    val roleIcon: StrokeTextView = itemView.findViewById(R.id.icon_role)
    val characterImage: ImageView = itemView.findViewById(R.id.img_character)
    val characterNameText: TextView = itemView.findViewById(R.id.txt_character_name)
    val worldNameText: TextView = itemView.findViewById(R.id.txt_world_name)
    val homeWorldText: TextView = itemView.findViewById(R.id.icon_home_world)
    val leaderText: TextView = itemView.findViewById(R.id.icon_leader)
    val friendIcon: QUANEFENAppIcon = itemView.findViewById(R.id.icon_friend)
    val fcIcon: QUANEFENAppIcon = itemView.findViewById(R.id.icon_fc)
    val lsIcon: QUANEFENAppIcon = itemView.findViewById(R.id.icon_ls)
    val favoriteIcon: QUANEFENAppIcon = itemView.findViewById(R.id.icon_favorite)
    val onlineStatusView: FrameLayout = itemView.findViewById(R.id.view_online_status)
    private val icon: QUANEFENAppIcon = itemView.findViewById(R.id.icon_already_read)
    val dividerView: View = itemView.findViewById(R.id.divider)

    /**
     * コンテンツアルファ設定
     *
     * @param alpha アルファ値
     */
    fun setContentAlpha(alpha: Float) {
        // Only the portrait and the three text views fade. The selector, check box and every icon
        // keep their current alpha. For example, 0.5f dims the character details while the
        // selection state stays at full opacity.
        characterImage.setAlpha(alpha)
        characterNameText.setAlpha(alpha)
        worldNameText.setAlpha(alpha)
        homeWorldText.setAlpha(alpha)
    }

    /**
     * アイコン可視性設定
     *
     * @param visibility 可視性
     */
    fun setIconVisibility(visibility: Int) {
        // Expects View.VISIBLE, View.INVISIBLE or View.GONE. Only friendIcon, fcIcon, lsIcon and
        // favoriteIcon change; status, role and member icons stay as they were.
        friendIcon.setVisibility(visibility)
        fcIcon.setVisibility(visibility)
        lsIcon.setVisibility(visibility)
        favoriteIcon.setVisibility(visibility)
    }
}
