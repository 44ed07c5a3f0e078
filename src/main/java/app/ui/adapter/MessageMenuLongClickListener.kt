package app.ui.adapter

import android.view.View
import app.chat.binding.MemberViewHolder
import app.ui2.ScheduleMessagePopupMenu

/**
 * Viewholder 를 길게 눌렀을 때 팝업 메뉴를 띄우는 리스너입니다.
 *
 * @param menu 팝업 메뉴
 * @param owner [ScheduleMemberListAdapter]
 * @param viewHolder Viewholder
 * @param item [ScheduleMemberAdapter.ScheduleMemberItem]
 */
internal class MessageMenuLongClickListener(
        val menu: ScheduleMessagePopupMenu,
        val owner: ScheduleMemberListAdapter,
        val viewHolder: MemberViewHolder,
        val item: ScheduleMemberAdapter.ScheduleMemberItem
) : View.OnLongClickListener {
    override fun onLongClick(v: View?): Boolean {
        // The listener is set again on each long press so it acts on this row's item.
        menu.setOnMenuItemClickListener(
                CharacterPopupMenuListener(owner, viewHolder, item)
        )
        menu.show()
        // Returning true consumes the press, so no normal click follows.
        return true
    }
}
