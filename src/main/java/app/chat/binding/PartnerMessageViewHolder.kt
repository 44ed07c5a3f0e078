/*
 * Caches the views of one chat partner's message row. Each view is resolved once in the
 * constructor, so the bound layout must contain every id. The class is open and is extended by
 * PartnerMessageEntryViewHolder, which adds no views. Besides the body, details and reaction views
 * that ChatMessageViewHolder also has, it keeps a read icon, two read lines, and separate
 * character and partner images. It has no name text or mute icon.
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

open class PartnerMessageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val rowLayout: View = itemView.findViewById(R.id.layout_row)
    val messageLayout: LinearLayout = itemView.findViewById(R.id.layout_message)
    val quoteIcon: QUANEFENAppIcon = itemView.findViewById(R.id.icon_quote)
    val contentLayout: LinearLayout = itemView.findViewById(R.id.content_message)
    val messageText: TextView = itemView.findViewById(R.id.txt_message)
    val stampImage: ImageView = itemView.findViewById(R.id.img_stamp)
    val deleteIcon: QUANEFENAppIcon = itemView.findViewById(R.id.icon_delete)
    val unknownIcon: QUANEFENAppIcon = itemView.findViewById(R.id.icon_unknown)
    val detailsLayout: LinearLayout = itemView.findViewById(R.id.details)
    val descriptionText: TextView = itemView.findViewById(R.id.txt_description)
    val createTimeText: TextView = itemView.findViewById(R.id.txt_create_time)
    val alreadyReadIcon: QUANEFENAppIcon = itemView.findViewById(R.id.icon_already_read)
    val characterImage: ImageView = itemView.findViewById(R.id.img_character)
    /**
     * line_already_read is a different id from line_room_already_read below, so the two read lines
     * are separate views.
     */
    val lineAlreadyReadLayout: RelativeLayout = itemView.findViewById(R.id.line_already_read)
    /**
     * Resolved from its own id, apart from characterImage, so the row holds two separate portrait
     * views.
     */
    val partnerImage: ImageView = itemView.findViewById(R.id.img_partner)
    val reactionView: RelativeLayout = itemView.findViewById(R.id.view_reaction)
    val reactionBadgeLayout: LinearLayout = itemView.findViewById(R.id.view_reaction_badge)
    val reactionCountText: TextView = itemView.findViewById(R.id.txt_reaction_count)
    val reactionIconLayout: FrameLayout = itemView.findViewById(R.id.view_reaction_icon)
    val reactionFfxviIcon: ImageView = itemView.findViewById(R.id.icon_reaction_ffxvi)
    val reactionEmojiText: EmojiTextView = itemView.findViewById(R.id.icon_reaction_emoji)
    val roomAlreadyReadLine: LinearLayout = itemView.findViewById(R.id.line_room_already_read)
}
