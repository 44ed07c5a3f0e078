/*
 * Handles long presses in three ways, chosen by kind. For KIND_FILTER it marks the pressed kind as
 * selected, redraws the filter row and tells the adapter's listener. For KIND_EMOTE, and for any
 * other kind, it opens a FellowshipMenu with a copy entry. target and payload are cast without
 * checks, so they must match the kind, or the cast throws.
 */
package app.ui.adapter

import android.view.View
import app.model.EmoteMessage
import app.model.FreeCompanyProfile
import app.model2.TaggedId
import app.ui.FellowshipDetailFragment
import app.ui2.FellowshipMenu
import com.square_enix.android_googleplay.ffxivcomapp_n.R
import java.io.Serializable

class CopyLongClickListener(
    val target: Any,
    val payload: Serializable,
    val kind: Int
) : View.OnLongClickListener {

    /**
     * Only the filter branch returns true and consumes the long press. Both menu branches return
     * false, so the event is not reported as consumed.
     */
    override fun onLongClick(v: View): Boolean = when (kind) {
        KIND_FILTER -> {
            (target as KindFilterAdapter).also { adapter ->
                adapter.selectedKind = payload as TaggedId
                // Every row must rebind so its color reflects the new selectedKind before the
                // listener reacts.
                adapter.notifyDataSetChanged()
                adapter.listener.onKindLongClick(payload)
            }
            true
        }
        KIND_EMOTE -> {
            val adapter = target as FellowshipBbsAdapter
            val message = payload as EmoteMessage
            FellowshipMenu(adapter.context, v).also { menu ->
                menu.bindCopyEntry(
                    FellowshipMenu.CopyEntry(R.string.command_common_copy_name, message.name)
                )
                menu.show()
            }
            false
        }
        else -> {
            // Any kind other than 0 or 1 ends here, so target must be a FellowshipDetailFragment
            // and payload a FreeCompanyProfile.
            val fragment = target as FellowshipDetailFragment
            val profile = payload as FreeCompanyProfile
            FellowshipMenu(fragment.context, v).also { menu ->
                menu.bindCopyEntry(
                    FellowshipMenu.CopyEntry(R.string.command_common_copy_text, profile.topic)
                )
                menu.show()
            }
            false
        }
    }

    companion object {
        const val KIND_EMOTE = 0
        const val KIND_FILTER = 1
    }
}
