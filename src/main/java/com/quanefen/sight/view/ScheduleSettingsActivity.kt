/*
 * Runs a screen that creates a new schedule or edits an existing one. onCreate reads the
 * "INTENT_DATA" Preferences extra into edit flags, repeat data, title, detail text, share id and
 * participant ids, then wires each section; bindSchedule fills the fields, the working calendar,
 * the date and time pickers and the end-time spinner. The ScheduleSettingsView overrides are entry
 * points reached from outside this class, including through the presenter, which gets this
 * activity as its view. Child screens report back through handleResultIntent, keyed by
 * EXTRA_SOURCE_ACTIVITY, and update repeatInfo, participantIds and shareOption. Those fields then
 * drive the footer label, the repeat text and the discard-changes check, and finish returns a
 * result carrying UPDATE_PREV_ACTIVITY.
 */
package com.quanefen.sight.view

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import activity.tracker.GameDataCache
import android.content.Intent
import android.graphics.drawable.LayerDrawable
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.widget.ArrayAdapter
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Spinner
import android.widget.TextView
import androidx.activity.viewModels
import androidx.recyclerview.widget.RecyclerView
import app.chat.Preferences
import app.chat.stamp.ReactionIcon
import androidx.core.content.ContextCompat
import app.graphics.DrawableUtils
import app.home.AddressBookViewModel2
import app.image.ChatIcons
import app.image.RepeatUtils
import app.listeners.MiscUtils
import app.listeners.ScheduleSettingsClickListener
import app.listeners.ScheduleSettingsClickListener2
import app.listeners.ScheduleSettingsClickListener3
import app.listeners.ScheduleSettingsIntentHandler
import app.listeners.ScheduleSpinnerListener
import app.market.ScheduleInvitePresenter
import app.model.ScheduleSnapshot
import app.model.ScheduleSnapshot.RepeatRule
import app.model.ScheduleSnapshot.RepeatSchedule
import app.model.ScheduleSnapshot.ScheduleEvent
import app.model.ScheduleSnapshot.ScheduleSlot
import app.model4.ItemStatusHolder
import app.model4.ResourceRef
import app.model4.StartupDownloadState
import app.enums.ChatRoomType
import app.sight.callback.ResultDispatcher
import app.sight.ranking.DataRepository
import app.support2.AppUtils
import app.ui.adapter.ParticipantIconAdapter
import app.ui.adapter.ScheduleCategoryAdapter
import app.ui.view.ScheduleSettingsView
import app.ui2.MessageDialog
import app.ui2.ScheduleDatePicker
import app.ui2.TimePickerFragment
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.ui.app.ExpandableGridView
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.quanefen.sight.common.ui.app.Footer
import com.quanefen.sight.common.ui.app.TextInput
import com.quanefen.sight.common.util.DateUtil
import com.quanefen.sight.common.util.ResourceUtil
import com.square_enix.android_googleplay.ffxivcomapp_n.R
import unnamed.ClickActionListener
import util001.framework.init.ResourceKeys
import java.util.Calendar
import java.util.Collections
import java.util.Date
import java.util.TimeZone
import kotlin.math.abs

// 목적: 일정 세팅 수정/생성 화면 로직 파일.
// 역할: 일정 새로 만들기 로직과 기존 일정 수정 로직 분기.
class ScheduleSettingsActivity : SightBaseActivity(), ScheduleSettingsView,
    ScheduleCategoryAdapter.OnCategorySelectedListener {
    /**
     * Assigned only when the layout has txt_input_name; bindSchedule, dispatchTouchEvent and
     * finishWithTransition read it unguarded, so a missing view makes those calls throw
     * UninitializedPropertyAccessException.
     */
    lateinit var inputName: TextInput
    lateinit var inputDetail: TextInput
    /**
     * Rebuilt on every bindSchedule call and seeded from calendar, so each call resets the
     * picker's date to the current working values.
     */
    var datePicker: ScheduleDatePicker? = null
    var timePicker: TimePickerFragment? = null
    private var dateText: TextView? = null
    private var weekText: TextView? = null
    var timeText: TextView? = null
    /**
     * Holds thirteen HoldTimeOption items for 0 through 12 hours, so a position in the list equals
     * the hours value it shows.
     */
    var endTimeSpinner: Spinner? = null
    private var countText: TextView? = null
    private var repeatRuleText: TextView? = null
    private var categoryIcon: QUANEFENAppIcon? = null
    var categoryGrid: ExpandableGridView? = null
    private var footer: Footer? = null

    var memberAdapter: ParticipantIconAdapter? = null
    /**
     * Set only by applyShareOption; finishWithTransition treats any non-null value as user input
     * that needs the discard dialog.
     */
    var shareOption: StartupDownloadState? = null
    /** Set once the share option screen has been opened from here. */
    var optionOpened = false
    /**
     * Replaced with a new list in several places rather than only changed in place, so code that
     * keeps a reference to the old list does not see later selections.
     */
    var participantIds: MutableList<String> = ArrayList()
    /**
     * Comes from the intent's footer field; onInviteSelected uses it to build a share link only
     * when there is no scheduleInfo.
     */
    private var shareId = ""

    var isEdit = false
    /**
     * Can only be true in edit mode; for a new schedule it is forced to false whatever flagB
     * holds.
     */
    var isIndependent = false

    /**
     * The JvmName keeps the property getter from clashing on the JVM with the explicit
     * getViewModel() function declared below.
     */
    @get:JvmName("viewModelProperty")
    val viewModel: AddressBookViewModel2 by viewModels()

    /**
     * Built in onCreate, rebuilt by bindSchedule when initialDetail is set, and replaced by
     * results from the repeat settings screen; its rule.loop decides whether repeat text appears.
     */
    lateinit var repeatInfo: RepeatSchedule
    /**
     * Default rule used only when the intent carries no level; its zone id is the device default
     * at the moment the activity instance is created.
     */
    var repeatRule: RepeatRule = RepeatRule(
        1,
        0,
        emptyList(),
        1,
        TimeZone.getDefault().id
    )
    /**
     * Null means a new schedule; a non-null value changes the footer label, skips the discard
     * check and preselects the end-time spinner.
     */
    var scheduleInfo: ScheduleEvent? = null

    var presenter: ScheduleInvitePresenter? = null

    /**
     * Key of the last category chosen in onCategorySelected, 0 until a category is chosen.
     */
    var categoryId = 0
    private var categories: List<ReactionIcon> = emptyList()

    /**
     * When this intent text is non-empty, onCreate does not call bindSchedule itself, passes it to
     * presenter.loadSchedule, and bindSchedule later uses it as the repeat title.
     */
    private var initialDetail = ""
    /**
     * Existing repeat slots; updateRepeatSchedules starts from a copy of them only in edit mode
     * and from an empty list otherwise.
     */
    var repeatSchedules: List<ScheduleSlot> = emptyList()
    private var title = ""
    /**
     * Snapshot of calendar taken in bindSchedule; finishWithTransition compares calendar with it
     * to tell whether the start time was changed.
     */
    var startDate: Date = Date()
    /**
     * Decides whether finish adds SID and START_TIME_CHANGED to the result; set by onScheduleSaved
     * and by the response screens' results.
     */
    private var updatePrevActivity = false
    var startTimeChanged = false

    /**
     * Touch-down position kept by dispatchTouchEvent so that the matching ACTION_UP can tell a tap
     * from a drag.
     */
    var downX = 0f
    var downY = 0f

    /**
     * Working start date and time; the date, time and weekday texts, both pickers and the repeat
     * expansion all read it, and bindSchedule may swap it for a new instance.
     */
    var calendar: Calendar = Calendar.getInstance()

    /**
     * Zone resolved from the repeat rule's id; it is applied to calendar and to every date and
     * time formatting call on this screen.
     */
    var timeZone: TimeZone? = null

    companion object {
        /**
         * Zero serves both as a listener mode argument and as the "unspecified" end-time hours and
         * spinner position.
         */
        const val NONE = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Returning early skips setContentView and every lateinit assignment, so no other
        // lifecycle code here may run on such an instance.
        if (this.isFinishing) {
            return
        }
        this.setContentView(R.layout.activity_schedule_settings)

        // When the extra is absent, every field keeps its default, which gives a new schedule with
        // no participants and the default repeat rule.
        val params = this.intent.getParcelableExtra<Preferences>("INTENT_DATA")
        if (params != null) {
            // 편집 여부
            this.isEdit = params.flagA
            this.isIndependent = if (this.isEdit) {
                params.flagB
            } else {
                false
            }
            this.scheduleInfo = params.mode
            this.repeatSchedules = params.items
            // A missing level keeps the default repeatRule instead of clearing it.
            params.level?.let {
                this.repeatRule = it
            }
            this.title = params.title ?: ""
            this.initialDetail = params.subtitle ?: ""
            this.shareId = params.footer ?: ""

            // Unchecked cast; a null or empty list leaves participantIds empty, which later yields
            // the "create" footer label.
            @Suppress("UNCHECKED_CAST")
            val participants = params.names as List<String>?
            if (!participants.isNullOrEmpty()) {
                this.participantIds.addAll(participants)
            }
        }
        this.repeatInfo = ScheduleSnapshot.RepeatSchedule(title, repeatSchedules, repeatRule)
        // An empty zone id is swapped for the device default before it is resolved;
        // TimeZone.getTimeZone itself falls back to GMT for ids it does not recognise.
        if (repeatInfo.rule.timezone.isEmpty()) {
            repeatInfo.rule.timezone = TimeZone.getDefault().id
        }
        this.timeZone = TimeZone.getTimeZone(repeatInfo.rule.timezone)

        val settingData = GameDataCache.instance
        // A null type list becomes empty, so the category lookup in bindSchedule then finds
        // nothing and leaves the category display untouched.
        this.categories = settingData.getTypes() ?: emptyList()

        // 일정 이름
        val txtName = this.findViewById<TextInput>(R.id.txt_input_name)
        if (txtName != null) {
            txtName.setHint(R.string.schedule_name_text_guide)
            // Prefilled with the default name; finishWithTransition compares against the same
            // string to decide whether the name was edited.
            txtName.setText(getString(R.string.schedule_name_default))
            // Limits are looked up by name in the cached game data rather than fixed in this
            // class.
            val maxLength = settingData.getIdByName("SCHEDULE_MAXLENGTH_NAME")
            txtName.setMaxLength(maxLength)
            this.inputName = txtName
        }

        // 일정 상세 내용
        val txtDetail = this.findViewById<TextInput>(R.id.txt_input_detail)
        if (txtDetail != null) {
            txtDetail.setHint(R.string.s021_header_description)
            val maxLength = settingData.getIdByName("SCHEDULE_MAXLENGTH_DETAIL")
            txtDetail.setMaxLength(maxLength)
            this.inputDetail = txtDetail
        }

        // 반복 설정
        val repeatButton = this.findViewById<RelativeLayout>(R.id.selector_repeat_setting)
        // The same listener class is also used for the share option with mode 1; the second
        // argument selects which behaviour it runs.
        repeatButton.setOnClickListener(ScheduleSettingsClickListener(this, NONE))
        this.countText = this.findViewById(R.id.txt_schedule_count)
        this.repeatRuleText = this.findViewById(R.id.txt_repeat_rule)

        // 종류 선택
        this.categoryGrid = this.findViewById<ExpandableGridView>(R.id.grid_category)
        // The grid starts expanded and is collapsed by onCategorySelected once a category is
        // picked.
        this.categoryGrid?.adapter = ScheduleCategoryAdapter(this, this)
        this.categoryGrid?.setExpanded(true)
        val selectCategory = this.findViewById<LinearLayout>(R.id.selector_category)
        this.categoryIcon = this.findViewById<QUANEFENAppIcon>(R.id.icon_display_category)
        selectCategory.setOnClickListener(ScheduleSettingsClickListener2(this, NONE))

        // 참가 맴버 선택
        val selectMember = this.findViewById<RelativeLayout>(R.id.selector_member)
        selectMember.setOnClickListener(ScheduleSettingsClickListener3(this, NONE))

        // 참가자 리스트 UI
        this.memberAdapter = ParticipantIconAdapter(this)
        val listParticipant = this.findViewById<RecyclerView>(R.id.recycler_participant_list)
        if (listParticipant != null) {
            MiscUtils.setLinearLayoutManager(0, listParticipant)
            listParticipant.adapter = this.memberAdapter
        }
        // Passing participantIds itself means setParticipants appends the user's own character id
        // to this field.
        if (this.participantIds.isNotEmpty()) {
            this.setParticipants(this.participantIds)
        }

        // 공유방 옵션 선택 버튼
        val share = this.findViewById<RelativeLayout>(R.id.selector_share_option)
        share.setOnClickListener(ScheduleSettingsClickListener(this, 1))

        // footer
        this.footer = this.findViewById<Footer>(R.id.footer)
        this.footer?.setButtonOnClickListener(ScheduleSettingsClickListener2(this, 1))
        // Without initialDetail the screen binds here with the intent's schedule (null for a new
        // one); otherwise onCreate does not bind it, and the fields stay unset until bindSchedule
        // is called through ScheduleSettingsView.
        if (this.initialDetail.isEmpty()) {
            this.bindSchedule(scheduleInfo)
        }

        val titleId = if (this.isEdit) {
            R.string.s013_title
        } else {
            R.string.s021_title
        }
        this.setTitleRes(titleId)

        this.registerResultCallback(ScheduleSettingsIntentHandler(this))

        // Created last, so anything loadSchedule triggers finds the views, adapters and listeners
        // already set up.
        this.presenter = ScheduleInvitePresenter(
            this, this
        ).apply {
            loadSchedule(initialDetail)
        }
    }

    // 목적: 일정 세팅 수정/생성 화면 로직 메서드.
    // 영향: 유저 UI 표시와 조작 흐름 변화.
    override fun bindSchedule(info: ScheduleEvent?) {
        // Stores info, refreshes repeat data when opened with initialDetail, fills the text fields
        // and category, then sets up date, time, time zone, detail section and end-time spinner. A
        // null info gives the defaults of a new schedule.
        this.scheduleInfo = info

        info?.let { schedule ->
            if (initialDetail.isNotEmpty()) {
                title = initialDetail
                repeatSchedules = schedule.repetition.schedules
                repeatRule = RepeatRule(schedule.repetition.rule)
                repeatInfo = ScheduleSnapshot.RepeatSchedule(
                    title,
                    schedule.repetition.schedules,
                    RepeatRule(schedule.repetition.rule)
                )
            }
            inputName.setText(schedule.title)
            inputDetail.setText(schedule.comment)
            // Categories are matched by key; when nothing matches, the category display stays as
            // it was.
            categories.find { it.key == schedule.category }?.let { category ->
                onCategorySelected(category)
            }
        }
        dateText = this.findViewById<TextView>(R.id.txt_date)
        weekText = this.findViewById<TextView>(R.id.txt_day)
        timeText = this.findViewById<TextView>(R.id.txt_time)

        calendar.timeZone = timeZone
        // An edited schedule keeps its stored start time. Otherwise the time is rounded up to the
        // next whole hour in timeZone, for example 14:37:25 becomes 14:00:00 and then 15:00:00,
        // and 23:37 rolls over to 00:00 of the next day.
        if (isEdit && info != null) {
            calendar.timeInMillis = info.startTime
        } else {
            calendar = Calendar.getInstance(timeZone).apply {
                set(Calendar.SECOND, 0)
                set(Calendar.MILLISECOND, 0)
                set(Calendar.MINUTE, 0)
                add(Calendar.HOUR, 1)
            }
        }
        // Taken before any picker can change calendar, so it marks the untouched start time.
        startDate = calendar.time
        val year = calendar.get(Calendar.YEAR)
        val month = calendar.get(Calendar.MONTH)
        val day = calendar.get(Calendar.DAY_OF_MONTH)
        val hour = calendar.get(Calendar.HOUR_OF_DAY)
        val minute = calendar.get(Calendar.MINUTE)

        // Sets the same fields again, leaving second and millisecond as they were.
        calendar.set(year, month, day, hour, minute)

        updateDate(year, month, day)

        timeText?.text = ResourceUtil.ResourceHelper.resolveTextWithDatesAndZone(
            this,
            "format_schedule_edit_time",
            null,
            listOf(calendar.timeInMillis),
            timeZone
        )
        // The time picker reports through this dispatcher and starts at the calendar's hour and
        // minute.
        val timePickerCallback = ResultDispatcher(this, 15)
        timePicker = TimePickerFragment().apply {
            hostCallback = timePickerCallback
            this.hour = calendar.get(Calendar.HOUR_OF_DAY)
            this.minute = calendar.get(Calendar.MINUTE)
        }
        // Month uses Calendar's zero-based value, matching what updateDate expects back.
        datePicker = ScheduleDatePicker().apply {
            listener = ScheduleSettingsIntentHandler(this@ScheduleSettingsActivity)
            this.year = calendar.get(Calendar.YEAR)
            this.month = calendar.get(Calendar.MONTH)
            this.day = calendar.get(Calendar.DAY_OF_MONTH)
        }

        val selectorDateTime = this.findViewById<LinearLayout>(R.id.selector_datetime)
        selectorDateTime.setOnClickListener(ScheduleSettingsClickListener3(this, 2))

        val timeZoneText = this.findViewById<TextView>(R.id.txt_time_zone)
        // Uses the daylight-saving short name when calendar's time falls in daylight time for that
        // zone.
        timeZone?.let {
            val isDayLights = it.inDaylightTime(calendar.time)
            timeZoneText.text = it.getDisplayName(isDayLights, TimeZone.SHORT)
        }

        // 상세 설정은 접기/펼치기 처리
        val detailSettingsContainer = this.findViewById<FrameLayout>(R.id.view_detailed_open)
        val detailSettingsHeader = this.findViewById<LinearLayout>(R.id.action_detailed_open)
        val detailSettingsBody = this.findViewById<LinearLayout>(R.id.view_detailed_settings)
        detailSettingsHeader.setOnClickListener(ClickActionListener(15, detailSettingsContainer, detailSettingsBody))

        this.endTimeSpinner = this.findViewById<Spinner>(R.id.spinner_end_time)
        val timeOptions = ArrayList<HoldTimeOption>()

        // Thirteen options, 0 through 12 hours, so setSelection(hours) below picks the option
        // whose hours equal the duration.
        for (i in 0..12) {
            timeOptions.add(HoldTimeOption(i))
        }

        val array = ArrayAdapter(this, R.layout.spinner_list_item, timeOptions)
        array.setDropDownViewResource(R.layout.spinner_dropdown_item)
        this.endTimeSpinner?.adapter = array

        // For an existing schedule the detail section is opened and the spinner shows its duration
        // in whole hours, truncated: 9,000,000 ms / 3600 = 2500, then / 1000 = 2, so position 2.
        // Equal start and end, or no schedule, select position NONE.
        if (scheduleInfo != null) {
            detailSettingsBody.performClick()
            if (scheduleInfo!!.startTime != scheduleInfo!!.endTime) {
                val endTime = scheduleInfo!!.endTime
                val startTime = scheduleInfo!!.startTime
                val hours = ((endTime - startTime).toInt() / 3600 / 1000)
                this.endTimeSpinner?.setSelection(hours)
            } else {
                this.endTimeSpinner?.setSelection(NONE)
            }
        } else {
            this.endTimeSpinner?.setSelection(NONE)
        }
        // The listener is attached after the initial selection is made.
        this.endTimeSpinner?.onItemSelectedListener = ScheduleSpinnerListener(this)

        // Both refreshes run last so that the repeat text and footer match the data just bound.
        this.updateRepeatViews()
        this.updateFooterButton()
    }

    /**
     * Changes only the date in calendar, keeping its time. The format key with a year is used when
     * the target year differs from the current year of a device-default Calendar, for example a
     * date in the next year; the weekday text is always written too.
     */
    fun updateDate(year: Int, month: Int, day: Int) {
        calendar.set(year, month, day)
        val currentYear = Calendar.getInstance().get(Calendar.YEAR)
        val targetYear = calendar.get(Calendar.YEAR)
        val textTag = if (currentYear != targetYear) {
            "format_schedule_edit_date_not_this_year"
        } else {
            "format_schedule_edit_date"
        }
        this.dateText?.text = ResourceUtil.ResourceHelper.resolveTextWithDatesAndZone(
            this,
            textTag,
            null,
            listOf(calendar.timeInMillis),
            timeZone
        )
        this.weekText?.text = ResourceUtil.ResourceHelper.resolveTextWithDatesAndZone(
            this,
            "format_schedule_edit_week",
            null,
            listOf(calendar.timeInMillis),
            timeZone
        )
    }

    /**
     * Computes the end as calendar plus the selected hours, for example a 15:00 start with 2 hours
     * gives 17:00; no selection adds NONE, so the end equals the start. New schedules expand from
     * an empty list and edits from a copy of repeatSchedules, with the result stored in
     * repeatInfo.schedules.
     */
    fun updateRepeatSchedules() {
        val endTime = this.endTimeSpinner?.selectedItem as? HoldTimeOption
        val endCal = Calendar.getInstance()
        endCal.timeZone = this.timeZone
        endCal.timeInMillis = calendar.timeInMillis
        endCal.add(Calendar.HOUR, endTime?.hours ?: NONE)

        val info = repeatInfo
        if (info.rule == null) {
            return
        }
        val schedules = if (!isEdit) ArrayList<ScheduleSlot>() else ArrayList<ScheduleSlot>(repeatSchedules)
        info.schedules = RepeatUtils.expandRepeatDates(
            schedules,
            calendar.timeInMillis,
            endCal.timeInMillis,
            repeatInfo.rule
        )
    }

    /**
     * With no schedule it only applies the intent's share id, when there is one. Otherwise it
     * takes participants from the schedule's characters, replacing participantIds.
     */
    override fun onInviteSelected() {
        val schedule = scheduleInfo
        if (schedule == null) {
            if (shareId.isNotEmpty()) {
                applyShareLink(shareId)
            }
            return
        }

        val participants = schedule.characters
        val cids = ArrayList<String>()
        for (participant in participants) {
            cids.add(participant.cid)
        }
        // cids is both the field and the list passed to setParticipants, so the user's own id ends
        // up in participantIds too.
        this.participantIds = cids
        setParticipants(cids)

        // A null room id ends the method here, and an empty one skips the share link.
        val rid = schedule.rid ?: return
        if (rid.isNotEmpty()) {
            // The room's members are read first, so the share link counts the invitees among them.
            this.getViewModel().viewModelScope.launch {
                this@ScheduleSettingsActivity.getViewModel().loader.fetchChatMembers(rid)
                applyShareLink(scheduleInfo!!.rid)
            }
        }
    }

    /**
     * An empty schedule id is handled exactly like an invite selection.
     */
    override fun onScheduleIdEmpty() = onInviteSelected()

    /**
     * Setting the flag first makes finish include SID and START_TIME_CHANGED in the result.
     */
    override fun onScheduleSaved() {
        this.updatePrevActivity = true
        this.finish()
        overrideTransition(R.anim.hold, R.anim.slide_to_right)
    }

    /**
     * The detail screen is launched through activityResultLauncher; a result tagged
     * ScheduleDetailActivity finishes this screen in handleResultIntent, passing its extras on.
     */
    override fun openScheduleDetail(sid: String) {
        val intent = Intent(this, ScheduleDetailActivity::class.java).also {
            it.putExtra("SID", sid)
        }
        this.activityResultLauncher.launch(intent)
        this.overrideBackTransition(R.anim.slide_from_right)
    }

    /**
     * Returns the same lazily created viewModel instance on every call.
     */
    fun getViewModel(): AddressBookViewModel2 {
        return this.viewModel
    }

    // 목적: 일정 세팅 수정/생성 화면 로직 메서드.
    // 영향: 유저 UI 표시와 조작 흐름 변화.
    fun applyShareLink(roomId: String) {
        // Builds a share option from a room record; when the repository has no record for roomId,
        // nothing on the screen changes.
        val dataRepository = DataRepository()
        val responseGetRoomData = dataRepository.getRoomRecord(roomId) ?: return

        // 첫 번째 방 종류(1:1 대화)는 상대를 참가자로 지정
        if (ChatRoomType.from(responseGetRoomData.room.chatType).ordinal == 0) {
            this.participantIds = mutableListOf(responseGetRoomData.room.talkMemberCID)
            this.setParticipants(mutableListOf(responseGetRoomData.room.talkMemberCID))
        }

        // The count given here is provisional: applyShareOption recomputes it from the room record
        // for this progress value.
        val room = ResourceRef(
            responseGetRoomData.room.rid,
            AppUtils.countMatchingCids(responseGetRoomData, participantIds),
            responseGetRoomData.room.groupMemberCounts - 1
        )

        val option = StartupDownloadState()
        option.progress = 6
        option.resource = room

        this.applyShareOption(option)
    }

    // 목적: 일정 세팅 수정/생성 화면 로직 메서드.
    // 영향: 유저 UI 표시와 조작 흐름 변화.
    fun setParticipants(participants: MutableList<String>) {
        // Changes the list passed in by appending the user's own character id if it is missing,
        // then asks the view model to load entries for those ids and observes listData to update
        // the participant icons.
        if (!participants.contains((applicationContext as SightApplication).myCharacterId)) {
            val myCharacterId = (applicationContext as SightApplication).myCharacterId
            participants.add(myCharacterId)
        }
        this.getViewModel().collectEntries(participants)
        this.getViewModel().listData.observe(this, ParticipantsObserver(ParticipantsUpdater(this)))
    }

    // 목적: 일정 세팅 수정/생성 화면 로직 메서드.
    // 영향: 유저 UI 표시와 조작 흐름 변화.
    fun updateFooterButton() {
        // Existing schedule: exactly one character with participants selected gives the confirm
        // label on the primary background; otherwise "done" on the alert background. New schedule:
        // no participants gives "create" on the alert background, and any participants give
        // "confirm" on the primary background.
        this.scheduleInfo?.let {
            if (it.characters.size == 1 && participantIds.isNotEmpty()) {
                this.footer?.setButtonLabel(R.string.s021_button_confirm)
                this.footer?.setButtonBackground(R.drawable.ripple_button_primary_20dp)
            } else {
                this.footer?.setButtonLabel(R.string.common_button_done)
                this.footer?.setButtonBackground(R.drawable.ripple_button_alert_20dp)
            }
            return
        }
        if (participantIds.isEmpty()) {
            this.footer?.setButtonLabel(R.string.s021_button_create)
            this.footer?.setButtonBackground(R.drawable.ripple_button_alert_20dp)
        } else {
            this.footer?.setButtonLabel(R.string.s021_button_confirm)
            this.footer?.setButtonBackground(R.drawable.ripple_button_primary_20dp)
        }
    }

    // 목적: 일정 세팅 수정/생성 화면 로직 메서드.
    // 영향: 유저 UI 표시와 조작 흐름 변화.
    fun updateRepeatViews() {
        // A loop of 1 or less shows the "none" count text and hides the rule text. Larger loops
        // show the count and a rule text chosen by cycle, and an unknown cycle gives null text.
        val count: Int = repeatInfo.rule.loop
        val countText = if (count <= 1) {
            ResourceUtil.ResourceHelper.resolveString(
                this@ScheduleSettingsActivity,
                "select_schedule_repeat_count_none",
                null
            )
        } else {
            ResourceUtil.ResourceHelper.resolveString(
                this@ScheduleSettingsActivity,
                "select_schedule_repeat_count_num",
                listOf(repeatInfo.rule.loop.toString())
            )
        }
        this.countText?.text = countText

        val rule = if (count <= 1) {
            null
        } else {
            val startMillis = calendar.timeInMillis
            val currentRule = repeatInfo.rule
            val ruleTimeZone = TimeZone.getTimeZone(currentRule.timezone)
            if (currentRule.loop <= 1) {
                null
            } else {
                // 1: 매일, 2: 매주, 3: 매월
                val frequency: Int? = currentRule.cycle
                when (frequency) {
                    1 -> ResourceUtil.ResourceHelper.resolveString(
                        this@ScheduleSettingsActivity,
                        "select_schedule_repeat_daily",
                        null
                    )
                    2 -> {
                        // The rule's own week list is sorted in place, so the sorted order stays
                        // in repeatInfo.
                        val week = currentRule.week
                        Collections.sort(week)
                        val size = week.size
                        var days = ""
                        // Each weekday is rendered at the start's hour and minute in the rule's
                        // zone and joined by the split string, for example two entries give day,
                        // separator, day. DAY_OF_WEEK moves within the start's week, which is
                        // enough because only the weekday and time are formatted.
                        for (i in 0 until size) {
                            val dayOfWeek = DateUtil.DAYS_OF_WEEK[week[i]]
                            val dayCalendar = Calendar.getInstance()
                            dayCalendar.timeZone = ruleTimeZone
                            dayCalendar.timeInMillis = startMillis
                            val dayHour = dayCalendar.get(Calendar.HOUR_OF_DAY)
                            val dayMinute = dayCalendar.get(Calendar.MINUTE)
                            dayCalendar.set(Calendar.DAY_OF_WEEK, dayOfWeek)
                            dayCalendar.set(Calendar.HOUR_OF_DAY, dayHour)
                            dayCalendar.set(Calendar.MINUTE, dayMinute)
                            dayCalendar.set(Calendar.SECOND, 0)
                            dayCalendar.set(Calendar.MILLISECOND, 0)
                            dayCalendar.set(Calendar.MILLISECOND, 0)
                            days += ResourceUtil.ResourceHelper.resolveTextWithDatesAndZone(
                                this@ScheduleSettingsActivity,
                                "select_schedule_repeat_weekly_format",
                                null,
                                listOf(dayCalendar.timeInMillis),
                                ruleTimeZone
                            )
                            if (i < week.size - 1) {
                                days += ResourceUtil.ResourceHelper.resolveString(
                                    this@ScheduleSettingsActivity,
                                    "select_schedule_repeat_week_split",
                                    null
                                )
                            }
                        }
                        String.format(
                            ResourceKeys.FORMAT_WEEKLY_REPEAT,
                            ResourceUtil.ResourceHelper.resolveString(
                                this@ScheduleSettingsActivity,
                                "select_schedule_repeat_weekly",
                                null
                            ),
                            days
                        )
                    }
                    3 -> RepeatUtils.getMonthlyRuleText(
                        this@ScheduleSettingsActivity,
                        startMillis,
                        currentRule.month,
                        ruleTimeZone
                    )
                    else -> null
                }
            }
        }
        this.repeatRuleText?.text = rule

        this.repeatRuleText?.visibility = if (count <= 1) View.GONE else View.VISIBLE
    }

    /**
     * Dispatches on the source tag of the returning screen; tags not listed are ignored.
     */
    fun handleResultIntent(data: Intent) {
        when (data.getStringExtra(ResourceKeys.EXTRA_SOURCE_ACTIVITY)) {
            "ScheduleRepeatSettingsActivity" -> {
                (data.getSerializableExtra("REPEAT_INFO") as? RepeatSchedule)?.let {
                    this.repeatInfo = it
                }
                this.updateRepeatViews()
            }
            "ScheduleShareOptionSelectActivity" -> {
                val option = data.getSerializableExtra("SHARE_OPTION_PARAMS") as? StartupDownloadState ?: return
                this.applyShareOption(option)
            }
            "ScheduleMemberSelectActivity" -> {
                // Nothing changes unless the member screen flags a selection; the field gets a
                // copy, so the own id that setParticipants adds goes only into the returned list.
                if (data.getBooleanExtra(ResourceKeys.EXTRA_MEMBER_SELECTED, false)) {
                    data.getStringArrayListExtra("INVITED_MEMBER_IDS")?.let {
                        this.participantIds = ArrayList(it)
                        this.setParticipants(it)
                    }

                    (data.getSerializableExtra("SHARE_OPTION_PARAMS") as? StartupDownloadState)?.let {
                        this.applyShareOption(it)
                    }
                }
            }
            "ScheduleDetailActivity" -> {
                // Copies the detail screen's extras into this screen's intent and calls
                // super.finish, skipping this class's finish, so no UPDATE_PREV_ACTIVITY flag is
                // added.
                val extras = data.extras
                if (extras != null) {
                    this.intent.putExtras(extras)
                    this.setResult(RESULT_OK, this.intent)
                    super.finish()
                } else {
                    this.setResult(RESULT_OK, this.intent)
                    super.finish()
                }
            }
            "ScheduleResponseActivity",
            "ScheduleGroupResponseActivity" -> {
                // Response screens close this one only when asked to, passing on their
                // UPDATE_PREV_ACTIVITY flag.
                if (data.getBooleanExtra("FINISH_PREV_ACTIVITY", false).not()) {
                    return
                }

                this.updatePrevActivity = data.getBooleanExtra("UPDATE_PREV_ACTIVITY", false)
                this.finish()
            }
            else -> {}
        }
    }

    override fun finish() {
        // Every exit through this method tags the result with this screen's name and the update
        // flag; SID is empty when there is no schedule.
        val data = MiscUtils.intentWithExtra(ResourceKeys.EXTRA_SOURCE_ACTIVITY, "ScheduleSettingsActivity")
        data.putExtra("UPDATE_PREV_ACTIVITY", this.updatePrevActivity)

        if (!this.updatePrevActivity) {
            setResult(RESULT_OK, data)
            super.finish()
            return
        }

        val sid = this.scheduleInfo?.sid ?: ""
        data.putExtra("SID", sid)
        data.putExtra("START_TIME_CHANGED", startTimeChanged)
        setResult(RESULT_OK, data)
        super.finish()
    }

    /**
     * Shows the chosen category's image and name instead of the default icon view, collapses the
     * grid, and sets the slide-down glyph on the separate display icon.
     */
    override fun onCategorySelected(category: ReactionIcon) {
        this.categoryId = category.key
        val categoryIcon = this.findViewById<QUANEFENAppIcon>(R.id.icon_category)
        val categoryImage = this.findViewById<ImageView>(R.id.img_category)
        categoryIcon.visibility = View.GONE
        categoryImage.setImageResource(ResourceUtil.ResourceHelper.getAttrResourceId(this, category.icon))
        categoryImage.visibility = View.VISIBLE
        val categoryName = this.findViewById<TextView>(R.id.txt_category_name)
        categoryName.text = ResourceUtil.ResourceHelper.resolveString(this, category.message, null)
        this.categoryGrid?.visibility = View.GONE
        this.categoryIcon?.setText(R.string.ICON_app_action_slidedown)
    }

    /**
     * An up event within 10 px of the down event on both axes counts as a tap and clears text
     * focus, for example down (100,200) and up (105,207) give deltas 5 and 7. Drags keep focus,
     * and every event is still passed on.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                downX = ev.x
                downY = ev.y
            }
            MotionEvent.ACTION_UP -> {
                val upX = ev.x
                val upY = ev.y
                val deltaX = abs(upX - downX)
                val deltaY = abs(upY - downY)

                if (deltaX < 10 && deltaY < 10) {
                    inputName.clearFocusOutside(ev)
                    inputDetail.clearFocusOutside(ev)
                }
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    // 목적: 일정 세팅 수정/생성 화면 로직 메서드.
    // 영향: 유저 UI 표시와 조작 흐름 변화.
    override fun finishWithTransition() {
        // Editing an existing schedule always leaves at once. A new one leaves without asking only
        // when the name is the default, calendar equals startDate, the spinner is at NONE hours,
        // and detail, participants and share option are all empty.
        if (scheduleInfo != null) {
            super.finishWithTransition()
            return
        }

        val isDefaultScheduleName = this.inputName.text == getString(R.string.schedule_name_default)

        // A null selection makes the hours comparison false, so the discard dialog is shown.
        val estimatedTime = (endTimeSpinner?.selectedItem as? HoldTimeOption)
        val hasUserInput = inputDetail.text.length > 0

        val hasIdentifiedParticipants = participantIds.isNotEmpty()
        val hasShareOption = shareOption != null

        val isDefaultTime = calendar.time.time == startDate.time
        if (isDefaultScheduleName && isDefaultTime && estimatedTime?.hours == ScheduleSettingsActivity.NONE && !hasUserInput && !hasIdentifiedParticipants && !hasShareOption) {
            super.finishWithTransition()
            return
        }

        // 입력 내용이 있으면 나가기 전에 확인 다이얼로그 표시
        val dialog = MessageDialog(
            this,
            GameDataCache.instance.findDialogByName(ResourceKeys.DIALOG_DISCARD_CHANGES),
            null
        )
        val listener = ScheduleSettingsClickListener3(this, 1)
        dialog.onConfirmListener = listener
        dialog.show()
    }

    // 목적: 일정 세팅 수정/생성 화면 로직 메서드.
    // 영향: 유저 UI 표시와 조작 흐름 변화.
    fun applyShareOption(option: StartupDownloadState) {
        // Stores the option and shows either the unspecified text or the room row. The
        // partial-affiliation warning appears only for progress 6 with a resource and a room
        // record, when fewer participants are in the room than are selected, for example 2 of 3.
        this.shareOption = option
        val unspecifiedView = this.findViewById<TextView>(R.id.txt_share_unspecified)
        val roomView = this.findViewById<LinearLayout>(R.id.view_chat_room)
        // 상태 순서 0, 3번은 공유방 미지정
        val statusOrdinal = ItemStatusHolder.fromValue(option.progress).ordinal
        val isNoShare = statusOrdinal == 0 || statusOrdinal == 3

        unspecifiedView.visibility = if (isNoShare) View.VISIBLE else View.GONE
        roomView.visibility = if (isNoShare) View.GONE else View.VISIBLE

        val partialAffiliationWarning = this.findViewById<LinearLayout>(R.id.view_partial_affiliation_warning)
        val share = option.resource

        if (option.progress == 6 && share != null) {
            val repo = DataRepository()
            val room = repo.getRoomRecord(share.rid)
            // The recount overwrites the resource's count, so the value set in applyShareLink does
            // not survive.
            if (room != null) {
                share.count = AppUtils.countMatchingCids(room, participantIds)
                partialAffiliationWarning.visibility = if (share.count >= participantIds.size) {
                    View.GONE
                } else {
                    View.VISIBLE
                }
            }
        } else {
            partialAffiliationWarning.visibility = View.GONE
        }

        // Unspecified options stop here, so the room row is neither tinted nor filled.
        if (isNoShare) {
            return
        }

        val rid = ResourceUtil.ResourceHelper.getAttrResourceId(this, "SectionBgBaseColor")
        val background = roomView.background
        if (background != null) {
            // Mutating first keeps the tint from reaching other views that share this drawable;
            // for a layer drawable only the item_tint layer is tinted when it exists.
            val mutatedDrawable = background.mutate()
            val drawable = if (background is LayerDrawable) {
                val layerDrawable = mutatedDrawable as? LayerDrawable
                layerDrawable?.findDrawableByLayerId(R.id.item_tint) ?: mutatedDrawable
            } else {
                mutatedDrawable
            }
            DrawableUtils.DrawableTinter.tint(drawable, ContextCompat.getColor(this, rid))
            roomView.invalidate()
        }
        val roomIcon = this.findViewById<ImageView>(R.id.img_chat_room_icon)
        val roomName = this.findViewById<TextView>(R.id.txt_chat_room_name)
        val isNewRoom = this.findViewById<TextView>(R.id.txt_new_chat_room)

        // Fills icon and name per progress value; any other value leaves the row tinted but
        // unfilled.
        when (option.progress) {
            6 -> {
                if (share == null) {
                    return
                }

                val roomData = DataRepository().getRoomRecord(share.rid) ?: return

                isNewRoom.visibility = View.GONE

                // 방 종류 순서: 0 = 1:1 대화, 1 = 그룹
                val roomTypeOrdinal = ChatRoomType.from(roomData.room.chatType).ordinal
                if (roomTypeOrdinal == 0) {
                    val cid = roomData.room.talkMemberCID
                    val info = this.getViewModel().findEntryById(cid)
                    ChatIcons.setCharacterNameAndIcon(this.applicationContext, roomName, roomIcon, info)
                    return
                }
                if (roomTypeOrdinal != 1) {
                    return
                }
                val icon = roomData.room
                // A positive group icon number uses the messenger icon; otherwise a face icon is
                // set only when an icon character id exists, and the group name is shown either
                // way.
                if (icon.groupIconNo > 0) {
                    ChatIcons.setMessengerIcon(this, roomIcon, icon.groupIconNo)
                    roomName.text = icon.groupName
                } else {
                    if (icon.groupIconCID.isNotEmpty()) {
                        ChatIcons.setCharacterFaceIcon(this, roomIcon, this.getViewModel().findEntryById(icon.groupIconCID))
                    }
                    roomName.text = icon.groupName
                }
            }
            5 -> {
                val newRoom = option.state ?: return
                isNewRoom.visibility = View.VISIBLE
                // A number of 0 or less falls back to the face icon of the icon's character.
                val iconNo = newRoom.icon.no.toInt()
                if (iconNo <= 0) {
                    val entryById = this.getViewModel().findEntryById(newRoom.icon.cid)
                    ChatIcons.setCharacterFaceIcon(this, roomIcon, entryById)
                } else {
                    ChatIcons.setMessengerIcon(this, roomIcon, iconNo)
                }
                roomName.text = newRoom.name
            }
            4 -> {
                val newRoom = option.state ?: return
                isNewRoom.visibility = View.VISIBLE
                val entryById = this.getViewModel().findEntryById(newRoom.icon.cid)
                ChatIcons.setCharacterNameAndIcon(this.applicationContext, roomName, roomIcon, entryById)
            }
        }
    }

    // 목적: 일정 세팅 수정/생성 화면 로직 내부 처리 한 칸.
    // 영향: 내부 계산 결과와 상태 전달값.
    inner class HoldTimeOption(val hours: Int) {
        // 종료 시간 선택지에 표시할 문구.
        val label: String =
            when (hours) {
                // 0 uses a fixed string resource, 1 uses the singular key and 2 to 12 use the
                // plural key, each with the hours as the argument.
                0 -> this@ScheduleSettingsActivity.getString(R.string.schedule_time_hold_unspecified)
                1 ->
                    ResourceUtil.ResourceHelper.resolveString(
                        this@ScheduleSettingsActivity,
                        "schedule_time_hold_hour",
                        listOf(hours.toString())
                    )
                else ->
                    ResourceUtil.ResourceHelper.resolveString(
                        this@ScheduleSettingsActivity,
                        "schedule_time_hold_hours",
                        listOf(hours.toString())
                    )
            }

        // 목적: 일정 세팅 수정/생성 화면 컴포넌트 일반 처리 기능.
        // 영향: 일정 세팅 수정/생성 화면 측 화면 표시와 사용자 동작 결과.
        override fun toString(): String {
            // ArrayAdapter renders items with toString, so this label is what the spinner shows.
            return this.label
        }
    }
}
