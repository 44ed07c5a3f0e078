/*
 * Long-click handler that picks its action by functionIndex and casts view to match. With 0, view
 * is a FellowshipMenu that is shown. With 1, it builds a copy-name menu for a recruiting fragment.
 * Any other value shows a schedule fragment's popup.
 */
package app.ui.adapter

import android.view.View
import android.widget.PopupMenu
import app.ui.FellowshipRecruitingFragment
import app.ui.ScheduleDetailFragment
import app.ui2.FellowshipMenu
import com.square_enix.android_googleplay.ffxivcomapp_n.R

internal class ViewLongClickListener(
    private val view:Any,
    private val functionIndex: Int
) : View.OnLongClickListener {
    /**
     * Indices 0 and 1 return false, leaving the long click unconsumed; other values return true.
     */
    override fun onLongClick(v: View): Boolean {
        when(functionIndex)
        {
            0 -> {
                (view as FellowshipMenu).show()
                return false
            }
            1 -> {
                // recruitment is force-unwrapped, so it must be set before a long click with index
                // 1.
                val fr = view as FellowshipRecruitingFragment
                val menu = FellowshipMenu(fr.context,v)
                menu.bindCopyEntry(
                    FellowshipMenu.CopyEntry(R.string.command_common_copy_name, fr.recruitment!!.leaderCharacterName)
                )
                menu.show()
                return false
            }
            else -> {
                (view as ScheduleDetailFragment).popupMenu?.let<PopupMenu,Unit>{popup ->
                    popup.show()
                }?:return true
                return true
            }
        }
    }
}
