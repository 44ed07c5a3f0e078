/*
 * Holds the views of one chat message row, found once at construction from ids the layout must
 * provide. The class is open: CharacterMessageViewHolder extends it and adds no views, so both use
 * this same set. The properties fall into groups: row and message containers, the body (text,
 * stamp, quote and state icons), details with description and creation time, a reaction block with
 * a count plus both an image and an emoji text view, and a read marker line.
 */
package app.chat.binding

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.emoji2.widget.EmojiTextView
import androidx.recyclerview.widget.RecyclerView
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.square_enix.android_googleplay.ffxivcomapp_n.R

open class ChatMessageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    /**
     * Typed as plain View, so the root row may be any layout type.
     */
    val rowLayout : View = itemView.findViewById(R.id.layout_row)
    val messageLayout : LinearLayout = itemView.findViewById(R.id.layout_message)
    val characterNameText : TextView = itemView.findViewById(R.id.txt_character_name)
    val contentLayout2 : LinearLayout = itemView.findViewById(R.id.content_message)
    val quoteIcon2 : QUANEFENAppIcon = itemView.findViewById(R.id.icon_quote)
    val messageText2 : TextView = itemView.findViewById(R.id.txt_message)
    val stampImage2 : ImageView = itemView.findViewById(R.id.img_stamp)
    val muteIcon : QUANEFENAppIcon = itemView.findViewById(R.id.icon_mute)
    val deleteIcon2 : QUANEFENAppIcon = itemView.findViewById(R.id.icon_delete)
    val unknownIcon2 : QUANEFENAppIcon = itemView.findViewById(R.id.icon_unknown)
    val detailsLayout2 : LinearLayout = itemView.findViewById(R.id.details)
    val descriptionText2 : TextView = itemView.findViewById(R.id.txt_description)
    val createTimeText2 : TextView = itemView.findViewById(R.id.txt_create_time)
    val characterImage2 : ImageView = itemView.findViewById(R.id.img_character)
    val reactionView2 : RelativeLayout = itemView.findViewById(R.id.view_reaction)
    val reactionBadgeLayout2 : LinearLayout = itemView.findViewById(R.id.view_reaction_badge)
    val reactionCountText2 : TextView = itemView.findViewById(R.id.txt_reaction_count)
    val reactionIconLayout2 : FrameLayout = itemView.findViewById(R.id.view_reaction_icon)
    val reactionFfxviIcon2 : ImageView = itemView.findViewById(R.id.icon_reaction_ffxvi)
    /**
     * EmojiTextView from androidx.emoji2 renders emoji through EmojiCompat, so reaction emoji
     * display without relying on the device font.
     */
    val reactionEmojiText2 : EmojiTextView = itemView.findViewById(R.id.icon_reaction_emoji)
    val alreadyReadLine : LinearLayout = itemView.findViewById(R.id.line_room_already_read)

}
