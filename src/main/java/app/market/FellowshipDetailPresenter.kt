/*
 * Drives a fellowship screen with three pages: the profile (page 0), the board posts (page 1) and
 * the members (page 2). Each load method reads a stored timestamp for its section and sends a
 * request through the shared launcher. The progress hook and the error handler both fall back to
 * the copy stored by FellowshipQuery, and the error path also opens an error dialog. The success
 * callbacks compare the server's updatedAt with the stored one: if it is not newer they reload the
 * local copy, otherwise they write the response to the database inside a transaction and show the
 * server data. fellowshipId must be set before any load call, since every query and request is
 * keyed by it.
 */
package app.market

import app.chat.serial.SightDatabaseHelper
import app.database.BbsSaveTask
import app.database.FellowshipMembersWriter
import app.database.FellowshipQuery
import app.database.FellowshipWriter
import app.model.EmoteMessage
import app.model.FreeCompanyMember
import app.model.FreeCompanyProfile
import app.provider.BaseApiProvider
import app.provider.FellowshipMembersRequest
import app.provider.GetFellowshipBbsCoroutine
import app.provider.GetFellowshipDetailRequestData
import app.provider.SingletonHolder
import app.sqlcipher.ProtoUtil
import app.ui.view.FellowshipView
import com.quanefen.sight.SightApplication
import com.quanefen.sight.dto.response.FellowshipBbsResponse
import com.quanefen.sight.dto.response.FellowshipDetailResponse
import com.quanefen.sight.dto.response.FellowshipMembersResponse
import net.sqlcipher.database.SQLiteDatabase

class FellowshipDetailPresenter(val fellowshipDetailView: FellowshipView) {
    val view: FellowshipView get() = fellowshipDetailView

    /**
     * Board posts last shown; replaced by the stored copy in loadBbs or by the server list in
     * BbsUpdateCallback.
     */
    var bbs: List<EmoteMessage> = emptyList()

    // Stays true until the board tab has been requested once.
    var bbsLoaded: Boolean = true
    /**
     * Index of the selected tab: 1 is the board and 2 the members, and any other value is stored
     * without loading anything.
     */
    var currentTab: Int = 0
    /**
     * Null until a profile is found, and set back to null when a local reload finds none.
     */
    var fellowship: FreeCompanyProfile? = null
    /**
     * Key for every timestamp, query and request; it is empty until the caller assigns it.
     */
    var fellowshipId: String = ""
    var members: List<FreeCompanyMember> = emptyList()

    // Stays true until the members tab has been requested once.
    var membersLoaded: Boolean = true

    /**
     * Fetches a tab's data only on its first visit and afterwards shows the cached list. Example:
     * the first selectTab(2) clears membersLoaded and calls loadMembers, and a second selectTab(2)
     * shows members directly with no request.
     */
    fun selectTab(tabIndex: Int) {
        when (tabIndex) {
            1 -> {
                if (!bbsLoaded) {
                    fellowshipDetailView.showBbsList(bbs)
                } else {
                    // The flag is cleared before the load starts, so a repeat tap reaches the
                    // first branch and shows the cached list instead of sending a second request.
                    bbsLoaded = false
                    loadBbs()
                }
                currentTab = tabIndex
            }
            2 -> {
                if (!membersLoaded) {
                    fellowshipDetailView.showMemberList(members)
                } else {
                    membersLoaded = false
                    loadMembers()
                }
                currentTab = tabIndex
            }
            else -> currentTab = tabIndex
        }
    }

    /**
     * The stored detail_updated_at goes into the request and also into DetailUpdateCallback, which
     * uses it to decide whether the server reply is newer.
     */
    fun loadDetail() {
        val updatedAt = FellowshipQuery.loadTimestamp(fellowshipId, "detail_updated_at")
        val requestData = GetFellowshipDetailRequestData(
            fellowshipId = fellowshipId,
            updatedAt = updatedAt
        )
        val success = DetailUpdateCallback(updatedAt, this)
        // On failure the stored profile is still shown, or the blank page 0 if none is stored,
        // before the error dialog opens with a callback built from this presenter and the
        // exception.
        val error = { e: Exception ->
            val localDetail = FellowshipQuery.loadDetail(fellowshipId)
            fellowship = localDetail
            if (localDetail == null) {
                fellowshipDetailView.updatePage(0, "Fellow_Details_Blank")
            } else {
                fellowshipDetailView.showDetail(localDetail)
            }
            fellowshipDetailView.showErrorDialog(e, FellowshipDetailErrorCallback(this, e))
        }
        // Passed as the progress hook: it records the read time under detail_reading_at, then
        // shows whatever profile is stored locally.
        val progress = {
            FellowshipQuery.saveTimestamp(System.currentTimeMillis(), fellowshipId, "detail_reading_at")
            val localDetail = FellowshipQuery.loadDetail(fellowshipId)
            fellowship = localDetail
            if (localDetail == null) {
                fellowshipDetailView.updatePage(0, "Fellow_Details_Blank")
            } else {
                fellowshipDetailView.showDetail(localDetail)
            }
        }
        // Uses the same launcher and argument layout as loadMembers and loadBbs; only the request,
        // the callbacks and the page differ.
        SingletonHolder.getInstance().launchRequest(BaseApiProvider.ApiRequestData({ requestData(it) }, null, success, error, progress, true, false, null))
    }

    /**
     * Uses the same stored-timestamp scheme as loadDetail, keyed by member_updated_at. An empty
     * local list shows blank page 2 rather than an empty list.
     */
    fun loadMembers() {
        val updatedAt = FellowshipQuery.loadTimestamp(fellowshipId, "member_updated_at")
        val requestData = FellowshipMembersRequest(
            fellowshipId = fellowshipId,
            updatedAt = updatedAt
        )
        val success = MembersUpdateCallback(updatedAt, this)
        // Falls back to the stored members, then opens an error dialog that carries
        // FellowshipMembersErrorCallback.
        val error = { e: Exception ->
            val localMembers = FellowshipQuery.loadMembers(fellowshipId)
            members = localMembers
            if (localMembers.isEmpty()) {
                fellowshipDetailView.updatePage(2, "Fellow_Details_Blank")
            } else {
                fellowshipDetailView.showMemberList(members)
            }
            fellowshipDetailView.showErrorDialog(e, FellowshipMembersErrorCallback(this, e))
        }
        // Unlike the progress hook in loadDetail, this one saves no read time.
        val progress = {
            val localMembers = FellowshipQuery.loadMembers(fellowshipId)
            members = localMembers
            if (localMembers.isEmpty()) {
                fellowshipDetailView.updatePage(2, "Fellow_Details_Blank")
            } else {
                fellowshipDetailView.showMemberList(members)
            }
        }
        SingletonHolder.getInstance().launchRequest(BaseApiProvider.ApiRequestData({ requestData(it) }, null, success, error, progress, true, false, null))
    }

    /**
     * Keyed by bbs_updated_at, and the blank page uses Fellow_Bbs_Blank instead of the details
     * placeholder.
     */
    fun loadBbs() {
        val updatedAt = FellowshipQuery.loadTimestamp(fellowshipId, "bbs_updated_at")
        val requestData = GetFellowshipBbsCoroutine(
            fellowshipId = fellowshipId,
            updatedAt = updatedAt
        )
        val success = BbsUpdateCallback(updatedAt, this)
        val error = { e: Exception ->
            val localBbs = FellowshipQuery.loadBbs(fellowshipId)
            bbs = localBbs
            if (localBbs.isEmpty()) {
                fellowshipDetailView.updatePage(1, "Fellow_Bbs_Blank")
            } else {
                fellowshipDetailView.showBbsList(bbs)
            }
            fellowshipDetailView.showErrorDialog(e, FellowshipBbsErrorCallback(this, e))
        }
        // Shows the stored posts without recording a read time.
        val progress = {
            val localBbs = FellowshipQuery.loadBbs(fellowshipId)
            bbs = localBbs
            if (localBbs.isEmpty()) {
                fellowshipDetailView.updatePage(1, "Fellow_Bbs_Blank")
            } else {
                fellowshipDetailView.showBbsList(bbs)
            }
        }
        SingletonHolder.getInstance().launchRequest(BaseApiProvider.ApiRequestData({ requestData(it) }, null, success, error, progress, true, false, null))
    }

    companion object {
        /**
         * Success handler for loadBbs. A null response or a null bbs list is ignored, so the
         * screen stays as the progress hook left it. Example: with a stored time of 500, a
         * response updatedAt of 500 reloads the local posts, while 600 saves the response through
         * BbsSaveTask and then shows response.bbs.
         */
        private class BbsUpdateCallback(
            private val previousUpdatedAt: Long,
            private val presenter: FellowshipDetailPresenter
        ) : (FellowshipBbsResponse?) -> Unit {
            override fun invoke(response: FellowshipBbsResponse?) {
                if (response == null) return
                val messages = response.bbs ?: return
                val updatedAt = response.updatedAt
                if (updatedAt <= previousUpdatedAt) {
                    presenter.bbs = FellowshipQuery.loadBbs(presenter.fellowshipId)
                    presenter.fellowshipDetailView.showBbsList(presenter.bbs)
                } else {
                    // Newer data from the server is stored locally before it is shown
                    val fellowshipId = presenter.fellowshipId
                    val applicationContext = SightApplication.instance.applicationContext
                    val saveTask = BbsSaveTask(response, fellowshipId)
                    val helper = SightDatabaseHelper.getInstance(applicationContext, "app.db")
                    var result: Any? = null
                    if (helper != null) {
                        val database: SQLiteDatabase = ProtoUtil.openDatabase(helper, helper.password, "PRAGMA main.locking_mode = NORMAL")
                        try {
                            result = saveTask.execute(database)
                            database.setTransactionSuccessful()
                        } finally {
                            database.endTransaction()
                        }
                    }
                    result as Boolean
                    // The list shown comes from the response, not from a reload of the rows just
                    // saved.
                    presenter.bbs = messages
                    presenter.fellowshipDetailView.showBbsList(presenter.bbs)
                }
            }
        }

        /**
         * Success handler for loadDetail. The local named updatedAt holds response.fellowship and
         * serves only to return early when it is null. The time check compares response.updatedAt
         * with the value read before the request.
         */
        private class DetailUpdateCallback(
            private val previousUpdatedAt: Long,
            private val presenter: FellowshipDetailPresenter
        ) : (FellowshipDetailResponse?) -> Unit {
            override fun invoke(response: FellowshipDetailResponse?) {
                if (response == null) return
                val updatedAt = response.fellowship ?: return
                val item = if (response.updatedAt <= previousUpdatedAt) {
                    FellowshipQuery.loadDetail(presenter.fellowshipId)
                } else {
                    // Newer data from the server is stored locally before it is shown
                    val applicationContext = SightApplication.instance.applicationContext
                    // FellowshipWriter takes the whole response, with no fellowshipId argument,
                    // unlike the board and member writers.
                    val writer = FellowshipWriter(response)
                    val helper = SightDatabaseHelper.getInstance(applicationContext, "app.db")
                    var result: Any? = null
                    if (helper != null) {
                        val database: SQLiteDatabase = ProtoUtil.openDatabase(helper, helper.password, "PRAGMA main.locking_mode = NORMAL")
                        try {
                            result = writer.execute(database)
                            database.setTransactionSuccessful()
                        } finally {
                            database.endTransaction()
                        }
                    }
                    result as Boolean
                    response.fellowship
                }
                // fellowship is assigned even when the local reload returns null, but the view is
                // updated only for a non-null profile.
                presenter.fellowship = item
                presenter.fellowshipDetailView.showDetail(item ?: return)
            }
        }

        /**
         * Success handler for loadMembers. It follows the same compare-then-save-then-show flow as
         * BbsUpdateCallback and writes through FellowshipMembersWriter keyed by the presenter's
         * fellowshipId.
         */
        private class MembersUpdateCallback(
            private val previousUpdatedAt: Long,
            private val presenter: FellowshipDetailPresenter
        ) : (FellowshipMembersResponse?) -> Unit {
            override fun invoke(response: FellowshipMembersResponse?) {
                if (response == null) return
                val messages = response.members ?: return
                val updatedAt = response.updatedAt
                if (updatedAt <= previousUpdatedAt) {
                    presenter.members = FellowshipQuery.loadMembers(presenter.fellowshipId)
                    presenter.fellowshipDetailView.showMemberList(presenter.members)
                } else {
                    // Newer data from the server is stored locally before it is shown
                    val fellowshipId = presenter.fellowshipId
                    val applicationContext = SightApplication.instance.applicationContext
                    val writer = FellowshipMembersWriter(response, fellowshipId)
                    val helper = SightDatabaseHelper.getInstance(applicationContext, "app.db")
                    var result: Any? = null
                    if (helper != null) {
                        val database: SQLiteDatabase = ProtoUtil.openDatabase(helper, helper.password, "PRAGMA main.locking_mode = NORMAL")
                        try {
                            result = writer.execute(database)
                            database.setTransactionSuccessful()
                        } finally {
                            database.endTransaction()
                        }
                    }
                    result as Boolean
                    // Shows the server's member list directly once the write returns.
                    presenter.members = messages
                    presenter.fellowshipDetailView.showMemberList(presenter.members)
                }
            }
        }
    }
}
