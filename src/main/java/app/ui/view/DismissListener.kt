package app.ui.view

import app.image.ScheduleCallback
import app.model.FreeCompanyReadState

/**
 * The fellowship list screen as its presenter sees it.
 */
interface DismissListener {
    fun showFellowships(fellowship: List<FreeCompanyReadState>)
    fun showContent(loaded: Boolean)
    fun onRefreshDone(success: Boolean)
    fun showError(code: Int, error: Throwable?)
    fun showApiError(error: Exception, retry: ScheduleCallback)
    fun onDismiss()
}
