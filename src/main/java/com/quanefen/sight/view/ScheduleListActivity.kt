package com.quanefen.sight.view

import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import app.image.ScheduleCallback
import app.listeners.ScheduleNextPageCallback
import app.market.SchedulePresenter
import app.model.ScheduleAnswerSummary.ScheduleDetail
import app.model4.ScheduleGrouper
import app.ui.ScheduleListFragment
import app.ui.adapter.ScheduleListAdapter
import app.ui.view.ScheduleListView
import calendarview.CalendarDay
import com.square_enix.android_googleplay.ffxivcomapp_n.R

/**
 * The schedule list: hosts ScheduleListFragment and fills it from SchedulePresenter. With a "RID"
 * extra it lists that chat room's schedules only. A row opens ScheduleDetailActivity, the add
 * button ScheduleSettingsActivity.
 */
class ScheduleListActivity : SightBaseActivity(), ScheduleListView, ScheduleListAdapter.ScheduleListener {
    var schedulePresenter: SchedulePresenter? = null
    // Notice dialogs waiting to be shown, by group; closing one group's dialog shows the next group.
    val pendingDialogs = LinkedHashMap<Int, LinkedHashMap<Int, app.ui2.MessageDialog>>()
    var listFragment: ScheduleListFragment? = null
    var roomId: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (isFinishing) return
        setContentView(R.layout.activity_schedule_list)
        setTitleRes(R.string.s001_title)
        roomId = intent.getStringExtra("RID")

        val fragment = ScheduleListFragment()
        fragment.adapterListener = this
        fragment.slideEndCallback = ScheduleNextPageCallback(this)
        supportFragmentManager.beginTransaction().replace(R.id.view_schedule_list, fragment).commitNow()
        listFragment = fragment

        findViewById<android.view.View>(R.id.btn_add_schedule).setOnClickListener { openEditSettings() }
        schedulePresenter = SchedulePresenter(this, this, roomId)
    }

    override fun onResume() {
        super.onResume()
        schedulePresenter?.refreshSchedules()
    }

    fun openEditSettings() {
        val intent = Intent(this, ScheduleSettingsActivity::class.java)
        roomId?.let { intent.putExtra("RID", it) }
        startActivity(intent)
    }

    /** A schedule push or reminder arrived while the list is shown: load it again. */
    fun handlePushMessage(map: Map<String, String>) {
        schedulePresenter?.refreshSchedules()
    }

    override fun onScheduleClick(schedule: ScheduleDetail) {
        val intent = Intent(this, ScheduleDetailActivity::class.java)
        intent.putExtra("SID", schedule.sid)
        startActivity(intent)
    }

    override fun setRefreshState(state: Int) {}

    override fun onAuthError(e: Throwable) {
        showErrorDialog(e)
    }

    override fun setLoadingMore(loading: Boolean) {}

    override fun setListEnabled(enabled: Boolean) {
        listFragment?.listView?.isEnabled = enabled
    }

    override fun showError(e: Throwable, retry: ScheduleCallback) {
        showErrorDialog(e, retry)
    }

    override fun showSchedules(grouper: ScheduleGrouper) {
        val fragment = listFragment ?: return
        fragment.groups = grouper.groups
        fragment.dataReady = true
        fragment.updateList()
    }

    override fun hideLoading() = dismissBlockingDialog()

    override fun disableLoadMore() {}

    override fun showDaySchedules(grouper: ScheduleGrouper) {}

    override fun markScheduleDates(dates: HashSet<CalendarDay>) {}

    override fun notifyScheduleChanged(sid: String, title: String) {
        Toast.makeText(this, title, Toast.LENGTH_SHORT).show()
    }

    override fun notifyScheduleRemoved(sid: String, title: String) {
        Toast.makeText(this, title, Toast.LENGTH_SHORT).show()
    }

    override fun notifyScheduleCanceled(sid: String, title: String) {
        Toast.makeText(this, title, Toast.LENGTH_SHORT).show()
    }

    companion object {
        const val DEFAULT_FLAG7 = 7
    }
}
