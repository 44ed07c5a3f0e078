/*
 * Each kind of reported content (schedule comment, chat message, group room, group message, group
 * post) gets a success and failure callback pair. All of them drive the view of the
 * ReportSubmitter they are given. Every success callback ignores the response and calls onReady,
 * and every failure callback only turns the loading overlay off. The pairs differ only in name, so
 * a behaviour change must be repeated in all five.
 */
package app.presenter

import app.market.ReportSubmitter

/*
 * Results of the report requests sent from the report confirmation screen: a sent report shows
 * the screen's done message, and the end of a request, sent or not, hides the loading view.
 */

class ScheduleCommentReportSuccess(private val submitter: ReportSubmitter) : (Any?) -> Unit {
    /**
     * The response body is discarded and the loading overlay is not changed here; only onReady
     * runs.
     */
    override fun invoke(response: Any?) = submitter.view.onReady()
}

class ScheduleCommentReportFailure(private val submitter: ReportSubmitter) : () -> Unit {
    /**
     * The failure callback takes no exception, so the view cannot tell which error ended the
     * request.
     */
    override fun invoke() = submitter.view.setLoadingOverlayVisible(false)
}

class ChatMessageReportSuccess(private val submitter: ReportSubmitter) : (Any?) -> Unit {
    override fun invoke(response: Any?) = submitter.view.onReady()
}

class ChatMessageReportFailure(private val submitter: ReportSubmitter) : () -> Unit {
    override fun invoke() = submitter.view.setLoadingOverlayVisible(false)
}

class ChatGroupRoomReportSuccess(private val submitter: ReportSubmitter) : (Any?) -> Unit {
    override fun invoke(response: Any?) = submitter.view.onReady()
}

class ChatGroupRoomReportFailure(private val submitter: ReportSubmitter) : () -> Unit {
    override fun invoke() = submitter.view.setLoadingOverlayVisible(false)
}

class ChatGroupMessageReportSuccess(private val submitter: ReportSubmitter) : (Any?) -> Unit {
    override fun invoke(response: Any?) = submitter.view.onReady()
}

class ChatGroupMessageReportFailure(private val submitter: ReportSubmitter) : () -> Unit {
    override fun invoke() = submitter.view.setLoadingOverlayVisible(false)
}

class ChatGroupPostReportSuccess(private val submitter: ReportSubmitter) : (Any?) -> Unit {
    override fun invoke(response: Any?) = submitter.view.onReady()
}

class ChatGroupPostReportFailure(private val submitter: ReportSubmitter) : () -> Unit {
    /**
     * As with the other four failures, nothing is shown to the user here beyond hiding the
     * overlay.
     */
    override fun invoke() = submitter.view.setLoadingOverlayVisible(false)
}
