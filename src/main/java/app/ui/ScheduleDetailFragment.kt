/*
 * Shows the details of one schedule event: category icon, title, date and time range, alarm state,
 * participation counts, leader row, comment and the list of repeated occurrences. bindDetails does
 * all the rendering and is called from both onStart and onResume, but it returns early until
 * scheduleData is set, the started, resumed and dataLoaded flags are all true and the fragment is
 * still attached. onStart caches the view references that bindLeader and updateComment rely on,
 * some through !!, so those helpers must not run before it. Characters are resolved through
 * callbacks.findCharacter, and blocked or blacklisted ones have their face, name and comment
 * masked.
 */
package app.ui

import com.squareup.picasso.Picasso
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import activity.tracker.GameDataCache
import app.chat.stamp.ReactionFilter
import app.chat.stamp.ReactionIcon
import app.dto.AddressBookCharacterDto
import app.image.ImageUtil
import app.image.LoadImageWithFallback
import app.image.SuccessCallbackHolder
import app.model.ScheduleSnapshot
import app.ui.adapter.ActionClickListener3
import app.ui.adapter.ActionLongClickListener
import app.ui.adapter.RepetitionScheduleAdapter
import app.ui.adapter.ViewLongClickListener
import app.ui2.ScheduleDetailMenu
import app.ui2.TextLinkMovement
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.quanefen.sight.common.ui.app.LoadingIcon
import com.quanefen.sight.common.util.ResourceUtil
import com.quanefen.sight.common.util.SettingUtil
import com.square_enix.android_googleplay.ffxivcomapp_n.R
import app.util.HashUtils
import java.util.Calendar
import java.util.concurrent.TimeUnit

class ScheduleDetailFragment : Fragment() {
    /**
     * Supplied by the host; a null result from findCharacter hides the comment and leaves the
     * leader row unfilled.
     */
    interface ScheduleCallbacks {
        fun launchIntent(intent: Intent)
        fun findCharacter(cid: String): AddressBookCharacterDto?
        fun refresh()
    }

    /**
     * Together with dataLoaded, these flags gate bindDetails so it renders only after views are
     * cached and the fragment has resumed.
     */
    var started = false
    var resumed = false
    var dataLoaded = false
    /**
     * A null value or negative minutes hides the alarm icon; otherwise its key is looked up in
     * GameDataCache to find the timing.
     */
    var alarmSetting: ReactionFilter? = null
    var loadingIcon: LoadingIcon? = null
    var contentLayout: LinearLayout? = null
    var commentLayout: RelativeLayout? = null
    var repeatSchedulesLayout: RelativeLayout? = null
    var commentText: TextView? = null
    var blockLayout: RelativeLayout? = null
    var muteLayout: LinearLayout? = null
    var unmuteText: TextView? = null
    var answerAllButton: Button? = null
    var linkCallback: TextLinkMovement.LinkClickListener? = null
    var callbacks: ScheduleCallbacks? = null
    var repeatCallbacks: RepetitionScheduleAdapter.ScheduleSelectListener? = null
    var scheduleData: ScheduleSnapshot.ScheduleEvent? = null
    /**
     * Must be non-null, together with a repetition loop above 1, for the repeat section and the
     * small repeat icon to show.
     */
    var repeatOption: ScheduleSnapshot.ParticipationInfo? = null
    var popupMenu: ScheduleDetailMenu? = null
    /**
     * True shows muteLayout and hides unmuteText; false does the reverse.
     */
    var muteState = true
    var categories: List<ReactionIcon> = emptyList()

    override fun onCreateView(layoutInflater: LayoutInflater, viewGroup: ViewGroup?, bundle: Bundle?): View {
        return layoutInflater.inflate(R.layout.fragment_schedule_detail_info, viewGroup, false)
    }

    override fun onResume() {
        super.onResume()
        // Only the first onResume triggers a bind; later resumes return here.
        if (resumed) {
            return
        }
        resumed = true
        bindDetails()
    }

    override fun onStart() {
        super.onStart()
        // A null type list becomes empty, so the category lookup in bindDetails finds no icon.
        val types: List<ReactionIcon> = GameDataCache.instance.getTypes() ?: emptyList()
        categories = types
        loadingIcon = requireView().findViewById(R.id.progress_bar)
        // The spinner stays visible and the content hidden until bindDetails finishes a full bind.
        if (loadingIcon != null) {
            loadingIcon!!.visibility = View.VISIBLE
        }
        contentLayout = requireView().findViewById<View>(R.id.view_content) as LinearLayout?
        contentLayout?.visibility = View.GONE
        commentLayout = requireView().findViewById(R.id.view_comment)
        commentText = requireView().findViewById(R.id.txt_comment)
        blockLayout = requireView().findViewById(R.id.view_block)
        muteLayout = requireView().findViewById(R.id.view_mute)
        unmuteText = requireView().findViewById(R.id.txt_unmute)
        repeatSchedulesLayout = requireView().findViewById(R.id.view_repeat_schedules)
        answerAllButton = requireView().findViewById(R.id.btn_answer_all)
        // Set only after every view reference above is cached, because bindDetails and its helpers
        // dereference them.
        started = true
        bindDetails()
    }

    fun updateComment() {
        val schedule = scheduleData ?: return
        val findCharacter = callbacks?.findCharacter(schedule.cid)
        if (findCharacter != null) {
            // A blocked author's comment is hidden, and the block notice shows only when there is
            // a non-empty comment to hide. For example, a blocked author with comment "hi" gives
            // commentText GONE and blockLayout VISIBLE, while an empty comment hides both.
            commentText?.setVisibility(if (findCharacter.isBlockedOrBlackList()) View.GONE else View.VISIBLE)
            val relativeLayout = blockLayout
            val comment = schedule.comment
            relativeLayout?.setVisibility(if (!comment.isNullOrEmpty() && findCharacter.isBlockedOrBlackList()) View.VISIBLE else View.GONE)
            commentText?.setText(schedule.comment)
        } else {
            // An unknown author shows neither the comment nor the block notice.
            commentText?.setVisibility(View.GONE)
            blockLayout?.setVisibility(View.GONE)
        }
        muteLayout?.setVisibility(if (muteState) View.VISIBLE else View.GONE)
        unmuteText?.setVisibility(if (muteState) View.GONE else View.VISIBLE)

        // A new menu anchored on the comment area is built on each call; commentLayout!! throws if
        // onStart has not cached it.
        val menu = ScheduleDetailMenu(requireContext(), commentLayout!!)
        popupMenu = menu
        if (findCharacter != null) {
            // Entries of other users get the copy/unmute actions, the own entry hides them
            if (findCharacter.cid != SightApplication.instance.getMyCharacterId()) {
                menu.copyItem?.isVisible = !findCharacter.isBlockedOrBlackList()
                menu.unmuteItem?.isVisible = findCharacter.isBlockedOrBlackList()
                menu.muteItem?.isVisible = false
            } else {
                menu.unmuteItem?.isVisible = false
                menu.muteItem?.isVisible = false
                menu.othersItem?.isVisible = false
            }
            // Menu actions are wired only when the author is known.
            popupMenu?.setOnMenuItemClickListener(MenuItemClickHandler(this, findCharacter))
        }
        commentLayout?.setOnLongClickListener(ViewLongClickListener(this, 2))
        // One movement instance serves both text views, so links in either go to linkCallback.
        val textLinkMovement = TextLinkMovement(requireContext(), commentLayout!!, linkCallback)
        commentText?.movementMethod = textLinkMovement
        unmuteText?.text = schedule.comment
        unmuteText?.movementMethod = textLinkMovement
    }

    fun bindLeader() {
        val schedule = scheduleData ?: return
        val findCharacter = callbacks?.findCharacter(schedule.cid)

        // The leader row is filled only for a known author and more than one character; otherwise
        // the layout is left as inflated.
        if (findCharacter != null && schedule.characters.size > 1) {
            val imageView = requireView().findViewById<ImageView>(R.id.img_leader)
            val textView = requireView().findViewById<TextView>(R.id.txt_leader_name)
            val textView2 = requireView().findViewById<TextView>(R.id.txt_world_name)
            // Stays as the masked placeholder when the author is blocked or blacklisted.
            var world = "**"

            if (!findCharacter.isBlockedOrBlackList()) {
                val context = getContext()
                val portrait = findCharacter.portrait
                val gameData = GameDataCache.instance
                var url = gameData.getGameStringByKey("IMG_CHARACTER_FACE")
                // The face URL template comes from the game string table, falling back to the
                // general string table when empty.
                if (url.isEmpty()) url = gameData.getStringByKey("IMG_CHARACTER_FACE")

                // The portrait and the stored character image update time are filled into the
                // template as format arguments.
                url = ResourceUtil.ResourceHelper.resolveString(context, url, listOf(portrait, SettingUtil.getCharacterImageUpdatedTime().toString()))
                val defaultFaceImage: Int? = R.drawable.ic_face_none
                val profileDefaultImageId = defaultFaceImage ?: R.drawable.common_null
                // If setting up the Picasso request throws, the default face is set directly
                // instead.
                try {
                    val request = Picasso.get().load(url)
                    request.error(profileDefaultImageId)

                    val successCallback = SuccessCallbackHolder(null)
                    val fallback = LoadImageWithFallback(url, profileDefaultImageId, imageView, null)
                    request.into(imageView, ImageUtil.Companion.LoadResultHandler(successCallback, fallback))
                } catch (e: Exception) {
                    if (imageView != null) {
                        HashUtils.setImageResource(imageView, profileDefaultImageId)
                    }
                }

                textView.text = findCharacter.characterName
                // With a data center name the world is formatted together with it, otherwise the
                // world name is shown alone.
                world = if (findCharacter.dcName.isNotEmpty()) {
                    ResourceUtil.ResourceHelper.resolveString(getContext(), "format_character_world_dc", listOf(findCharacter.world, findCharacter.dcName))
                } else {
                    findCharacter.world
                }
            } else {
                // Masked content
                imageView.setImageResource(R.drawable.ic_face_none)
                textView.text = ResourceUtil.ResourceHelper.resolveString(getContext(), "common_mask_character", null)
            }

            textView2.text = world

            // Status icons
            val statusIcon = requireView().findViewById<QUANEFENAppIcon>(R.id.icon_schedule_type)
            // When both flags are set, the block icon wins over the blacklist icon.
            if (findCharacter.isBlocked) {
                statusIcon.setText(R.string.ICON_app_block)
            } else if (findCharacter.isBlackList) {
                statusIcon.setText(R.string.ICON_app_black)
            }
            statusIcon.visibility = if (findCharacter.isBlockedOrBlackList()) View.VISIBLE else View.GONE

            val row = requireView().findViewById<RelativeLayout>(R.id.row_leader)
            // The row is dimmed to half opacity for blocked, blacklisted or non-isSightUser
            // characters.
            row.alpha = if (findCharacter.isBlockedOrBlackList() || !findCharacter.isSightUser) 0.5f else 1.0f

            val leaderLayout = requireView().findViewById<RelativeLayout>(R.id.view_leader)
            leaderLayout.setOnClickListener(ActionClickListener3(findCharacter, 1))
            leaderLayout.setOnLongClickListener(ActionLongClickListener(2, findCharacter, this))
            leaderLayout.visibility = android.view.View.VISIBLE
        }

        // Without a repetition the method ends here, leaving the repeat section, answer-all button
        // and count untouched.
        val repetition = schedule.repetition ?: return
        repeatSchedulesLayout?.visibility = if (repetition.rule.loop > 1 && repeatOption != null) android.view.View.VISIBLE else android.view.View.GONE

        // Throws if onStart has not cached the button.
        answerAllButton!!.visibility = if (schedule.characters.size > 1) View.VISIBLE else View.GONE

        requireView().findViewById<TextView>(R.id.txt_schedule_count).text =
            ResourceUtil.ResourceHelper.resolveString(getContext(), "select_schedule_repeat_count_num", listOf(repetition.schedules.size.toString()))

        val repeatList = requireView().findViewById<RecyclerView>(R.id.view_repeat_schedule_list)
        repeatList.layoutManager = LinearLayoutManager(getContext())
        repeatList.adapter = RepetitionScheduleAdapter(requireContext(), schedule, repeatCallbacks)

        answerAllButton?.setOnClickListener(DetailActionClickListener(this))

        // Enabled while at least one occurrence is neither canceled nor closed. For example, three
        // occurrences with two canceled and one open stay enabled, while all closed gives a
        // disabled button at 0.3 alpha.
        val isEnabled = repetition.schedules.any { !it.canceled && !it.closed }
        answerAllButton?.isEnabled = isEnabled
        answerAllButton?.alpha = if (isEnabled) 1.0f else 0.3f
    }

    fun bindDetails() {
        // Every guard below returns silently before any view is touched, so an early call simply
        // does nothing.
        val schedule = scheduleData ?: return
        if (!started) return
        if (!resumed) return
        if (!dataLoaded) return

        if (activity == null) return
        if (requireActivity().isFinishing) return
        if (isRemoving) return
        if (isDetached) return
        if (!isAdded) return

        // The first category whose key matches is used; no match keeps the layout's image.
        val reactionIcon = categories.firstOrNull { it.key == schedule.category }
        if (reactionIcon != null) {
            requireView().findViewById<ImageView>(R.id.img_category).setImageResource(
                ResourceUtil.ResourceHelper.getAttrResourceId(getContext(), reactionIcon.icon)
            )
        }

        requireView().findViewById<TextView>(R.id.txt_title).text = schedule.title

        // The current year is read before the calendar is moved to the start time. For example, an
        // event starting next year selects the "not this year" date format.
        val calendar = Calendar.getInstance()
        val currentYear = calendar.get(Calendar.YEAR)
        calendar.timeInMillis = schedule.startTime
        val startYear = calendar.get(Calendar.YEAR)

        val dateKey = if (startYear == currentYear) "format_schedule_detail_period_date" else "format_schedule_detail_period_date_not_this_year"
        val startDate = ResourceUtil.ResourceHelper.resolveTextWithDates(getContext(), dateKey, null, listOf(schedule.startTime))
        val startTime = ResourceUtil.ResourceHelper.resolveTextWithDates(getContext(), "format_schedule_detail_period_time", null, listOf(schedule.startTime))

        // An empty end time is passed when start equals end, so only the start is shown.
        val endTime = if (schedule.startTime != schedule.endTime) {
            ResourceUtil.ResourceHelper.resolveTextWithDates(getContext(), "format_schedule_detail_period_time", null, listOf(schedule.endTime))
        } else "".toString()

        requireView().findViewById<TextView>(R.id.txt_time).text =
            ResourceUtil.ResourceHelper.resolveString(getContext(), "format_schedule_detail_period", listOf(startDate, startTime, endTime))

        val alarmIcon = requireView().findViewById<QUANEFENAppIcon>(R.id.icon_schedule_alarm)
        val alarm = alarmSetting
        if (alarm == null || alarm.minutes < 0) {
            alarmIcon.visibility = View.GONE
        } else {
            // The timing comes from the cached item for the alarm key, and !! throws if no item is
            // found. A non-negative timing counts back from the start, so a 30 minute timing
            // before an 18:00 start gives 17:30.
            val timing = GameDataCache.instance.findItemById(alarm.key)!!.minutes
            val alarmTime = if (timing >= 0) {
                schedule.startTime - TimeUnit.MINUTES.toMillis(timing.toLong())
            } else timing.toLong()

            // An alarm time still ahead gets the "on" color, and one already passed gets the
            // disabled color.
            if (alarmTime >= Calendar.getInstance().timeInMillis) {
                alarmIcon.setTextColor(ResourceUtil.ResourceHelper.getColor(getContext(), "ScheduleAlarmIconOnColor"))
            } else {
                alarmIcon.setTextColor(ResourceUtil.ResourceHelper.getColor(getContext(), "ScheduleAlarmIconDisableColor"))
            }
            alarmIcon.visibility = View.VISIBLE
        }

        val joinStatusLayout = requireView().findViewById<LinearLayout>(R.id.view_join_status)
        // A single participant hides the counts. A null list counts as size 0, so it shows the
        // counts as all zero.
        if ((schedule.characters?.size ?: 0) == 1) {
            joinStatusLayout.visibility = View.GONE
        } else {
            var accepted = 0
            var declined = 0
            var unanswered = 0
            (schedule.characters ?: emptyList()).forEach {
                // Join 1 counts as accepted, 2 and 4 as declined, and 0 and 3 as unanswered; any
                // other value is not counted. For example, joins [1, 2, 0, 4, 5] give 1, 2 and 1.
                when (it.join) {
                    1 -> accepted++
                    2, 4 -> declined++
                    0, 3 -> unanswered++
                }
            }
            requireView().findViewById<TextView>(R.id.txt_join_status_accepted).text = accepted.toString()
            requireView().findViewById<TextView>(R.id.txt_join_status_declined).text = declined.toString()
            requireView().findViewById<TextView>(R.id.txt_join_status_unanswered).text = unanswered.toString()
            joinStatusLayout.visibility = View.VISIBLE
        }

        // The leader and comment are bound before the content is revealed, so no partly filled
        // view is shown.
        bindLeader()
        updateComment()

        loadingIcon?.visibility = View.GONE
        contentLayout?.visibility = View.VISIBLE

        val repeatIcon = requireView().findViewById<QUANEFENAppIcon>(R.id.icon_repeat_small)
        val repetition = schedule.repetition
        // The repeat icon and the time icon use the same condition with opposite results, so
        // exactly one of them is visible.
        repeatIcon.visibility = if (repetition != null && repetition.rule.loop > 1 && repeatOption != null) View.VISIBLE else View.GONE

        val timeIcon = requireView().findViewById<QUANEFENAppIcon>(R.id.icon_time)
        timeIcon.visibility = if (repetition != null && repetition.rule.loop > 1 && repeatOption != null) View.GONE else View.VISIBLE
    }

    companion object {
        const val ZERO = 0
    }
}
