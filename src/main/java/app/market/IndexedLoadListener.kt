/*
 * Reloads history for the stored index and name when the schedule callback is reset or dismissed;
 * a refresh does nothing.
 */
package app.market

import app.image.ScheduleCallback

class IndexedLoadListener(private val source: ItemMarketHistoryPresenter,
                          private val index: Int, private val name: String
) : ScheduleCallback {

    override fun onReset() {
        source.loadHistory(index, name)
    }

    override fun onRefresh() {
        // No action needed for refresh
    }

    override fun onDismiss() {
        source.loadHistory(index, name)
    }
}
