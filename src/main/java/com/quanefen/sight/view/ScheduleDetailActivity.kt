/*
 * Shows one schedule, picked by the "SID" extra, as two ViewPager2 tabs (details and members),
 * with a side drawer of management menus, a footer for the user's own answer, and an alarm picker
 * dialog. onCreate looks up the views, creates both fragments and asks the presenter to sync the
 * schedule. The ScheduleDetailView callbacks (onScheduleLoaded, showDeletedState, showBlankState,
 * updateShareRoom) then fill in or replace the screen. The loaded schedule lives in the view
 * model's filter, and most other methods read it back from there. Confirmation dialogs are parked
 * in pendingDialog until the next load, and finish hands SID, pushUpdated and alarmChanged back to
 * the caller.
 */
package com.quanefen.sight.view

import android.app.AlertDialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.NumberPicker
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.Switch
import android.widget.TextView

import androidx.activity.viewModels
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import app.alarm.ScheduleNotifier
import app.chat.Preferences
import app.chat.Snapshot
import app.chat.data.FirestoreChatRoomData
import app.chat.stamp.DialogMessage
import app.chat.stamp.ReactionFilter
import androidx.activity.result.contract.ActivityResultContracts
import app.database.ScheduleAlarmDao
import app.dispatch3.CallbackDispatcher
import app.dto.AddressBookCharacterDto
import app.home.AddressBookViewModel2
import app.home.CharacterListViewModel
import app.image.ChatIcons
import app.model2.JobInfo
import app.listeners.ActivityResultHandler
import app.listeners.MiscUtils
import app.listeners.MoveGestureTouchListener
import app.listeners.ScheduleDetailClickListener
import app.listeners.ScheduleDetailClickListener5
import app.listeners.ScheduleDetailClickListener4
import app.listeners.ScheduleRadioListener
import app.listeners.ScheduleDetailClickListener6
import app.listeners.ScheduleDetailClickListener3
import app.listeners.TouchPolicyListener
import app.market.ScheduleDetailPresenter
import app.model.ScheduleSnapshot
import app.model4.AlarmRecord
import app.enums.ChatRoomType
import app.ui.ScheduleDetailFragment
import app.ui.ScheduleMembersFragment
import app.ui.RoomOpenClickListener
import app.ui.adapter.CharacterIconAdapter
import app.ui.adapter.RepetitionScheduleAdapter
import app.ui.adapter.ScheduleMemberListAdapter
import app.ui.click.ClickDispatcher
import app.ui.view.ScheduleDetailView
import app.util.StringUtils
import app.ui2.ActionClickListener
import app.ui2.MessageDialog
import app.ui2.TabPagerAdapter
import app.ui2.TextLinkMovement
import activity.tracker.GameDataCache

import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.ui.app.DrawerMenuItem
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.quanefen.sight.common.ui.app.Footer
import com.quanefen.sight.common.ui.app.MasterRelativeLayout
import com.quanefen.sight.common.util.ResourceUtil
import com.square_enix.android_googleplay.ffxivcomapp_n.R

import util001.framework.init.ResourceKeys

import java.util.Collections
import java.util.Date
import java.util.concurrent.TimeUnit

class ScheduleDetailActivity : TabbedFragment(), ScheduleDetailView, ScheduleMemberListAdapter.MemberActionListener, TextLinkMovement.LinkClickListener, ScheduleDetailFragment.ScheduleCallbacks, RepetitionScheduleAdapter.ScheduleSelectListener {

    var memberList: RecyclerView? = null
    var memberAdapter: CharacterIconAdapter? = null
    /**
     * Built again on each onScheduleLoaded around the alarm picker. saveAlarm dismisses it after a
     * change, and also when nothing changed.
     */
    var alarmDialog: AlertDialog? = null
    /**
     * The picker's value is an index into alarmOptions, not into alarms.
     */
    var alarmPicker: NumberPicker? = null
    /**
     * Set by the alarm callbacks and shown once at the end of the next onScheduleLoaded, then
     * cleared. A second callback before that load replaces a dialog that was never shown.
     */
    var pendingDialog: MessageDialog? = null
    var deleteDialog: MessageDialog? = null
    /**
     * Join info of the repetition slot whose sid equals id. A load with no matching slot leaves
     * the earlier value in place.
     */
    var memberSchedule: ScheduleSnapshot.ParticipationInfo? = null
    var currentAlarm: ReactionFilter? = null
    /**
     * Set to true by a push with the pu023 body key, or by the argument of onExit. finish returns
     * it as EXTRA_PUSH_UPDATED.
     */
    var pushUpdated = false
    /**
     * Set by onRetry after the alarm label is refreshed. finish returns it as EXTRA_ALARM_CHANGED.
     */
    var alarmChanged = false
    /**
     * openSettings reads 1 as "edit the whole series from its parent" and 3 as "edit only this
     * occurrence". The radio tags in createEditTargetDialog use the same two numbers.
     */
    var repeatMode = 3
    /**
     * Sid of the shown schedule, read from the intent in onCreate. It is "" when the extra is
     * missing.
     */
    var id = ""
    var jobs: List<JobInfo> = emptyList()
    var alarms: List<ReactionFilter> = emptyList()
    /**
     * Maps picker positions to alarm options, with only the alarms whose tag is non-empty.
     * Example: tags ["x", "", "y"] give 0→x and 1→y, so positions stay contiguous while alarms
     * indices skip.
     */
    val alarmOptions = SparseArray<ReactionFilter>()
    var presenter: ScheduleDetailPresenter? = null
    var contentView: LinearLayout? = null
    var pager: ViewPager2? = null
    var footer: Footer? = null
    var infoFragment: ScheduleDetailFragment? = null
    var memberFragment: ScheduleMembersFragment? = null
    var settingsButton: QUANEFENAppIcon? = null
    var membersSection: LinearLayout? = null
    var manageSection: LinearLayout? = null
    var menuTitle: TextView? = null
    var notificationSection: LinearLayout? = null
    var notificationMenu: LinearLayout? = null
    var notifySwitch: Switch? = null
    var alarmMenu: LinearLayout? = null
    var alarmText: TextView? = null
    var editMenu: RelativeLayout? = null
    var closeMenu: LinearLayout? = null
    var closeSwitch: Switch? = null
    var deleteMenu: DrawerMenuItem? = null
    var cancelMenu: DrawerMenuItem? = null
    var copyMenu: DrawerMenuItem? = null
    val viewModel: CharacterListViewModel by viewModels()

    /**
     * Refreshes the drawer's alarm label and rebinds the details tab with the current filter,
     * memberSchedule and currentAlarm. saveAlarm reaches this through the presenter's view.
     * alarmChanged is set before the fragment check, so it stays true even when there is no info
     * fragment to rebind.
     */
    override fun onRetry() {
        val alarm = currentAlarm ?: return
        alarmChanged = true
        alarmText?.setText(ResourceUtil.ResourceHelper.getResourceId("string", alarm.tag))
        val fragment = infoFragment ?: return
        val schedule = getDetailViewModel().filter
        val participation = memberSchedule
        val selectedAlarm = currentAlarm
        fragment.scheduleData = schedule
        fragment.repeatOption = participation
        fragment.alarmSetting = selectedAlarm
        fragment.dataLoaded = true
        fragment.bindDetails()
    }

    /**
     * Builds the dialog that asks whether an edit applies to every repetition (tag 1) or only to
     * this one (tag 3). The single option's label is formatted with this occurrence's start time,
     * or 0 if none is loaded.
     */
    fun createEditTargetDialog(dialogMessage: DialogMessage): MessageDialog {
        val dialog = MessageDialog(this, dialogMessage, null)
        val content = layoutInflater.inflate(R.layout.dialog_edit_target_schedule, dialog.bottomContainer, false) as LinearLayout
        val allButton = content.findViewById<RadioButton>(R.id.btn_radio_schedule_all)
        allButton.setText(ResourceUtil.ResourceHelper.resolveString(this, "dialog_schedule_repeat_select_all", null))
        allButton.setTag(1)
        val singleButton = content.findViewById<RadioButton>(R.id.btn_radio_schedule_single)
        val schedule = getDetailViewModel().filter
        val startTime = schedule?.startTime ?: 0L
        singleButton.setText(ResourceUtil.ResourceHelper.resolveTextWithDates(this, "dialog_schedule_repeat_select_single", null, StringUtils.singletonList(startTime)))
        singleButton.setTag(3)
        val group = content.findViewById<RadioGroup>(R.id.group_radio_schedule_target)
        // The listener is set before check(), so the initial selection of the "all" button also
        // goes through ScheduleRadioListener.
        group.setOnCheckedChangeListener(ScheduleRadioListener(this, 0))
        group.check(allButton.id)
        dialog.addToBottomContainer(content)
        return dialog
    }

    /**
     * Looks up a dialog definition by name in GameDataCache and fills its MessageMain placeholder
     * with the schedule title.
     */
    fun createMessageDialog(schedule: ScheduleSnapshot.ScheduleEvent, dialogName: String): MessageDialog {
        val message = GameDataCache.instance.findDialogByName(dialogName)
        val map: MutableMap<String, List<String>> = LinkedHashMap()
        map["MessageMain"] = StringUtils.singletonList(schedule.title)
        return MessageDialog(this, message, map)
    }

    /**
     * Same instance as viewModel. getViewModel returns it again under its AddressBookViewModel2
     * type.
     */
    fun getDetailViewModel(): CharacterListViewModel = viewModel

    /**
     * Draws the shared chat room row in the details tab. Every guard has to pass, because
     * requireView and requireActivity throw when the fragment is not attached or has no view, and
     * the view is bound only after dataLoaded.
     */
    override fun updateShareRoom(shareRoom: FirestoreChatRoomData?) {
        val fragment = infoFragment ?: return
        if (!fragment.started) return
        if (!fragment.resumed) return
        if (!fragment.dataLoaded) return
        if (fragment.activity == null) return
        if (fragment.requireActivity().isFinishing) return
        if (fragment.isRemoving) return
        if (fragment.isDetached) return
        if (!fragment.isAdded) return
        val roomView = fragment.requireView().findViewById<RelativeLayout>(R.id.view_share_room)
        // Visibility is set before the null check, so a null
        // room hides a room view that was shown before.
        roomView.setVisibility(if (shareRoom != null) View.VISIBLE else View.GONE)
        if (shareRoom == null) return
        roomView.setOnClickListener(RoomOpenClickListener(fragment, shareRoom))
        val nameText = fragment.requireView().findViewById<TextView>(R.id.txt_share_room)
        val iconImage = fragment.requireView().findViewById<ImageView>(R.id.img_share_room)
        val memberCountText = fragment.requireView().findViewById<TextView>(R.id.txt_member_count)
        val room = shareRoom.room
        // The ordinal 0 branch handles a one-to-one talk room, using a single character from
        // talkMemberCID. The ordinal 1 branch handles a group, using its icon number when it is
        // above 0 and the face of groupIconCID otherwise. Any other ordinal leaves the name, icon
        // and count as they were.
        when (room.getChatType().ordinal) {
            0 -> {
                val character = fragment.callbacks?.findCharacter(room.talkMemberCID)
                ChatIcons.setCharacterNameAndIcon(fragment.requireContext(), nameText, iconImage, character)
                memberCountText.setText(ResourceKeys.TALK_MEMBER_COUNT)
            }
            1 -> {
                if (room.groupIconNo <= 0) {
                    val character = fragment.callbacks?.findCharacter(room.groupIconCID)
                    ChatIcons.setCharacterFaceIcon(fragment.requireContext(), iconImage, character)
                } else {
                    ChatIcons.setMessengerIcon(fragment.requireContext(), iconImage, room.groupIconNo)
                }
                nameText.setText(room.groupName)
                memberCountText.setText(room.groupMemberCounts.toString())
            }
        }
        val memberCountIcon = fragment.requireView().findViewById<QUANEFENAppIcon>(R.id.icon_member_count)
        // The icon is chosen by comparing with TALK rather than by ordinal, so every non-TALK type
        // gets the group icon.
        if (room.getChatType() != ChatRoomType.TALK) {
            memberCountIcon.setText(R.string.ICON_app_group)
        } else {
            memberCountIcon.setText(R.string.ICON_app_talk)
        }
    }

    /**
     * Opens ReportEditActivity for one member's comment. It passes the schedule's sid ("" before a
     * load), and the result goes to the callback from registerResultCallback.
     */
    override fun onCommentSelected(scheduleMember: ScheduleSnapshot.CharacterEntry) {
        val intent = Intent(this, ReportEditActivity::class.java)
        val schedule = getDetailViewModel().filter
        val sid = schedule?.sid ?: ""
        intent.putExtra("ID", sid)
        intent.putExtra("SCHEDULE_MEMBER", scheduleMember)
        activityResultLauncher.launch(intent)
        overrideBackTransition(R.anim.slide_from_bottom)
    }

    /**
     * A closed schedule always shows btn_closure with the button disabled, whatever labelId was
     * asked for. Otherwise labelId is shown and the button is enabled.
     */
    fun setFooterButton(labelId: Int, closed: Boolean) {
        footer?.setButtonLabel(if (closed) R.string.btn_closure else labelId)
        footer?.setButtonEnabled(!closed)
    }

    /**
     * The sid to delete is carried inside the ClickDispatcher set as the dialog's
     * onCancelListener.
     */
    fun confirmDelete(sid: String) {
        val message = GameDataCache.instance.findDialogByName("Schedule_Delete_Confirm")
        val dialog = MessageDialog(this, message, null)
        dialog.onCancelListener = ClickDispatcher(12, this, sid)
        dialog.show()
    }

    /**
     * Packs the schedule into Preferences for ScheduleSettingsActivity. isEdit is stored before
     * the null check, but nothing is launched if no schedule is loaded. A non-edit call (copy)
     * passes the schedule unchanged.
     */
    fun openSettings(isEdit: Boolean) {
        val intent = Intent(this, ScheduleSettingsActivity::class.java)
        val settings = Preferences()
        settings.flagA = isEdit
        val schedule = getDetailViewModel().filter ?: return
        if (isEdit) {
            val loop = schedule.repetition.rule.loop
            // Example: loop 4 with repeatMode 3 gives true. Loop 1 or repeatMode 1 gives false.
            settings.flagB = loop > 1 && repeatMode == 3
            settings.title = if (repeatMode != 1) schedule.sid else schedule.parentSid
            // Whole-series modes pass every slot. Mode 3 passes only the slot with this schedule's
            // sid, so the RepeatRule below gets a count of 1 in that case.
            if (repeatMode != 3) {
                settings.items = schedule.repetition.schedules
            } else {
                for (slot in schedule.repetition.schedules) {
                    if (schedule.sid == slot.sid) {
                        settings.items.add(slot)
                        break
                    }
                }
            }
            val rule = schedule.repetition.rule
            // Copies cycle, week, month and timezone from the loaded rule but replaces its count
            // with the number of slots passed.
            settings.level = ScheduleSnapshot.RepeatRule(settings.items.size, rule.cycle, rule.week, rule.month, rule.timezone)
            if (repeatMode != 1) {
                settings.mode = schedule
            } else {
                // For series edits the schedule is copied and given the first slot's sid, times
                // and flags. onScheduleLoaded sorts the slots by start time in place, so that slot
                // is the earliest occurrence.
                val copy = schedule.copy()
                val first = schedule.repetition.schedules[0]
                copy.sid = first.sid
                copy.startTime = first.startTime
                copy.endTime = first.endTime
                copy.closed = first.closed
                copy.canceled = first.canceled
                settings.mode = copy
            }
        } else {
            settings.mode = schedule
        }
        intent.putExtra("INTENT_DATA", settings)
        activityResultLauncher.launch(intent)
        overrideBackTransition(R.anim.slide_from_right)
    }

    /**
     * Applies the picker choice. If the chosen key equals the current one, only the dialog closes.
     * Otherwise the new option becomes currentAlarm, an AlarmRecord is saved, any alarm already
     * scheduled for the sid is cancelled, and the screen is refreshed through the presenter's
     * view.
     */
    fun saveAlarm() {
        val picker = alarmPicker ?: return
        if (currentAlarm == null) return
        val options = alarmOptions
        val selectedKey = options.get(picker.value).key
        val currentKey = currentAlarm!!.key
        if (selectedKey != currentKey) {
            currentAlarm = options.get(picker.value)
            val schedule = getDetailViewModel().filter
            val schedulePresenter = presenter
            if (schedule != null && schedulePresenter != null) {
                val alarm = currentAlarm!!
                val sid = schedule.sid
                val startTime = schedule.startTime ?: 0L
                val alarmKey = alarm.key
                val minutesBefore = GameDataCache.instance.findItemById(alarmKey)!!.minutes
                // A negative offset is stored as is instead of an alarm time
                val alarmTime = if (minutesBefore >= 0) startTime - TimeUnit.MINUTES.toMillis(minutesBefore.toLong()) else minutesBefore.toLong()
                ScheduleAlarmDao.saveAlarm(AlarmRecord(sid, alarmTime, alarmKey))
                val scheduleSid = schedule.sid
                if (scheduleSid != null) {
                    ScheduleNotifier.cancelScheduleAlarm(schedulePresenter.context, scheduleSid)
                }
                schedulePresenter.view.onRetry()
            }
        }
        alarmDialog?.dismiss()
    }

    /**
     * Shown only when the next onScheduleLoaded finishes, not at once.
     */
    override fun onAlarmChanged(schedule: ScheduleSnapshot.ScheduleEvent) {
        pendingDialog = createMessageDialog(schedule, "Schedule_Alarm_Update_Confirm_Changed")
    }

    /**
     * Uses the same result launcher as the other screens, so results reach the callback from
     * registerResultCallback.
     */
    override fun launchIntent(intent: Intent) {
        activityResultLauncher.launch(intent)
        overrideBackTransition(R.anim.slide_from_bottom)
    }

    /**
     * Only the pu023 body key raises pushUpdated, and nothing here sets it back. Every push
     * resyncs the current id.
     */
    fun handlePushMessage(map: Map<String, String>) {
        if (map["body_loc_key"] == "pu023_message_body") {
            pushUpdated = true
        }
        presenter?.syncSchedule(id)
    }

    override fun onAlarmDeleteConfirmed(schedule: ScheduleSnapshot.ScheduleEvent) {
        pendingDialog = createMessageDialog(schedule, "Schedule_Alarm_Delete_Confirm_Changed")
    }

    override fun onAlarmDeleteCanceled(schedule: ScheduleSnapshot.ScheduleEvent) {
        pendingDialog = createMessageDialog(schedule, "Schedule_Alarm_Delete_Confirm_Canceled")
    }

    /**
     * drawerReady is cleared first, so the drawer is always hidden here. The content is hidden,
     * and the footer offers only the delete action. The warning's MessageSub carries the formatted
     * start time.
     */
    override fun showDeletedState(schedule: ScheduleSnapshot.ScheduleEvent) {
        drawerReady = false
        val drawer = findViewById<View>(R.id.drawer)
        drawer?.setVisibility(if (drawerReady) View.VISIBLE else View.GONE)
        contentView?.setVisibility(View.GONE)
        footer?.setIconTextAndColor(R.string.ICON_app_symbol_alert_triangle, ResourceUtil.ResourceHelper.getAttrResourceId(this, "ScheduleStatusIconCancelColor"))
        footer?.setText(R.string.schedule_guide_deleted)
        footer?.setButtonLabel(R.string.btn_delete)
        footer?.setButtonOnClickListener(ScheduleDetailClickListener5(this, schedule, 0))
        footer?.setVisibility(View.VISIBLE)
        val map: MutableMap<String, List<String>> = LinkedHashMap()
        map["MessageSub"] = StringUtils.singletonList(ResourceUtil.ResourceHelper.resolveTextWithDates(this, "format_schedule_start", null, StringUtils.singletonList(schedule.startTime)))
        showWarningWithDetails("Schedule_Details_Ng_Delete", map, null)
    }

    /**
     * registerForActivityResult has to be called before the activity reaches STARTED. onCreate
     * makes this call before its first sync.
     */
    override fun registerResultCallback(callback: SightBaseActivity.IntentResultCallback) {
        activityResultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ActivityResultHandler(callback, 1))
    }

    override fun findCharacter(cid: String): AddressBookCharacterDto? {
        // The schedule's characters loaded for this screen are set before their observer
        // (MemberListUpdater) asks for the leader; findEntryById sees them only once posted.
        return getDetailViewModel().findEntryById(cid) ?: getDetailViewModel().characters.value?.find { it.cid == cid }
    }

    /**
     * Toggles the block state: a blocked character gets the unblock confirmation, any other gets
     * the block confirmation.
     */
    override fun onCharacterSelected(character: AddressBookCharacterDto) {
        if (character.isBlocked) {
            showUnblockConfirmDialog(character, null)
            return
        }
        showBlockConfirmDialog(character, null)
    }

    /**
     * The observer is registered before loadEntries so the loaded characters reach
     * MemberListUpdater. Each call adds one more lifecycle-bound observer to the same LiveData.
     */
    override fun observeGroups(list: List<String>) {
        val liveData = getDetailViewModel().characters
        liveData.observe(this) { MemberListUpdater(this).invoke(it) }
        getDetailViewModel().loadEntries(list, null, null)
    }

    /**
     * Every finish, including the one after a repetition switch, returns RESULT_OK with the sid
     * and both flags.
     */
    override fun finish() {
        val intent = MiscUtils.intentWithExtra(ResourceKeys.EXTRA_SOURCE, "ScheduleDetailActivity")
        intent.putExtra("SID", id)
        intent.putExtra(ResourceKeys.EXTRA_PUSH_UPDATED, pushUpdated)
        intent.putExtra(ResourceKeys.EXTRA_ALARM_CHANGED, alarmChanged)
        setResult(RESULT_OK, intent)
        super.finish()
    }

    /**
     * Opens the group response screen with a Snapshot of the loaded schedule. Start and end times
     * become Dates, so both times have to be set before this is called.
     */
    override fun refresh() {
        val schedule = getDetailViewModel().filter ?: return
        val intent = Intent(this, ScheduleGroupResponseActivity::class.java)
        val reply = Snapshot()
        reply.label = schedule.title
        reply.createdAt = Date(schedule.startTime!!)
        reply.updatedAt = Date(schedule.endTime!!)
        reply.rank = schedule.category
        reply.tag = schedule.sid
        reply.state = memberSchedule
        reply.key = schedule.parentSid
        reply.kind = schedule.repetition
        intent.putExtra("INTENT_DATA", reply)
        activityResultLauncher.launch(intent)
        overrideBackTransition(R.anim.slide_from_right)
    }

    /**
     * Replaces pushUpdated with the argument, even when a push had already set it.
     */
    override fun onExit(updated: Boolean) {
        pushUpdated = updated
        finish()
        overrideTransition(R.anim.slide_from_right, R.anim.hold)
    }

    /**
     * Choosing another occurrence starts a fresh detail screen for its sid and finishes this one.
     * Choosing the current occurrence does nothing.
     */
    override fun onRepetitionSelected(repeatSchedule: ScheduleSnapshot.ScheduleSlot) {
        if (id != repeatSchedule.sid) {
            val intent = Intent(this, ScheduleDetailActivity::class.java)
            intent.putExtra("SID", repeatSchedule.sid)
            startActivity(intent)
            finish()
        }
    }

    /**
     * Sets up in this order: the SID and cache lists, then the layout and drawer, then the view
     * lookups and listeners, then the pager and fragments, then the presenter and result callback.
     * The sync comes last, so its callbacks find the views and fragments ready.
     */
    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // The base onCreate may already have finished the activity. In that case no setup is done.
        if (isFinishing) return
        id = intent.getStringExtra("SID") ?: ""
        val cache = GameDataCache.instance
        jobs = cache.getScheduleList() ?: emptyList()
        alarms = cache.getItems() ?: emptyList()
        setContentView(R.layout.activity_schedule_detail)
        wrapWithDrawer(R.layout.drawer_schedule_detail)
        setupDrawerToggle(this, R.id.drawer_schedule_detail)
        contentView = findViewById<LinearLayout>(R.id.view_content_schedule)
        settingsButton = findViewById<QUANEFENAppIcon>(R.id.btn_settings)
        membersSection = findViewById<LinearLayout>(R.id.section_members)
        manageSection = findViewById<LinearLayout>(R.id.section_manage)
        menuTitle = findViewById<TextView>(R.id.menu_header_title)
        notificationSection = findViewById<LinearLayout>(R.id.section_notification)
        notificationMenu = findViewById<LinearLayout>(R.id.menu_schedule_notification)
        notifySwitch = findViewById<Switch>(R.id.switch_schedule_notify)
        alarmMenu = findViewById<LinearLayout>(R.id.menu_schedule_alarm)
        alarmText = findViewById<TextView>(R.id.txt_schedule_alarm)
        editMenu = findViewById<RelativeLayout>(R.id.menu_schedule_edit)
        closeMenu = findViewById<LinearLayout>(R.id.menu_schedule_close)
        closeSwitch = findViewById<Switch>(R.id.switch_schedule_close)
        deleteMenu = findViewById<DrawerMenuItem>(R.id.menu_schedule_delete)
        cancelMenu = findViewById<DrawerMenuItem>(R.id.menu_schedule_cancel)
        copyMenu = findViewById<DrawerMenuItem>(R.id.menu_schedule_copy)
        val recycler = findViewById<RecyclerView>(R.id.recycler_member_list)
        memberList = recycler
        recycler?.let { MiscUtils.setLinearLayoutManager(0, it) }
        val adapter = CharacterIconAdapter(this)
        memberAdapter = adapter
        memberList?.setAdapter(adapter)
        notifySwitch?.setOnTouchListener(TouchPolicyListener(1))
        notifySwitch?.setOnClickListener(ScheduleDetailClickListener3(this, 0))
        alarmMenu?.setOnClickListener(ScheduleDetailClickListener4(this, 0))
        drawerUnlocked = false
        // Lock mode 1 is DrawerLayout.LOCK_MODE_LOCKED_CLOSED. The drawer stays shut until
        // onScheduleLoaded unlocks it with mode 0.
        drawerLayout?.setDrawerLockMode(1)
        val footer = findViewById<Footer>(R.id.footer)
        this.footer = footer
        footer?.setInfoVisibility(0)
        val pager = findViewById<ViewPager2>(R.id.view_pager)
        this.pager = pager
        pager?.let { viewPager ->
            val tabAdapter = TabPagerAdapter(this)
            // With two pages, a limit of 1 keeps both tab fragments alive while either one is
            // shown.
            viewPager.setOffscreenPageLimit(1)
            val info = ScheduleDetailFragment()
            // The fragments get this activity as their callbacks before they are added to the
            // adapter.
            info.linkCallback = this
            info.callbacks = this
            info.repeatCallbacks = this
            infoFragment = info
            val members = ScheduleMembersFragment()
            members.adapterListener = this
            members.memberClickListener = this
            memberFragment = members
            tabAdapter.addFragment(info, "info")
            tabAdapter.addFragment(members, "members")
            viewPager.setAdapter(tabAdapter)
            // The tab icons follow the same order as the addFragment calls: details first, members
            // second.
            val tabs = StringUtils.arrayAsList(arrayOf(
                TabbedFragment.TabEntry(null, R.string.ICON_app_schedule_detail, null),
                TabbedFragment.TabEntry(null, R.string.ICON_app_schedule_member, null)
            ))
            setupTabs(viewPager, tabs)
        }
        presenter = ScheduleDetailPresenter(this, this)
        registerResultCallback(CallbackDispatcher(this, 16))
        presenter?.syncSchedule(id)
        presenter?.rememberScheduleSid(id)
    }

    override fun onResume() {
        super.onResume()
        closeDrawer(false)
    }

    /**
     * Sorts the repetition slots in place by start time. It then unlocks the drawer, applies
     * canceled and owner rules to the drawer menus, and picks the current alarm and rebuilds the
     * picker dialog. Finally it binds both tabs and sets the footer, then shows any parked dialog.
     */
    override fun onScheduleLoaded(schedule: ScheduleSnapshot.ScheduleEvent) {
        getDetailViewModel().filter = schedule
        val slots = schedule.repetition.schedules
        if (slots.size > 1) {
            Collections.sort(slots) { first, second -> compareValues(first.startTime, second.startTime) }
        }
        for (slot in slots) {
            if (slot.sid == id) {
                val joinInfo = slot.joinInfo
                if (joinInfo != null) {
                    memberSchedule = joinInfo
                }
            }
        }
        drawerUnlocked = true
        drawerLayout?.setDrawerLockMode(0)
        closeDrawer(true)
        setTitleText(schedule.title)
        menuTitle?.setText(schedule.title)
        // A canceled schedule keeps only the delete and copy items enabled. The rest are disabled
        // and dimmed to alpha 0.2.
        if (schedule.canceled) {
            settingsButton?.setEnabled(false)
            settingsButton?.setAlpha(0.2f)
            notificationMenu?.setEnabled(false)
            notificationMenu?.setAlpha(0.2f)
            notifySwitch?.setEnabled(false)
            alarmMenu?.setEnabled(false)
            alarmMenu?.setAlpha(0.2f)
            editMenu?.setEnabled(false)
            editMenu?.setAlpha(0.2f)
            closeMenu?.setEnabled(false)
            closeMenu?.setAlpha(0.2f)
            closeSwitch?.setEnabled(false)
            cancelMenu?.setEnabled(false)
            cancelMenu?.setAlpha(0.2f)
        }
        notificationSection?.setVisibility(View.VISIBLE)
        // Ownership means the schedule's cid equals the app's current character id. Non-owners
        // lose the settings button and the manage and notification menus.
        val isOwner = schedule.cid == (application as SightApplication).getCharacterId()
        if (!isOwner) {
            settingsButton?.setVisibility(View.GONE)
            manageSection?.setVisibility(View.GONE)
            notificationMenu?.setVisibility(View.GONE)
        } else {
            settingsButton?.setOnClickListener(ScheduleDetailClickListener6(this, 0))
            editMenu?.setOnClickListener(ActionClickListener(15, schedule, this))
            val characters = schedule.characters
            // Any count other than 1, including 0, gets cancel and the close switch. A schedule
            // with exactly one character gets only delete.
            if (characters.size != 1) {
                cancelMenu?.setOnClickListener(ScheduleDetailClickListener5(schedule, this, 2))
                cancelMenu?.setVisibility(View.VISIBLE)
                deleteMenu?.setVisibility(View.GONE)
                closeMenu?.setVisibility(View.VISIBLE)
                closeSwitch?.setChecked(schedule.closed)
                closeSwitch?.setOnTouchListener(MoveGestureTouchListener())
                closeSwitch?.setOnClickListener(ScheduleDetailClickListener(schedule, this))
            } else {
                deleteMenu?.setOnClickListener(ScheduleDetailClickListener(this, schedule))
                deleteMenu?.setVisibility(View.VISIBLE)
                cancelMenu?.setVisibility(View.GONE)
                closeMenu?.setVisibility(View.GONE)
            }
            copyMenu?.setOnClickListener(ScheduleDetailClickListener6(this, 1))
            manageSection?.setVisibility(View.VISIBLE)
            menuTitle?.setVisibility(View.VISIBLE)
            notificationMenu?.setVisibility(if (characters.size == 1) View.GONE else View.VISIBLE)
        }
        membersSection?.setVisibility(if (schedule.characters.size == 1) View.GONE else View.VISIBLE)
        // A saved record picks the option with the same key, or null if that key is not in alarms
        // (the label then falls back to the empty tag). Without a record the first entry of alarms
        // is used, so alarms is expected to be non-empty.
        val record = presenter?.findRecord(id)
        currentAlarm = if (record != null) {
            alarms.firstOrNull { it.key == record.alarmKey }
        } else {
            alarms[0]
        }
        alarmText?.setText(ResourceUtil.ResourceHelper.getResourceId("string", currentAlarm?.tag ?: ""))
        val labels = ArrayList<String>()
        // Only tagged alarms become picker labels. alarmOptions is not cleared between loads, so
        // later loads overwrite the same positions.
        for (index in 0 until alarms.size) {
            if (alarms[index].tag.length != 0) {
                val label = getString(ResourceUtil.ResourceHelper.getResourceId("string", alarms[index].tag))
                labels.add(label)
                alarmOptions.put(labels.size - 1, alarms[index])
            }
        }
        val inflated = layoutInflater.inflate(R.layout.picker_schedule_alarm, null)
        val pickerLayout = inflated as LinearLayout
        val builder = AlertDialog.Builder(this)
        builder.setView(pickerLayout)
        val dialog = builder.create()
        alarmDialog = dialog
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val displayedValues = labels.toTypedArray()
        val picker = pickerLayout.findViewById<NumberPicker>(R.id.picker_schedule_alarm)
        alarmPicker = picker
        picker?.setMinValue(0)
        alarmPicker?.setMaxValue(displayedValues.size - 1)
        alarmPicker?.setDisplayedValues(displayedValues)
        alarmPicker?.setWrapSelectorWheel(false)
        // FOCUS_BLOCK_DESCENDANTS keeps the picker text from being editable
        alarmPicker?.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS)
        alarmPicker?.setOnClickListener(ScheduleDetailClickListener3(this, 3))
        pickerLayout.findViewById<Button>(R.id.button_picker_ok).setOnClickListener(ScheduleDetailClickListener4(this, 2))
        // setChecked does not fire the switch's OnClickListener, so loading the status does not
        // send a change.
        setNotifyChecked(schedule.pushStatus)
        findViewById<MasterRelativeLayout>(R.id.menu_member_list).setOnClickListener(ScheduleDetailClickListener5(this, schedule, 1))
        infoFragment?.let {
            it.scheduleData = schedule
            it.repeatOption = memberSchedule
            it.alarmSetting = currentAlarm
            it.dataLoaded = true
            it.bindDetails()
        }
        // The filter is set again before rebuildSections, and the members tab then reads its data
        // and sections from the view model.
        getDetailViewModel().filter = schedule
        getDetailViewModel().rebuildSections()
        memberFragment?.let {
            it.dataSource = getDetailViewModel().filter
            if (it.groups != null) {
                it.groups = getDetailViewModel().sections
            }
            it.populateMembers()
        }
        val memberListText = findViewById<TextView>(R.id.txt_member_list)
        memberListText.setText(ResourceUtil.ResourceHelper.resolveString(this, "s012_group_count", StringUtils.singletonList(schedule.characters.size.toString())))
        // With one character the tab strip is hidden and swiping is turned off, which leaves only
        // the details tab.
        tabLayout?.setVisibility(if (schedule.characters.size == 1) View.GONE else View.VISIBLE)
        pager?.setUserInputEnabled(schedule.characters.size > 1)
        val participation = memberSchedule
        val loaded = getDetailViewModel().filter
        val singleCharacter = loaded?.characters?.size == 1
        // The footer shows only when the user's own join info is known and the schedule has more
        // than one character. A canceled schedule then offers delete instead of an answer.
        if (participation != null && !singleCharacter) {
            val current = getDetailViewModel().filter
            if (current?.canceled == true) {
                footer?.setIconTextAndColor(R.string.ICON_app_symbol_alert_triangle, ResourceUtil.ResourceHelper.getAttrResourceId(this, "ScheduleStatusIconCancelColor"))
                footer?.setText(R.string.guide_cancel)
                footer?.setButtonLabel(R.string.btn_delete)
                footer?.setButtonOnClickListener(ScheduleDetailClickListener3(this, 2))
                footer?.setVisibility(View.VISIBLE)
            } else {
                val join: Int? = participation.join
                // 1 means present with a job icon, 2 means absent, 0 means a request to answer,
                // and 3 means an answer that was reset. Any other value keeps the earlier text but
                // still gets the button listener and is shown.
                when (join) {
                    1 -> {
                        footer?.setText(R.string.guide_present)
                        var job: JobInfo? = null
                        for (candidate in jobs) {
                            val role = participation.role
                            val rank: Int? = candidate.id
                            // A non-empty role matches a job by key. Otherwise the first job with
                            // id 0 is used. If nothing matches, the footer icon is hidden.
                            val matched = if (role != null && role.isNotEmpty()) candidate.key == role else rank == 0
                            if (matched) {
                                job = candidate
                                break
                            }
                        }
                        if (job != null) {
                            footer?.setIconAsImage(ResourceUtil.ResourceHelper.getAttrResourceId(this, job.iconName))
                        } else {
                            footer?.setIconVisibility(8)
                        }
                        val latest = getDetailViewModel().filter
                        setFooterButton(R.string.btn_change, latest?.closed ?: false)
                    }
                    2 -> {
                        footer?.setText(R.string.guide_absent)
                        footer?.setIconTextAndColor(R.string.ICON_app_symbol_cross_square, ResourceUtil.ResourceHelper.getAttrResourceId(this, ResourceKeys.ATTR_ABSENT_ICON_COLOR))
                        val latest = getDetailViewModel().filter
                        setFooterButton(R.string.btn_change, latest?.closed ?: false)
                    }
                    0 -> {
                        footer?.setText(R.string.guide_request)
                        footer?.setIconTextAndColor(R.string.ICON_app_symbol_mail, ResourceUtil.ResourceHelper.getAttrResourceId(this, ResourceKeys.ATTR_REQUEST_ICON_COLOR))
                        val latest = getDetailViewModel().filter
                        setFooterButton(R.string.btn_answer, latest?.closed ?: false)
                    }
                    3 -> {
                        footer?.setText(R.string.guide_reset)
                        footer?.setIconTextAndColor(R.string.ICON_app_symbol_mail, ResourceUtil.ResourceHelper.getAttrResourceId(this, ResourceKeys.ATTR_REQUEST_ICON_COLOR))
                        val latest = getDetailViewModel().filter
                        setFooterButton(R.string.btn_answer, latest?.closed ?: false)
                    }
                }
                footer?.setButtonOnClickListener(ScheduleDetailClickListener4(this, 1))
                footer?.setVisibility(View.VISIBLE)
            }
        } else {
            footer?.setVisibility(View.GONE)
        }
        contentView?.setVisibility(View.VISIBLE)
        hideWarning()
        // The parked confirmation is shown only after the screen is filled in, and only once.
        pendingDialog?.let {
            it.show()
            pendingDialog = null
        }
    }

    /**
     * Hides content and footer and shows the blank-schedule warning together with a click
     * listener.
     */
    override fun showBlankState() {
        contentView?.setVisibility(View.GONE)
        footer?.setVisibility(View.GONE)
        showWarningWithDetails("Schedule_Details_Blank", null, ScheduleDetailClickListener3(this, 1))
    }

    /**
     * Only forwards to the base class.
     */
    override fun onLinkClick2(url: String) {
        super.onLinkClick2(url)
    }

    override fun getViewModel(): AddressBookViewModel2 {
        return getDetailViewModel()
    }

    /**
     * Called from onScheduleLoaded with the schedule's pushStatus.
     */
    override fun setNotifyChecked(checked: Boolean) {
        notifySwitch?.setChecked(checked)
    }

    companion object {
        const val DEFAULT_INT = 0
    }
}
