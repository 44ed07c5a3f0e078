/*
 * Re-syncs a partner message row's description and stamp views with its content layout for the
 * message's type. Each handled type calls refreshBlockedState first and only then reads the
 * content layout's visibility. Other types are left untouched.
 */
package app.character

import android.view.View
import app.chat.MessageType
import app.chat.binding.PartnerMessageViewHolder
import com.square_enix.android_googleplay.ffxivcomapp_n.R

class StatusVisibilityAction(private val holder: ChatMessageViewHolder) : () -> Unit {
    override fun invoke() {
        val binding: PartnerMessageViewHolder = holder.binding
        when (MessageType.fromString(holder.message.type)) {
            MessageType.RemoteImage -> {
                holder.refreshBlockedState()
                // 8 is View.GONE, so a VISIBLE or INVISIBLE (4) layout counts as shown and hides
                // the description. Only a gone layout brings the description back.
                val containerVisible = 8 != binding.contentLayout.visibility
                binding.descriptionText.apply {
                    if (containerVisible) {
                        visibility = View.GONE
                    } else {
                        visibility = View.VISIBLE
                    }
                }
            }
            MessageType.RaidImage -> {
                holder.refreshBlockedState()
                // This case tests for View.VISIBLE (0) instead, so an INVISIBLE layout counts as
                // hidden. In that case the stamp is gone and the description is shown.
                val containerVisible = 0 == binding.contentLayout.visibility
                binding.stampImage.apply {
                    if (containerVisible) {
                        visibility = View.VISIBLE
                    } else {
                        visibility = View.GONE
                    }
                }
                binding.descriptionText.apply {
                    if (containerVisible) {
                        visibility = View.GONE
                    } else {
                        visibility = View.VISIBLE
                    }
                }
            }
            MessageType.Hidden -> {
                holder.refreshBlockedState()
                val containerVisible = 8 != binding.contentLayout.visibility
                binding.descriptionText.apply {
                    if (containerVisible) {
                        visibility = View.GONE
                    } else {
                        visibility = View.VISIBLE
                        // The muted text is set only when the description becomes visible;
                        // otherwise its text is left as it was.
                        setText(R.string.chat_info_muted)
                    }
                }
            }
            else -> {
                // no-op
            }
        }
    }
}
