package app.ui.view

import app.model4.ListEntry
import app.option.OptionFlag
import java.util.HashSet

interface ScheduleListView : PurchaseView {
    fun onSetLoading(isLoading: Boolean)
    /**
     * Requires the concrete java.util.HashSet; a plain Set or other Set type will not compile.
     */
    fun onShowFlags(flags: HashSet<OptionFlag>)
    fun onShowTitle(title: String, subtitle: String)
    fun onAddEntry(entry: ListEntry)
    fun onLoad()
    fun onShowDates(start: String, end: String)
    fun onRemoveEntry(entry: ListEntry)
    fun onShowCount(count: Int)
    fun onShowError(title: String, message: String)
}
