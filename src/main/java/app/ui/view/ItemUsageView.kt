/*
 * A single call delivers the usage items together with a schedule event and a reaction icon.
 */
package app.ui.view

import app.model.ScheduleSnapshot
import app.chat.stamp.ReactionIcon

interface ItemUsageView : PurchaseView {
    fun onShowUsage(usageItems: ArrayList<Any?>, event: ScheduleSnapshot.ScheduleEvent, icon: ReactionIcon)
}
