/*
 * Shows a response screen for a repeating schedule made of several dated slots. onCreate unpacks a
 * Snapshot from the launching intent into fields, then sets the title, period text, guide text and
 * button label from those fields, and lists the slots and the invited members. Attendance edits
 * from the slot list land in scheduleDetail's slots through onAttendanceChanged, and answers
 * returned from ScheduleResponseActivity are written back by the result callback. The footer
 * button hands either the per-slot answers or the whole series to ScheduleResponsePresenter, and
 * finish returns FINISH_PREV_ACTIVITY and UPDATE_PREV_ACTIVITY flags to the caller.
 */
package com.quanefen.sight.view

import app.ui.adapter.InvitedMemberAdapter
import app.ui.adapter.ScheduleAttendanceAdapter
import app.ui.adapter.ScheduleAttendanceAdapter.ScheduleListener
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quanefen.sight.common.ui.app.Footer
import com.quanefen.sight.common.ui.app.GroupSectionHeader
import com.quanefen.sight.common.util.ResourceUtil
import com.square_enix.android_googleplay.ffxivcomapp_n.R
import app.ui2.MessageDialog
import activity.tracker.GameDataCache
import app.ui.view.ScheduleResponseView
import app.model.ScheduleSnapshot.ParticipationInfo
import app.model.ScheduleSnapshot.RepeatSchedule
import app.model.ScheduleSnapshot.ScheduleSlot
import app.chat.Snapshot
import app.market.ScheduleResponsePresenter
import app.listeners.AddressBookBase
import app.listeners.CharacterPickHandler
import app.listeners.ScheduleGroupFilter
import app.listeners.ScheduleGroupListCallback
import app.listeners.MiscUtils.intentWithExtra
import app.listeners.MiscUtils.setLinearLayoutManager
import app.model4.StartupDownloadState
import util001.framework.init.BA
import app.home.CharacterListViewModel
import java.util.ArrayList
import java.util.Calendar
import java.util.Date

class ScheduleGroupResponseActivity : AddressBookBase(), ScheduleResponseView, ScheduleListener {
    /**
     * Assigned only near the end of onCreate; the footer listener reads it on click, which happens
     * after onCreate has returned.
     */
    private lateinit var dialogHelper: ScheduleResponsePresenter
    private var scheduleId = ""
    private var senderId = ""
    /**
     * Null selects the s028 create labels and title; non-null, with neither flag below set, makes
     * the button send per-slot answers instead of the whole series.
     */
    private var requestInfo: ParticipationInfo? = null
    private var scheduleName: String = ""
    var startTime: Date = Date()
    private var endTime: Date? = null
    var category: Int = 0
    private var detail: String = ""
    private var invitedMembers: List<String> = ArrayList()
    private var groupInfo: StartupDownloadState? = null
    /**
     * Along with timeChanged, switches the button label, the guide text and the title, and makes
     * the button resend the whole series.
     */
    private var changedToShare = false
    private var timeChanged = false
    private var independent = false
    private var archived = false
    private var scheduleDetail: RepeatSchedule? = null
    private var footer: Footer? = null
    private var attendanceAdapter: ScheduleAttendanceAdapter? = null
    private var invitedMembersList: RecyclerView? = null
    var invitedMembersAdapter: InvitedMemberAdapter? = null
    /**
     * Both flags stay false unless openScheduleDetail or onUpdate sets them, and finish passes
     * them back in the result intent.
     */
    private var finishPrevActivity = false
    private var updatePrevActivity = false
    private var selectedDefault = false

    private val viewModel: CharacterListViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // When the activity is already finishing after super.onCreate, all setup is skipped, so no
        // views are bound and dialogHelper is left unassigned.
        if (isFinishing) {
            return
        }

        // Without this extra every field keeps its default: empty strings, the current time as
        // start, a null end and no invited members.
        val data = intent.getParcelableExtra("INTENT_DATA") as Snapshot?
        if (data != null) {
            senderId = data.key ?: ""
            scheduleId = data.tag ?: ""
            requestInfo = data.state
            scheduleName = data.label ?: ""
            startTime = data.createdAt
            endTime = data.updatedAt
            category = data.rank.toInt()
            detail = data.source ?: ""
            invitedMembers = data.tags ?: ArrayList()
            scheduleDetail = data.kind
            groupInfo = data.origin
            changedToShare = data.enabled
            timeChanged = data.hidden
            independent = data.locked
            archived = data.archived ?: false
        }

        setContentView(R.layout.activity_schedule_group_response)

        findViewById<TextView>(R.id.txt_schedule_name).text = scheduleName

        val categoryView = findViewById<ImageView>(R.id.img_schedule_category)

        //予定のカテゴリーアイコンを取得
        val categoryFilter = ScheduleGroupFilter(this)
        // The first type accepted by the filter supplies the icon; if none matches or the type
        // list is null, the layout's image is left unchanged.
        val targetCategory = GameDataCache.instance.getTypes()?.firstOrNull {
            categoryFilter(it)
        }
        targetCategory?.let {
            categoryView.setImageResource(
                ResourceUtil.getAttrResourceId(
                    this,
                    it.icon,
                ),
            )
        }

        val calendar = Calendar.getInstance()
        val thisYear = calendar[Calendar.YEAR]
        calendar.time = startTime
        // Compares the start's year with the current year, so a schedule in any other year uses
        // the not_this_year format key.
        val resId = if (calendar[Calendar.YEAR] == thisYear) {
            "format_schedule_detail_period_date"
        } else {
            "format_schedule_detail_period_date_not_this_year"
        }

        val date =
            ResourceUtil.resolveTextWithDates(
                this,
                resId,
                null,
                listOf(startTime.time),
            )
        val startTimeString =
            ResourceUtil.resolveTextWithDates(
                this,
                "format_schedule_detail_period_time",
                null,
                listOf(startTime.time),
            )
        var endTimeString = ""
        val end = endTime
        // Equal start and end times leave the end text empty, so the period shows only the start
        // time.
        if (end == null || startTime.time != end.time) {
            endTimeString =
                ResourceUtil.resolveTextWithDates(
                    this,
                    "format_schedule_detail_period_time",
                    null,
                    listOf(end?.time),
                )
        }

        val periodString =
            ResourceUtil.resolveString(
                this,
                "format_schedule_detail_period",
                listOf(date, startTimeString, endTimeString),
            )
        findViewById<TextView>(R.id.txt_schedule_time).text = periodString

        val detailView = findViewById<View>(R.id.view_schedule_detail)
        val detailText = findViewById<TextView>(R.id.txt_schedule_detail)

        footer = findViewById(R.id.footer)

        // -1 means no guide, which hides the detail view below. The checks run in order and later
        // ones win: with requestInfo null and timeChanged true, the result is s018_button_change
        // with the entry_reset guide.
        var resetGuide = -1
        var buttonLabel = R.string.s014_button_answer
        if (requestInfo == null) {
            //招待画面・作成者
            buttonLabel = R.string.s028_button_create
            resetGuide = R.string.s028_guide_owner
        }

        if (changedToShare) {
            buttonLabel = R.string.s018_button_change
            resetGuide = R.string.s018_guide_share
        }

        if (timeChanged) {
            //予定変更
            resetGuide = R.string.s018_guide_entry_reset
            buttonLabel = R.string.s018_button_change
        }

        //ボタン設定
        footer?.setButtonLabel(buttonLabel)
        if (resetGuide != -1) {
            detailText.setText(resetGuide)
        } else {
            detailView.visibility = View.GONE
        }
        footer?.setButtonBackground(R.drawable.ripple_button_alert_20dp)
        // As the single answer screen sends: a plain answer updates each date's entry, a new or changed series is sent whole
        footer?.setButtonOnClickListener {
            // mapNotNull drops slots that have no answer, and also copies each slot's sid into its
            // answer before the list is sent.
            if (requestInfo != null && !changedToShare && !timeChanged) {
                dialogHelper.updateMembers(senderId, scheduleDetail?.schedules?.mapNotNull { s -> s.joinInfo?.also { it.sid = s.sid } })
            } else {
                dialogHelper.createSchedule(senderId, scheduleId, scheduleName, category, detail, invitedMembers, scheduleDetail, groupInfo, independent, archived)
            }
        }

        findViewById<RelativeLayout>(R.id.view_setting_all).setOnClickListener {
            // Opens the detail of the series' parent and finishes this screen.
            scheduleDetail?.let { openScheduleDetail(it.parentSid) }
        }

        //予定リストを並び替え
        scheduleDetail?.apply {
            // Sorting happens before the adapter is built, so the list shows slots in start order
            // and timeList[0] in openResponseForTime is the earliest slot.
            schedules?.sortWith { first, second ->
                compareValues(first.startTime, second.startTime)
            }
        }

        val attendanceList = findViewById<RecyclerView>(R.id.schedule_attendance_list)
        //レイアウトマネージャー作成
        attendanceList.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        //アダプター作成
        attendanceAdapter = ScheduleAttendanceAdapter(
            this,
            scheduleDetail?.schedules ?: ArrayList(),
            this,
        )

        attendanceList.adapter = attendanceAdapter
        attendanceList.isFocusable = false

        //招待者一覧
        val viewInviteMembers = findViewById<LinearLayout>(R.id.view_invited_members)
        // The adapter and header are built only when there are invited members, so
        // invitedMembersAdapter stays null otherwise.
        val flag = invitedMembers.isNotEmpty()
        viewInviteMembers.visibility = if (flag) View.VISIBLE else View.GONE

        if (flag) {
            invitedMembersList = findViewById(R.id.recycler_invited_members)
            invitedMembersList?.let {
                setLinearLayoutManager(LinearLayoutManager.VERTICAL, it)
            }
            invitedMembersAdapter =
                InvitedMemberAdapter(this, CharacterPickHandler())
            invitedMembersList?.adapter = invitedMembersAdapter

            //ヘッダー
            val header = findViewById<GroupSectionHeader>(R.id.header_invited_members)
            header.setText(getString(R.string.s028_header_group))
            header.setCount(invitedMembers.size)
        }

        // Same precedence as the button: timeChanged first, then changedToShare, then whether
        // requestInfo is null.
        val titleId = if (timeChanged) {
            R.string.s018_title
        } else {
            if (changedToShare) {
                R.string.s018_title_change_to_group
            } else {
                //招待画面
                if (requestInfo == null) R.string.s028_title else R.string.s014_title_request
            }
        }

        setTitleRes(titleId)

        // The answer screen hands back the answer for the date it was opened for (the first date when opened for the group)
        registerResultCallback { result ->
            val answer = result.getParcelableExtra<Snapshot>("RESULT_DATA") ?: return@registerResultCallback
            // Matches by start time in milliseconds; an answer whose time matches no slot is
            // dropped. The whole list is then redrawn.
            scheduleDetail?.schedules?.firstOrNull { it.startTime == answer.createdAt.time }?.joinInfo = answer.state
            attendanceAdapter?.notifyDataSetChanged()
        }

        dialogHelper = ScheduleResponsePresenter(this, this)

        viewModel
            .characters
            .observe(
                this,
                Observer(ScheduleGroupListCallback(this)),
            )

        // Loads the characters for the invited member ids; the observer is registered just before
        // this call.
        viewModel.loadEntries(invitedMembers, null, null)
    }

    /**
     * Finishing with finishPrevActivity set makes the caller receive that flag through the result
     * built in finish.
     */
    override fun openScheduleDetail(sid: String?) {
        val intent = Intent(this, ScheduleDetailActivity::class.java)
        intent.putExtra("SID", sid)
        startActivity(intent)
        finishPrevActivity = true
        finish()
        overrideBackTransition(R.anim.slide_from_right)
    }

    /**
     * Only shows the close dialog named Schedule_Reaction_Ng_Close; nothing is sent again here.
     */
    override fun onRetry() {
        MessageDialog(
            this,
            GameDataCache.instance.findDialogByName("Schedule_Reaction_Ng_Close"),
            null,
        ).show()
    }

    override fun setLoading(loading: Boolean) = setLoadingOverlayVisible(loading)

    override fun hideLoading() = setLoadingOverlayVisible(false)

    /**
     * Runs after a successful send. The caller is told to finish too only when the series was
     * shared or its time changed, while the update flag is set on every call.
     */
    override fun onUpdate() {
        finishPrevActivity = changedToShare || timeChanged
        updatePrevActivity = true
        finish()
        overrideTransition(R.anim.hold, R.anim.slide_to_right)
    }

    override fun onItemClicked(slot: ScheduleSlot) {
        openResponseForTime(slot.startTime, false)
    }

    /**
     * Updates only the first slot whose start time equals the clicked slot's. Example: attendance
     * 1 on a slot with no answer creates ParticipationInfo("", 1, "").
     */
    override fun onAttendanceChanged(slot: ScheduleSlot, attendance: Int) {
        val slots = scheduleDetail?.schedules ?: return
        if (slots.isEmpty()) {
            return
        }

        for (schedule in slots) {
            if (schedule.startTime == slot.startTime) {
                // a new date has no answer yet
                if (schedule.joinInfo == null) schedule.joinInfo = ParticipationInfo("", attendance, "")
                schedule.joinInfo.join = attendance
                break
            }
        }
    }

    /**
     * Each finish path, including back, returns RESULT_OK with both flags, which default to false.
     */
    override fun finish() {
        val intent = intentWithExtra(BA.iA, "ScheduleGroupResponseActivity")
        intent.putExtra("FINISH_PREV_ACTIVITY", finishPrevActivity)
        intent.putExtra("UPDATE_PREV_ACTIVITY", updatePrevActivity)
        setResult(RESULT_OK, intent)
        super.finish()
    }

    companion object {
        const val ZERO_CODE = 0
    }

    /**
     * Builds the Snapshot from the series fields and requestInfo, then launches the answer screen
     * through activityResultLauncher so its result reaches the callback registered in onCreate.
     */
    fun openResponseForTime(timestamp: Long, fromGroup: Boolean) {
        selectedDefault = fromGroup

        val data = Snapshot()
        data.label = scheduleName
        data.rank = category
        data.source = detail
        data.state = requestInfo
        data.pinned = true

        //fromGroup の場合は先頭の時間帯、それ以外は開始時刻が一致する時間帯を使う
        val timeList = scheduleDetail?.schedules
        var schedule: ScheduleSlot? = null
        if (!timeList.isNullOrEmpty()) {
            schedule = if (fromGroup) {
                timeList[0]
            } else {
                timeList.firstOrNull { it.startTime == timestamp }
            }
        }
        // When a slot is found, its own times and answer replace the series values; a slot with no
        // answer passes a null state. When none is found, the Snapshot keeps its own default
        // times.
        if (schedule != null) {
            data.createdAt = Date(schedule.startTime)
            data.updatedAt = Date(schedule.endTime)
            data.state = schedule.joinInfo
        }

        val intent = Intent(this, ScheduleResponseActivity::class.java)
        intent.putExtra("INTENT_DATA", data)
        activityResultLauncher.launch(intent)
        overrideBackTransition(R.anim.slide_from_right)
    }
}
