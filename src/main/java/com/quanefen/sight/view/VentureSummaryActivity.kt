/*
 * Shows the venture details for one retainer and lets the user act on that venture. onCreate binds
 * the layout views into fields, installs a refresh icon, reads the retainer id from the launching
 * intent and calls onLoad last. onLoad looks the retainer up in the injected store and sets the
 * header and the footer bag count. It then sets the action button by task status and venture type,
 * shows or hides the status, notification and exp-cap sections, and fills the title, reward and
 * required-parameter rows. finish returns the retainer id and two flags to the caller, and the
 * remaining overrides route loading and error calls to the base activity's overlay and dialogs.
 */
package com.quanefen.sight.view

import org.koin.java.KoinJavaComponent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView


import app.database.StorageRepository
import app.home.RetainerVentureStore
import app.image.ImageUtil
import app.image.LoadImageWithFallback
import app.image.SuccessCallbackHolder
import app.listeners.DispatchClickListener
import app.listeners.MiscUtils
import app.listeners.SwitchClickListener
import app.listeners.VentureCancelClickListener
import app.listeners.VentureSummaryClickListener
import app.listeners.ViewClickDispatcher
import app.market.FellowshipOwner
import app.sight.callback.ResultDispatcher
import app.ui.view.VentureSummaryView
import app.image.ScheduleCallback
import app.ui2.MessageDialog
import app.ui2.ActionClickListener

import activity.tracker.GameDataCache

import app.util.StringUtils

import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.quanefen.sight.common.ui.app.QUANEFENTextView
import com.quanefen.sight.common.ui.app.SightSwitch
import com.quanefen.sight.common.ui.app.SimpleRetainerDetails
import com.quanefen.sight.common.ui.app.Warning
import com.quanefen.sight.common.util.ResourceUtil
import com.quanefen.sight.dto.response.RequiredParamType
import com.quanefen.sight.dto.response.TaskStatus
import com.quanefen.sight.dto.response.VentureType
import com.square_enix.android_googleplay.ffxivcomapp_n.R

import androidx.core.content.ContextCompat

import app.model2.JobInfo

import com.squareup.picasso.MemoryPolicy
import com.squareup.picasso.Picasso

import app.util.HashUtils

import util001.framework.init.ResourceKeys

class VentureSummaryActivity : SightBaseActivity(), VentureSummaryView {
    /**
     * Resolved from Koin when the activity is constructed; onLoad reads the retainer and its task
     * from it by retainerId.
     */
    val viewModel: RetainerVentureStore = KoinJavaComponent.get<RetainerVentureStore>(RetainerVentureStore::class.java)

    /**
     * Header view, bound in onLoad to the retainer and its pending-task flag and task.
     */
    var retainerDetails: SimpleRetainerDetails? = null

    /**
     * Created in onCreate with this activity as its argument.
     */
    var summaryHelper: FellowshipOwner? = null
    /**
     * Set from the RETAINER_ID intent extra in onCreate; onLoad renders nothing while it is null,
     * and finish sends it back to the caller.
     */
    var retainerId: String? = null

    /**
     * The view fields below stay null until onCreate binds them, so onLoad must not run before
     * that.
     */
    var warning: Warning? = null
    var expCapAlertView: LinearLayout? = null

    var inAppStatusView: LinearLayout? = null
    var inGameStatusView: LinearLayout? = null

    var detailIconView: LinearLayout? = null

    var completionDateView: LinearLayout? = null
    var completionDateText: TextView? = null

    var ventureContextText: TextView? = null

    var rewardExpText: TextView? = null
    var requiredParamView: LinearLayout? = null
    var requiredParamText: TextView? = null
    var requiredParamIcon: QUANEFENAppIcon? = null
    var requiredParamLabel: TextView? = null
    var rewardItemImage: ImageView? = null
    var rewardItemText: TextView? = null

    var stackText: TextView? = null

    var notificationView: LinearLayout? = null
    var notificationSwitch: SightSwitch? = null

    var footerView: View? = null

    /**
     * Starts false and is returned to the caller as the REFRESH extra in finish.
     */
    var refreshRequested = false

    /**
     * Starts false and is returned to the caller as the VENTURE_REQUESTED extra in finish.
     */
    var requested = false

    /**
     * Renders the whole screen from the store each time it is called. It first sets the footer
     * button, then hides every optional section, then re-shows only those that match the task
     * status and venture type.
     */
    override fun onLoad() {
        val id: String = this.retainerId ?: return
        val data = this.viewModel.getRetainer(id)
        // When the id is unknown, a message is shown and every view keeps whatever state it
        // already had.
        if (data == null) {
            showMessageOnUi(ResourceKeys.retainerMissingMessage, null)
            return
        }

        val task = data.requestedTask
        val retainer = data.retainer

        this.retainerDetails?.let {
            it.bind(retainer, data.pendingTaskExists, data.pendingTask)
        }

        val maxCount = GameDataCache.instance.getGameIdByName("STORAGE_MAX_CHARACTER")
        val userId = SightApplication.instance.getMyCharacterId()
        // The bag count is taken from the current character's "bag" storage and compared with the
        // maximum from the game data cache.
        val bagCount = StorageRepository.countStorageItems(userId, "bag")

        val countText = this.footerView?.findViewById<QUANEFENTextView>(R.id.txt_count)
        // Shows a count of the form bag, separator, maximum; with 48 items and a maximum of 50 the
        // two numbers are joined by the separator key.
        countText?.setText("$bagCount${ResourceKeys.countSeparator}$maxCount")
        // Two or more free slots use the base colour: a maximum of 50 with 48 items leaves 2 and
        // stays base, while 49 items leaves 1 and takes the warning colour.
        if (maxCount - bagCount >= 2) {
            countText?.setTextColor(
                ResourceUtil.ResourceHelper.getColor(
                    this,
                    "ItemStatusTxtBaseColor"
                )
            )
        } else {
            countText?.setTextColor(ResourceUtil.ResourceHelper.getColor(this, ResourceKeys.storageWarningColor))
        }

        val actionButton = this.footerView?.findViewById<Button>(R.id.btn_command)
        // The button is made clickable, enabled and fully opaque on every load, because the
        // completed-procurement branch below can dim it to half alpha and a later load must not
        // inherit that.
        actionButton?.setClickable(true)
        actionButton?.setEnabled(true)
        actionButton?.setAlpha(1.0f)

        // The status picks the button's label, background and listener; any other status leaves
        // the button with its earlier text and listener.
        when (TaskStatus.getStatus(task.taskEndStatus)) {
            TaskStatus.NONE -> {
                val classJob = retainer.classJob
                // The retainer's class job picks the venture category label; any job other than
                // the three listed gets the normal category.
                val titleId = when (classJob) {
                    "HARVESTER" -> R.string.retainer_task_category_botanist
                    "MINER" -> R.string.retainer_task_category_miner
                    "FISHERMAN" -> R.string.retainer_task_category_fisher
                    else -> R.string.retainer_task_category_normal
                }

                actionButton?.setText(titleId)
                actionButton?.setBackground(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.ripple_button_primary
                    )
                )
                actionButton?.setOnClickListener(
                    ActionClickListener(
                        20,
                        this,
                        retainer
                    )
                )
            }

            TaskStatus.ONGOING -> {
                // An ongoing venture turns the button into a red cancel action.
                actionButton?.setText(R.string.v010_button_cancel)
                actionButton?.setBackground(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.ripple_button_red
                    )
                )
                actionButton?.setOnClickListener(
                    VentureCancelClickListener(
                        this,
                        retainer,
                        task,
                        0
                    )
                )
            }

            TaskStatus.COMPLETED -> {
                actionButton?.setBackground(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.ripple_button_red
                    )
                )
                actionButton?.setText(R.string.v010_button_receive_in_app)
                // For completed ventures the label starts as receive in app, and the venture type
                // then decides whether that label stays and which listener is attached.
                val type = VentureType.getVentureType(task.taskTypeName)
                when (type) {
                    VentureType.PROCUREMENT -> {
                        // Fewer than two free bag slots: the reward cannot be received in the app
                        if (maxCount - bagCount < 2) {
                            // The button stays clickable but dimmed, and clicks go to
                            // VentureSummaryClickListener with 1 instead of the receive dispatch.
                            actionButton?.setAlpha(0.5f)
                            actionButton?.setOnClickListener(VentureSummaryClickListener(this, 1))
                        } else {
                            actionButton?.setOnClickListener(
                                DispatchClickListener(
                                    2,
                                    this,
                                    retainer,
                                    task
                                )
                            )
                        }
                    }

                    VentureType.RANDOM, VentureType.DIGGING -> {
                        // Random and digging rewards use the receive-in-game label and
                        // VentureCancelClickListener with 1 as its last argument, where the
                        // ongoing branch passes 0.
                        actionButton?.setText(R.string.v010_button_receive_in_game)
                        actionButton?.setOnClickListener(
                            VentureCancelClickListener(
                                this,
                                retainer,
                                task,
                                1
                            )
                        )
                    }

                    else -> {}
                }
            }
            else -> {
            }
        }

        // All optional sections are hidden here so a repeated onLoad cannot leave sections from an
        // earlier status on screen.
        this.warning?.setVisibility(View.GONE)
        this.detailIconView?.setVisibility(View.GONE)
        this.inAppStatusView?.setVisibility(View.GONE)
        this.inGameStatusView?.setVisibility(View.GONE)
        this.completionDateView?.setVisibility(View.GONE)
        this.requiredParamView?.setVisibility(View.GONE)

        val status: String = retainer.pushStatus
        this.notificationView?.setVisibility(View.GONE)

        // The notification row is shown only for an ongoing procurement venture whose
        // companionRequest flag is set.
        if (task.companionRequest && TaskStatus.getStatus(task.taskEndStatus) == TaskStatus.ONGOING &&
            VentureType.getVentureType(task.taskTypeName) == VentureType.PROCUREMENT
        ) {
            var switchState: Boolean? = null
            // "on" checks the switch and "off" or "none" unchecks it; any other pushStatus leaves
            // switchState null, so the row stays hidden.
            when (status) {
                "on" -> {
                    switchState = true
                }
                "off", "none" -> {
                    switchState = false
                }
            }

            if (switchState != null) {
                this.notificationSwitch?.setChecked(switchState)
                this.notificationView?.setVisibility(View.VISIBLE)
                this.notificationSwitch?.setOnClickListener(VentureSummaryClickListener(this, 0))
            }
        }

        // The alert needs positive exp that has reached nextLevelExp: exp 1000 with nextLevelExp
        // 1000 shows it, while exp 0 with nextLevelExp 0 hides it.
        if (retainer.exp > 0 && retainer.exp >= retainer.nextLevelExp) {
            this.expCapAlertView?.setVisibility(View.VISIBLE)
        } else {
            this.expCapAlertView?.setVisibility(View.GONE)
        }

        when (TaskStatus.getStatus(task.taskEndStatus)) {
            TaskStatus.NONE -> {
                this.warning?.setVisibility(View.VISIBLE)
                // With no task, only the blank-detail warning is shown, and the return skips the
                // title, reward and required-parameter rows, which keep their earlier contents.
                showWarningWithDetails(
                    "Venture_Detail_Blank",
                    null,
                    SwitchClickListener(0)
                )
                return
            }

            TaskStatus.COMPLETED -> {
                // Completed ventures show the in-app status for procurement or the in-game status
                // for random and digging; other types show only the detail icon.
                this.detailIconView?.setVisibility(View.VISIBLE)
                val type = VentureType.getVentureType(task.taskTypeName)
                when (type) {
                    VentureType.PROCUREMENT -> {
                        this.inAppStatusView?.setVisibility(View.VISIBLE)
                    }

                    VentureType.RANDOM, VentureType.DIGGING -> {
                        this.inGameStatusView?.setVisibility(View.VISIBLE)
                    }

                    else -> {}
                }
            }

            TaskStatus.ONGOING -> {
                this.detailIconView?.setVisibility(View.VISIBLE)
                val completionDateText = this.completionDateText
                if (completionDateText != null) {
                    // The end time is turned into a date list and formatted through the
                    // completion-duration template.
                    val dateList = StringUtils.toDateList(task.taskEndAt)
                    val formatted = ResourceUtil.ResourceHelper.resolveTextWithDates(
                        this,
                        "venture_task_complete_duration_format",
                        null,
                        dateList
                    )
                    completionDateText.setText(formatted)
                }
                this.completionDateView?.setVisibility(View.VISIBLE)
            }

            else -> {
            }
        }

        // Uses buildTaskTitle, so a level of 0 shows only the task name.
        this.ventureContextText?.setText(buildTaskTitle(task.taskLevel, task.taskName))

        val type = VentureType.getVentureType(task.taskTypeName)
        // Random and digging ventures show a generic reward image taken from a theme attribute
        // instead of loading the reward icon.
        if (type == VentureType.RANDOM || type == VentureType.DIGGING) {
            val rewardImage = this.rewardItemImage
            rewardImage?.setImageDrawable(
                ContextCompat.getDrawable(
                    this, ResourceUtil.ResourceHelper.getAttrResourceId(
                        this,
                        "ItemRewardRandomImage"
                    )
                )
            )
        } else {
            val rewardImage = this.rewardItemImage
            val icon = task.reward.icon
            try {
                // Picasso loads the icon without reading from or writing to its memory cache,
                // shows the placeholder meanwhile, and hands the result to a handler that carries
                // a fallback loader for the same icon.
                val request = Picasso.get().load(icon)
                request.memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                request.placeholder(R.drawable.common_null)
                request.into(
                    rewardImage,
                    ImageUtil.Companion.LoadResultHandler(
                        SuccessCallbackHolder(null),
                        LoadImageWithFallback(
                            icon,
                            R.drawable.common_null,
                            rewardImage!!,
                            null
                        )
                    )
                )
            } catch (e: Exception) {
                // Any exception raised while building or starting the request shows the
                // placeholder drawable instead.
                if (rewardImage != null) {
                    HashUtils.setFallbackImage(rewardImage, R.drawable.common_null)
                }
            }
        }

        // A quantity above zero shows the stack count; zero or less hides it.
        if (task.reward.quantity > 0) {
            this.stackText?.setText(task.reward.quantity.toString())
            this.stackText?.setVisibility(View.VISIBLE)
        } else {
            this.stackText?.setVisibility(View.GONE)
        }

        // Random and digging ventures show placeholder text instead of the reward name.
        if (type != VentureType.RANDOM && type != VentureType.DIGGING) {
            this.rewardItemText?.setText(task.reward.name)
        } else {
            this.rewardItemText?.setText(ResourceKeys.placeholderText)
        }

        // Only digging hides the exp value; random ventures still show it.
        if (type == VentureType.DIGGING) {
            this.rewardExpText?.setText(ResourceKeys.placeholderText)
        } else {
            this.rewardExpText?.setText(task.reward.exp.toString())
        }

        // Unlike the alert check above, this test has no exp > 0 condition, so exp 0 with
        // nextLevelExp 0 still takes the capped colour.
        if (retainer.exp >= retainer.nextLevelExp) {
            this.rewardExpText?.setTextColor(
                ResourceUtil.ResourceHelper.getColor(
                    this,
                    ResourceKeys.expCappedColor
                )
            )
        } else {
            this.rewardExpText?.setTextColor(
                ResourceUtil.ResourceHelper.getColor(
                    this,
                    ResourceKeys.expNormalColor
                )
            )
        }

        // The task must carry a condition parameter, or the non-null assertion throws and the rest
        // of this method does not run.
        val conditionParameter = task.requiredConditionParameter!!
        val requiredParamType = RequiredParamType.getParamType(conditionParameter.type)
        // Only these two parameter types show the row; for any other type it stays hidden from the
        // reset above.
        if (requiredParamType == RequiredParamType.AVG_ITEM_LEVEL || requiredParamType == RequiredParamType.ACQUISITION) {
            // Scans the detail list for the first entry whose key equals the retainer's class job;
            // the list must be non-null.
            val it = GameDataCache.instance.getDetailList()!!.iterator()
            var jobInfo: JobInfo? = null
            while (it.hasNext()) {
                val next = it.next()
                if (next.key == retainer.classJob) {
                    jobInfo = next
                    break
                }
            }
            // The icon string is looked up by the name ICON_ followed by the matched job's icon
            // value.
            this.requiredParamIcon?.setText(
                ResourceUtil.ResourceHelper.getResourceId(
                    "string",
                    "ICON_${jobInfo?.icon}"
                )
            )
            // Picks the item-level label for AVG_ITEM_LEVEL and the gathering label for
            // ACQUISITION.
            this.requiredParamLabel?.setText(
                if (requiredParamType == RequiredParamType.AVG_ITEM_LEVEL) {
                    R.string.retainer_status_item_level_short
                } else {
                    R.string.retainer_status_gathering_short
                }
            )
            this.requiredParamText?.setText(conditionParameter.value.toString())
            this.requiredParamView?.setVisibility(View.VISIBLE)
        }
    }

    /**
     * The result intent is built and set before super.finish, so the caller receives the retainer
     * id and both flags however the screen is closed.
     */
    override fun finish() {
        val intent = MiscUtils.intentWithExtra(ResourceKeys.sourceExtraKey, "VentureSummaryActivity")
        intent.putExtra("REFRESH", this.refreshRequested)
        intent.putExtra("RETAINER_ID", this.retainerId)
        intent.putExtra("VENTURE_REQUESTED", this.requested)
        setResult(RESULT_OK, intent)
        super.finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Nothing is set up when the base activity is already finishing, so the fields stay null
        // and onLoad never runs.
        if (!isFinishing) {
            setContentView(R.layout.activity_venture_summary)
            setTitleRes(R.string.v010_title)
            val requestView: View =
                getLayoutInflater().inflate(R.layout.actionbar_menu_icon, actionBarLayout, false)
            // The refresh icon is installed only when the inflated view is an QUANEFENAppIcon.
            if (requestView is QUANEFENAppIcon) {
                requestView.setText(R.string.ICON_app_view_refresh)
                // A tap on the refresh icon goes to ViewClickDispatcher with 12.
                requestView.setOnClickListener(ViewClickDispatcher(this, 12))
                this.customActionView = requestView
                this.customActionViewActive = true
                this.actionVisible = false
            }
            setNavigationEnabled()
            // Activity results are routed through ResultDispatcher with 19.
            registerResultCallback(ResultDispatcher(this, 19))
            this.retainerDetails = findViewById(R.id.simple_retainer_details)

            this.expCapAlertView = findViewById(R.id.view_exp_cap_alert)

            this.inAppStatusView = findViewById(R.id.view_venture_status_inapp)
            this.inGameStatusView = findViewById(R.id.view_venture_status_ingame)

            this.detailIconView = findViewById(R.id.icon_venture_detail)

            this.completionDateView = findViewById(R.id.view_completion_date)
            this.completionDateText = findViewById(R.id.txt_completion_date)

            this.ventureContextText = findViewById(R.id.txt_venture_context)

            this.rewardExpText = findViewById(R.id.txt_reward_exp)
            this.rewardItemImage = findViewById(R.id.img_reward_item)
            this.rewardItemText = findViewById(R.id.txt_reward_item)

            this.requiredParamView = findViewById(R.id.view_required_param)
            this.requiredParamText = findViewById(R.id.txt_require_param)
            this.requiredParamIcon = findViewById(R.id.icon_require_param)
            this.requiredParamLabel = findViewById(R.id.txt_require_param_label)

            this.stackText = findViewById(R.id.txt_stack)

            this.notificationSwitch = findViewById(R.id.switch_notification)
            this.notificationSwitch?.consumeTouchEvents()

            this.notificationView = findViewById(R.id.view_notification)

            this.warning = findViewById(R.id.warning)

            this.footerView = findViewById(R.id.footer)

            this.summaryHelper = FellowshipOwner(this)
            val extra = getIntent().getStringExtra("RETAINER_ID")
            // The retainer id is stored as the string form of the extra.
            this.retainerId = extra.toString()
            // onLoad comes last because it relies on every view field bound above.
            onLoad()
        }
    }

    /**
     * Returns the bare name for level 0; otherwise it fills the list-name template, so level 50
     * with name X passes lv "50" and name "X".
     */
    fun buildTaskTitle(level: Int, name: String): String {
        // Tasks without a level show only their name
        if (listOf<Int?>(0, null)
                .contains(level)
        ) {
            return name
        } else {
            val params = HashMap<String, Any>()
            params["lv"] = level.toString()
            params["name"] = name
            return ResourceUtil.ResourceHelper.resolveTemplate(this, "venture_task_list_name", params)
        }
    }

    override fun setLoading(loading: Boolean) {
        // Forwards the flag to the base activity's loading overlay.
        setLoadingOverlayVisible(loading)
    }

    override fun hideLoading() {
        setLoadingOverlayVisible(false)
    }

    override fun showErrorCode(code: String, action: () -> Unit) {
        // The dialog content is looked up by code in the game data cache, and the action runs
        // through the dialog's cancel listener.
        val dialog = MessageDialog(this, GameDataCache.instance.findDialogByName(code), null)
        dialog.onCancelListener = View.OnClickListener { action() }
        dialog.show()
    }

    override fun showErrorWithAction(e: Exception, action: () -> Unit) {
        // Wraps the action in a ScheduleCallback whose onReset runs it when the base error dialog
        // resets.
        showErrorDialog(e, object : ScheduleCallback {
            override fun onReset() {
                action()
            }
        })
    }

    companion object {
        const val defaultState: Int = 0
    }
}
