/*
 * Shows one schedule's name, category icon and time period, and lets the user choose attendance, a
 * job and a comment, then submit an answer, a new entry or a change. onCreate copies a Snapshot
 * parcel from the intent into fields. The flags fromGroupResponse, changedToShare and timeChanged,
 * and whether originalResponse is present, then decide the footer label, the guide text, the title
 * and which radio button starts checked. Job picks go through onJobClick, and together with
 * comment edits they feed updateButtonState, which compares the current input with
 * originalResponse. submitResponse hands the answer back to the caller, sends it to the presenter
 * as an update, or creates a schedule. The onUpdate and openScheduleDetail callbacks then close
 * the screen through the overridden finish.
 */
package com.quanefen.sight.view

import app.ui.adapter.InvitedMemberAdapter
import app.ui.adapter.JobListAdapter
import app.ui.adapter.ScheduleComparator
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import app.chat.stamp.ReactionIcon
import app.chat.Snapshot
import com.quanefen.sight.common.ui.app.ExpandableGridView
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.quanefen.sight.common.ui.app.Footer
import com.quanefen.sight.common.ui.app.GroupSectionHeader
import com.quanefen.sight.common.ui.app.TextInput
import com.quanefen.sight.common.util.ResourceUtil
import com.square_enix.android_googleplay.ffxivcomapp_n.R
import app.home.CharacterListViewModel
import app.listeners.ActionClickListener2
import app.listeners.AddressBookBase
import app.listeners.CharacterCallback
import app.listeners.MiscUtils
import app.listeners.MultiActionClickListener
import app.listeners.MultiActionClickListener3
import app.listeners.ScheduleListCallback
import app.listeners.ScheduleIdMatcher
import app.listeners.ScheduleMatchFilter
import app.listeners.ScheduleResponseOptionListener
import app.listeners.ScheduleResponseTextWatcher
import app.listeners.ViewClickDispatcher
import app.market.ComparatorWrapper
import app.market.ScheduleResponsePresenter
import app.model.ScheduleSnapshot
import app.model2.JobInfo
import app.model4.StartupDownloadState
import activity.tracker.GameDataCache
import util001.framework.init.ResourceKeys
import app.ui.view.ScheduleResponseView
import java.util.Calendar
import java.util.Collections
import java.util.Date

class ScheduleResponseActivity : AddressBookBase(), ScheduleResponseView, JobListAdapter.JobSelectListener {

    companion object {
        /**
         * Zero is the value that checks the unanswered radio button, so an activity with no
         * earlier answer starts as unanswered.
         */
        const val DEFAULT_ATTENDANCE = 0
    }

    /**
     * Pointer position at ACTION_DOWN, kept so dispatchTouchEvent can measure how far the touch
     * moved before ACTION_UP.
     */
    var touchDownX = 0f
    var touchDownY = 0f
    /**
     * Both flags are returned to the caller by finish as FINISH_PREV_ACTIVITY and
     * UPDATE_PREV_ACTIVITY. They stay false unless openScheduleDetail or onUpdate sets them.
     */
    var finishPrevActivity = false
    var updatePrevActivity = false

    // 基盤レイアウトviews
    var footer: Footer? = null

    // Presenter/ViewModel
    var presenter: ScheduleResponsePresenter? = null
    val viewModel: CharacterListViewModel by viewModels()

    // 編集モード固定項目
    var category = 0
    /**
     * Defaults to the current instant and is replaced by the parcel's createdAt. endTime stays
     * null unless the parcel supplies it.
     */
    var startTime: Date = Date()
    var endTime: Date? = null
    var pendingResponse: ScheduleSnapshot.RepeatSchedule? = null
    var recurrence: StartupDownloadState? = null
    var originalResponse: ScheduleSnapshot.ParticipationInfo? = null

    // 入力項目
    var attendance: Int = DEFAULT_ATTENDANCE
    var commentInput: TextInput? = null
    var jobGrid: ExpandableGridView? = null
    var jobAdapter: JobListAdapter? = null
    var invitedList: RecyclerView? = null
    var invitedAdapter: InvitedMemberAdapter? = null

    // データ項目
    var selectedJob: JobInfo? = null
    var ownerId = ""
    var comment = ""
    var scheduleName = ""
    var detail = ""
    var changedToShare = false
    var timeChanged = false
    var sendNotification = false
    var reminderEnabled = false
    var fromGroupResponse = false
    var invitedMembers: List<String> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // If the activity is already finishing after the base onCreate, none of the views or
        // listeners below are set up.
        if (isFinishing) return

        // インテントからデータ取得
        val intent = getIntent()
        val bundledData: Snapshot? = intent.getParcelableExtra("INTENT_DATA")
        if (bundledData != null) {
            ownerId = bundledData.key ?: ""
            comment = bundledData.tag ?: ""
            originalResponse = bundledData.state
            scheduleName = bundledData.label ?: ""
            startTime = bundledData.createdAt
            endTime = bundledData.updatedAt
            // The parcel's rank is narrowed to an Int and later passed as the category to
            // createSchedule.
            category = bundledData.rank.toInt()
            detail = bundledData.source ?: ""
            invitedMembers = bundledData.tags ?: mutableListOf()
            pendingResponse = bundledData.kind
            fromGroupResponse = bundledData.pinned
            recurrence = bundledData.origin
            changedToShare = bundledData.enabled
            timeChanged = bundledData.hidden
            // Notification defaults to on when the parcel leaves locked null, while the reminder
            // defaults to off when archived is null.
            sendNotification = bundledData.locked ?: true
            reminderEnabled = bundledData.archived ?: false
        }

        // コンテントビュー設定
        setContentView(R.layout.activity_schedule_response)

        // スケジュール名
        val txtScheduleName: TextView = findViewById(R.id.txt_schedule_name)
        txtScheduleName.setText(scheduleName)

        // スケジュールカテゴリアイコン
        val imgCategory: ImageView = findViewById(R.id.img_schedule_category)
        val gameData: GameDataCache = GameDataCache.instance
        val scheduleTypes = gameData.getTypes()
        // When getTypes returns null or no type matches, the category image keeps whatever the
        // layout set.
        val scheduleType = scheduleTypes?.firstOrNull(ScheduleIdMatcher(this))
        if (scheduleType != null) {
            imgCategory.setImageResource(ResourceUtil.getAttrResourceId(this, scheduleType.icon))
        }

        // スケジュール期間
        val txtScheduleTime: TextView = findViewById(R.id.txt_schedule_time)
        val now = Calendar.getInstance()
        val currentYear = now.get(Calendar.YEAR)
        val cal = Calendar.getInstance()
        cal.setTime(startTime)
        val scheduleYear = cal.get(Calendar.YEAR)
        // The year is left out of the date only when the start falls in the current calendar year.
        // A start in another year uses the "not_this_year" format.
        val start_format = if (scheduleYear == currentYear) "format_schedule_detail_period_date" else "format_schedule_detail_period_date_not_this_year"
        val start_date = ResourceUtil.resolveTextWithDates(this, start_format, null, listOf(startTime.time))
        val start_time = ResourceUtil.resolveTextWithDates(this, "format_schedule_detail_period_time", null, listOf(startTime.time))
        var end_time = ""
        // When start and end are the same instant, the end part of the period text is left as an
        // empty string.
        if (startTime.time != endTime?.time) {
            val end_format = "format_schedule_detail_period_time"
            end_time = ResourceUtil.resolveTextWithDates(this, end_format, null, listOf(endTime?.time))
        }
        val time_format = "format_schedule_detail_period"
        // The period text is built from the start date, start time and end time, in that order,
        // filled into one format string.
        val time_text = ResourceUtil.resolveString(this, time_format, listOf(start_date, start_time, end_time))
        txtScheduleTime.setText(time_text)

        // スケジュール詳細
        val viewScheduleDetail: View = findViewById(R.id.view_schedule_detail)
        val txtScheduleDetail: TextView = findViewById(R.id.txt_schedule_detail)
        footer = findViewById(R.id.footer)
        footer?.setButtonLabel(R.string.s014_button_answer)
        footer?.setButtonBackground(R.drawable.ripple_button_alert_20dp)

        // スケジュール詳細を非表示に
        viewScheduleDetail.setVisibility(View.GONE)

        // These checks run in order, and a later match overwrites the label and guide text. With
        // timeChanged and changedToShare both set, the entry-reset guide and change label win.
        // Only the group case swaps the button background.
        if (fromGroupResponse) {
            footer?.setButtonLabel(R.string.common_button_done)
            footer?.setButtonBackground(R.drawable.ripple_button_primary_20dp)
        }
        if (originalResponse == null) {
            footer?.setButtonLabel(R.string.s028_button_create)
            txtScheduleDetail.setText(R.string.s028_guide_owner)
            viewScheduleDetail.setVisibility(View.VISIBLE)
        }
        if (changedToShare) {
            footer?.setButtonLabel(R.string.s018_button_change)
            txtScheduleDetail.setText(R.string.s018_guide_share)
            viewScheduleDetail.setVisibility(View.VISIBLE)
        }
        if (timeChanged) {
            footer?.setButtonLabel(R.string.s018_button_change)
            txtScheduleDetail.setText(R.string.s018_guide_entry_reset)
            viewScheduleDetail.setVisibility(View.VISIBLE)
        }
        footer?.setButtonOnClickListener(ActionClickListener2(this, 4))

        // コメント入力
        commentInput = findViewById(R.id.txt_input_comment)
        commentInput?.setHint(R.string.s014_header_comment)
        // The comment's maximum length is not fixed here. It is looked up by name from the game
        // data cache.
        val maxlen_message = gameData.getIdByName("SCHEDULE_MAXLENGTH_MESSAGE")
        commentInput?.setMaxLength(maxlen_message)
        commentInput?.setOnTextChangedListener(ScheduleResponseTextWatcher(this))
        originalResponse?.let { commentInput?.setText(it.comment) }

        // メッセージ/参加区分
        val viewAccept: LinearLayout = findViewById(R.id.view_accept)
        val viewDecline: LinearLayout = findViewById(R.id.view_decline)
        val viewUnanswered: LinearLayout = findViewById(R.id.view_unanswered)
        viewAccept.findViewById<TextView>(R.id.txt_attendance).setText(R.string.schedule_entry_present)
        viewDecline.findViewById<TextView>(R.id.txt_attendance).setText(R.string.schedule_entry_absent)
        viewUnanswered.findViewById<TextView>(R.id.txt_attendance).setText(R.string.schedule_entry_no_answer)
        val radioAccept: RadioButton = viewAccept.findViewById(R.id.btn_radio)
        val radioDecline: RadioButton = viewDecline.findViewById(R.id.btn_radio)
        val radioUnanswered: RadioButton = viewUnanswered.findViewById(R.id.btn_radio)

        viewAccept.setOnClickListener(MultiActionClickListener3(radioAccept, radioDecline, radioUnanswered, this, 0))
        viewDecline.setOnClickListener(MultiActionClickListener(radioAccept, radioDecline, radioUnanswered, this, 1))
        viewUnanswered.setOnClickListener(ScheduleResponseOptionListener(radioAccept, radioDecline, radioUnanswered, this))

        // 既回答/再回答チェック
        if (!timeChanged && !changedToShare && originalResponse != null) {
            // A stored join of 3 and a null join are both shown as unanswered (0). For example,
            // join 2 gives attendance 2, and only the decline radio is checked.
            attendance = if (originalResponse!!.join == 3) 0 else (originalResponse!!.join ?: 0)
            radioAccept.setChecked(attendance == 1)
            radioDecline.setChecked(attendance == 2)
            radioUnanswered.setChecked(attendance == 0)
        } else {
            // When the time changed or the schedule moved to sharing, an earlier answer is
            // ignored, and attendance stays at its default, so unanswered is checked.
            radioUnanswered.setChecked(attendance == 0)
        }

        // ジョブ選択グリッド
        jobGrid = findViewById(R.id.grid_job)
        jobAdapter = JobListAdapter(this, jobGrid, this)
        jobGrid?.setAdapter(jobAdapter)
        jobGrid?.setExpanded(true)

        // ジョブ選択
        val selectorJob: LinearLayout = findViewById(R.id.selector_job)
        selectorJob.setOnClickListener(ViewClickDispatcher(this, 5))

        // デフォルトジョブ(マッチャのジョブ)
        val jobs = gameData.getScheduleList() ?: emptyList()
        // The first job accepted by the filter is pre-selected through onJobClick, which also
        // hides the grid and updates the button state.
        val defaultJob = jobs.firstOrNull(ScheduleMatchFilter(this))
        if (defaultJob != null) {
            onJobClick(defaultJob)
        }

        // ジョブグリッド
        jobAdapter?.let { adapter ->
            // ソート
            val jobComparator = ScheduleComparator
            val comparator = jobComparator
            // This sorts the list returned by getScheduleList in place. Cells are placed by
            // scheduleY and scheduleX, so the order only decides which job find() returns when two
            // jobs share a cell.
            Collections.sort(jobs, comparator)
            var columns = 0
            var rows = 0
            for (job in jobs) {
                // Grid size is the largest zero-based position plus one, so a largest scheduleX
                // of 4 gives 5 columns. A job with a null scheduleX or scheduleY throws here.
                val column = job.scheduleX!! + 1
                if (column > columns) columns = column
                val row = job.scheduleY!! + 1
                if (row > rows) rows = row
            }
            // The column count is set on the grid before the cells are filled, so the flat item
            // list below wraps into rows of exactly that width.
            adapter.gridView?.setNumColumns(columns)
            // Cells are filled row by row, and every empty position gets a blank JobInfo
            // placeholder to keep later jobs in place. For example, 5 columns and 2 rows always
            // give 10 items.
            adapter.items = ArrayList()
            for (row in 0 until rows) {
                for (column in 0 until columns) {
                    // Each cell searches the whole list, so the cost grows with rows times columns
                    // times jobs.
                    val job = jobs.find { it.scheduleY == row && it.scheduleX == column }
                    if (job != null) {
                        adapter.items.add(job)
                    } else {
                        // 配置なし
                        adapter.items.add(JobInfo())
                    }
                }
            }
            adapter.notifyDataSetChanged()
        }

        // 共有メンバー
        val viewInvitedMembers: LinearLayout = findViewById(R.id.view_invited_members)
        // The member section is hidden outright when nobody is invited, and its list and adapter
        // are then never created.
        val hasInvitedMembers = invitedMembers.isNotEmpty()
        viewInvitedMembers.setVisibility(if (hasInvitedMembers) View.VISIBLE else View.GONE)
        if (hasInvitedMembers) {
            invitedList = findViewById(R.id.recycler_invited_members)
            invitedList?.let { MiscUtils.setLinearLayoutManager(1, it) }
            invitedAdapter = InvitedMemberAdapter(this, CharacterCallback())
            invitedList?.setAdapter(invitedAdapter)
            val headerInvitedMembers: GroupSectionHeader = findViewById(R.id.header_invited_members)
            headerInvitedMembers.setText(getString(R.string.s028_header_group))
            headerInvitedMembers.setCount(invitedMembers.size)
        }

        // 更新ボタン状態/画面タイトル
        updateButtonState()
        // The title follows the same precedence as the footer: time change first, then change to
        // sharing, then a new entry, and finally the earlier answer. A null join sets no title.
        if (timeChanged) {
            setTitleRes(R.string.s018_title)
        } else if (changedToShare) {
            setTitleRes(R.string.s018_title_change_to_group)
        } else if (originalResponse == null) {
            setTitleRes(R.string.s028_title)
        } else {
            originalResponse?.let {
                when (it.join) {
                    0, 3 -> setTitleRes(R.string.s014_title_request)
                    1 -> setTitleRes(R.string.s014_title_present)
                    2 -> setTitleRes(R.string.s014_title_absent)
                }
            }
        }

        // Presenter/ViewModel
        presenter = ScheduleResponsePresenter(this, this)
        // The observer is registered before loadEntries is called, so results for the invited
        // member ids reach ScheduleListCallback.
        viewModel.characters.observe(this, Observer(ScheduleListCallback(this)))
        viewModel.loadEntries(invitedMembers, null, null)
    }

    /**
     * There are three paths. In group mode the answer is returned to the caller. With a non-empty
     * comment and no time or share change, only the participation is updated, using comment (taken
     * from the parcel's tag) as the sid. Every other case builds a new schedule slot and creates
     * the schedule.
     */
    fun submitResponse() {
        if (fromGroupResponse) {
            val data = buildResponseData()
            val retIntent = Intent()
            val snapshot = Snapshot()
            snapshot.createdAt = startTime
            snapshot.state = data
            retIntent.putExtra("RESULT_DATA", snapshot)
            this.setResult(Activity.RESULT_OK, retIntent)
            // Calling super.finish skips the overridden finish, so the RESULT_DATA intent set
            // above is not replaced by the flag intent.
            super.finish()
        } else if (comment.isNotEmpty() && !changedToShare && !timeChanged) {
            // 変更時
            val data = buildResponseData()
            data.sid = comment
            presenter?.updateMembers(ownerId, listOf(data))
        } else {
            // 新規作成/再回答/イベントの方針変更時
            val schedule = ScheduleSnapshot.ScheduleSlot(comment, startTime.time, endTime?.time, buildResponseData())
            // If pendingResponse is null, no slot list is attached and createSchedule receives
            // null for it.
            pendingResponse?.schedules = listOf(schedule)
            presenter?.createSchedule(ownerId, comment, scheduleName, category, detail, invitedMembers, pendingResponse, recurrence, sendNotification, reminderEnabled)
        }
    }

    // 画面入力->消息応答変換
    fun buildResponseData(): ScheduleSnapshot.ParticipationInfo {
        // With no job selected the role key is an empty string. The comment is read live from the
        // input field, not from the comment field.
        return ScheduleSnapshot.ParticipationInfo(if (selectedJob != null) selectedJob!!.key else "", attendance, commentInput?.text)
    }

    // 更新ボタン状態
    fun updateButtonState() {
        // The footer is disabled only when everything matches the earlier answer: join is not
        // null, attendance equals join (with 3 read as 0), the job is unselected or equals the
        // stored role, and the text equals the stored comment. For example, join 3, comment "a",
        // attendance 0, no job and text "a" leave it disabled. In group, share or time-change mode
        // the button is never touched here.
        if (!fromGroupResponse && !changedToShare && !timeChanged) originalResponse?.let { response ->
            footer?.setButtonEnabled(
                !(response.join != null && attendance == (if (response.join == 3) 0 else response.join)
                        && (selectedJob == null || selectedJob!!.key == response.role)
                        && commentInput?.text == response.comment))
        }
    }

    override fun openScheduleDetail(sid: String?) {
        // スケジュール詳細画面に遷移
        val intent = Intent(this, ScheduleDetailActivity::class.java)
        intent.putExtra("SID", sid)
        startActivity(intent)
        // The flag is set before finish runs, so the result intent tells the caller to close its
        // own screen as well.
        finishPrevActivity = true
        finish()
        overrideTransition(R.anim.slide_from_right, R.anim.hold)
    }

    override fun setLoading(loading: Boolean) = setLoadingOverlayVisible(loading)

    override fun hideLoading() = setLoadingOverlayVisible(false)

    override fun onUpdate() {
        // [グループ→サークル] or [日時変更]
        finishPrevActivity = changedToShare || timeChanged
        updatePrevActivity = true
        finish()
        overrideTransition(R.anim.hold, R.anim.slide_to_right)
    }

    override fun onJobClick(job: JobInfo) {
        // 選択セルを選択ジョブ表示枠に表示
        selectedJob = job
        val selectorJob: LinearLayout = findViewById(R.id.selector_job)
        val imgJob: ImageView = selectorJob.findViewById(R.id.img_job)
        imgJob.setImageResource(ResourceUtil.getAttrResourceId(this, job.iconName))
        val txtJob: TextView = selectorJob.findViewById(R.id.txt_job)
        // A job with id 0 is shown with the "unspecified" label instead of its name.
        txtJob.text = if (job.id == 0) getString(R.string.schedule_job_unspecified) else job.name

        // ジョブ選択グリッドを非表示に
        jobGrid?.setVisibility(View.GONE)

        val iconDisplay: QUANEFENAppIcon = findViewById(R.id.icon_display_job)
        // Changing the job can make the answer differ from the original, so the footer state is
        // recomputed.
        updateButtonState()
    }

    // ========================================
    // タッチイベント
    // ----------------------------------------
    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        // Down events only record the position. Every event is still passed on to the normal
        // dispatch.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchDownX = event.getX()
            touchDownY = event.getY()
            return super.dispatchTouchEvent(event)
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            val x = event.getX()
            val y = event.getY()
            val diffX = Math.abs(x - touchDownX)
            val diffY = Math.abs(y - touchDownY)
            // A release within 10 pixels of the press on both axes counts as a tap, and lets the
            // comment input drop its focus. Larger movements, such as scrolling, leave the focus
            // unchanged.
            if (diffX < 10.0f && diffY < 10.0f) {
                // タップが移動なし
                commentInput?.clearFocusOutside(event)
            }
        }
        return super.dispatchTouchEvent(event)
    }

    override fun finish() {
        // Every close through this method returns RESULT_OK, tagged with this activity's name,
        // together with the two navigation flags.
        val intent: Intent = MiscUtils.intentWithExtra(ResourceKeys.EXTRA_KEY, "ScheduleResponseActivity")
        intent.putExtra("FINISH_PREV_ACTIVITY", finishPrevActivity)
        intent.putExtra("UPDATE_PREV_ACTIVITY", updatePrevActivity)
        this.setResult(Activity.RESULT_OK, intent)
        super.finish()
    }
}
