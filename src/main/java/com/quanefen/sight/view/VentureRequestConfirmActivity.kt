/*
 * Shows a confirmation screen for sending one retainer on one venture task. It looks up the
 * retainer and task named by the intent extras in the Koin-provided RetainerVentureStore, then
 * fills in the storage count, completion time, reward, and required-parameter views. The confirm
 * button is enabled only when the parameter and gathering checks pass, and its clicks and the
 * wallet dialogs' cancels go to listener objects built with integer codes. The
 * VentureRequestConfirmView methods map the handler's states onto this screen. A successful
 * request ends in closeWithResult, which sets the flag that finish reports to the caller.
 */
package com.quanefen.sight.view

import org.koin.java.KoinJavaComponent
import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView


import app.listeners.MiscUtils
import app.listeners.VentureRequestConfirmClickListener
import app.listeners.ViewClickDispatcher
import app.listeners.ViewClickHandler

import app.util.StringUtils

import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.ui.app.CommandButton
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.quanefen.sight.common.ui.app.QUANEFENTextView
import com.quanefen.sight.common.ui.app.SightSwitch
import com.quanefen.sight.common.ui.app.SimpleRetainerDetails
import com.quanefen.sight.common.ui.app.Warning
import com.quanefen.sight.common.util.NumberUtil
import com.quanefen.sight.common.util.ResourceUtil
import com.quanefen.sight.dto.response.RequiredParamType
import com.quanefen.sight.dto.response.WalletResponse
import com.square_enix.android_googleplay.ffxivcomapp_n.R

import app.image.ImageUtil
import app.image.LoadImageWithFallback
import app.image.SuccessCallbackHolder

import app.home.RetainerVentureStore

import app.ui2.MessageDialog

import activity.tracker.GameDataCache

import app.callback.DbCallbacks

import com.squareup.picasso.MemoryPolicy
import com.squareup.picasso.Picasso

import app.market.VentureRequestHandler

import app.ui.view.VentureRequestConfirmView

import app.util.HashUtils

import util001.framework.init.ResourceKeys

import app.database.StorageRepository

/**
 * Each VentureRequestConfirmView override below turns a request state into a UI action here:
 * loading, button state, error dialog, wallet dialog or close.
 */
class VentureRequestConfirmActivity : SightBaseActivity(), VentureRequestConfirmView {

    private var retainerDetails: SimpleRetainerDetails? = null

    private var expCapAlertView: LinearLayout? = null

    private var inAppStatusView: LinearLayout? = null
    private var inGameStatusView: LinearLayout? = null

    private var completionDateView: LinearLayout? = null
    private var completionDateText: TextView? = null
    private var ventureContextText: TextView? = null
    private var rewardExpText: TextView? = null

    private var requiredParamView: LinearLayout? = null
    private var requiredParamText: TextView? = null
    private var requiredParamIcon: QUANEFENAppIcon? = null
    private var requiredParamLabel: TextView? = null
    private var rewardItemImage: ImageView? = null
    private var rewardItemText: TextView? = null
    private var stackText: TextView? = null

    private var alertNotAvailableText: TextView? = null

    private var footerView: View? = null
    private var confirmButton: CommandButton? = null

    /**
     * Hidden during onCreate and shown again only when the PUSH_STATUS extra is one of the
     * recognised values.
     */
    var notificationSwitch: SightSwitch? = null

    /**
     * Built in onCreate with this activity passed as its view.
     */
    var presenter: VentureRequestHandler? = null

    var retainerId: String? = null
    /**
     * Read from the TASK_ID extra, which defaults to 0 when absent; it selects the task within the
     * retainer's requestTaskList.
     */
    var taskId: Int? = null

    /**
     * Holds the PUSH_STATUS extra passed through toString, so a missing extra becomes the text
     * "null", which matches no branch at the end of onCreate.
     */
    private var pushStatus: String? = null

    /**
     * Resolved from Koin when the activity object is constructed, before onCreate runs.
     */
    private val viewModel: RetainerVentureStore = KoinJavaComponent.get<RetainerVentureStore>(RetainerVentureStore::class.java)

    /**
     * Starts false and becomes true only in closeWithResult, so finish reports false for every
     * other way the screen closes.
     */
    private var ventureRequested: Boolean = false

    /**
     * Every call to finish, whether from closeWithResult or elsewhere, returns RESULT_OK with a
     * result intent that carries the VENTURE_REQUESTED flag.
     */
    override fun finish() {
        MiscUtils.intentWithExtra(ResourceKeys.RESULT_ACTION, "VentureRequestConfirmActivity").apply {
            putExtra("VENTURE_REQUESTED", ventureRequested)
            setResult(Activity.RESULT_OK, this)
            // The result has to be set before super.finish, or the caller would not receive it.
            super.finish()
        }
    }

    override fun showLoading(drawable: Int, visible: Boolean) {
        handleResultOnUi(drawable, visible)
    }

    /**
     * The no-argument loading variants pass -1 as the drawable and differ only in the visibility
     * flag.
     */
    override fun showLoading() {
        handleResultOnUi(-1, true)
    }

    override fun hideLoading() {
        handleResultOnUi(-1, false)
    }

    override fun setProcessing(processing: Boolean) {
        // The confirm button is disabled while a request is in progress and enabled again when
        // processing ends.
        setConfirmEnabled(!processing)
    }

    override fun showError(e: Exception) {
        showErrorDialog(e)
    }

    override fun refreshList() {
        // A refresh request means the venture went through, so the screen closes and reports it.
        closeWithResult()
    }

    fun closeWithResult() {
        ventureRequested = true

        finish()

        // Runs after finish so the closing screen slides out to the right.
        overrideTransition(R.anim.hold, R.anim.slide_to_right)
    }

    /**
     * Picks one of three dialogs from the wallet contents. Example: no kupo nuts with free 3 and
     * paid 2 coins shows the coin dialog with 5. Four kupo nuts shows the point dialog with 4,
     * whatever the coin counts are. No nuts and no positive coin count shows the empty-wallet
     * dialog.
     */
    override fun showWallet(wallet: WalletResponse) {
        val gameData = GameDataCache.instance


        // This branch requires the kupoNuts list to be empty, so any nuts at all send control to
        // the point branch.
        if (wallet.kupoNuts.isEmpty() && (wallet.mogCoins.free > 0 || wallet.mogCoins.paid > 0)) { 
            // The free and paid coin counts are added into a single displayed total.
            val amount = wallet.mogCoins.free + wallet.mogCoins.paid
            val dialog = MessageDialog(this, gameData.findDialogByName("Venture_PayCoin_Confirm"), null)
            val dialogView = layoutInflater.inflate(R.layout.dialog241, dialog.topContainer, false) as RelativeLayout
            dialogView.findViewById<TextView>(R.id.txt_coin).text = NumberUtil.formatInt(amount)
            // Cancelling the coin dialog goes to the confirm listener with code 1, while the
            // confirm button itself uses code 0.
            dialog.onCancelListener = VentureRequestConfirmClickListener(
                this@VentureRequestConfirmActivity,
                1
            )
            dialog.addToTopContainer(dialogView)
            dialog.show()
        } else if (wallet.kupoNuts.isNotEmpty()) { 
            // The points shown are the number of kupoNuts entries, not a sum of their values.
            val point = wallet.kupoNuts.size
            val dialog = MessageDialog(this, gameData.findDialogByName("Venture_PayPoint_Confirm"), null)
            val dialogView = layoutInflater.inflate(R.layout.dialog242, dialog.topContainer, false) as RelativeLayout
            dialogView.findViewById<TextView>(R.id.txt_point).text = point.toString()
            // The cap shown beside the points depends on the application's premium flag: premium
            // users get the premium limit value, everyone else the normal one.
            dialogView.findViewById<TextView>(R.id.txt_stack).text =
                gameData.getIdByName(
                    if ((applicationContext as SightApplication).isPremium) "PAYMENT_POINT_MAX_ROLE_PREMIUM" else "PAYMENT_POINT_MAX_ROLE_NORMAL"
                )
                    .toString()
            dialog.onCancelListener = ViewClickHandler(
                this@VentureRequestConfirmActivity,
                5
            )
            dialog.addToTopContainer(dialogView)
            dialog.show()
        } else {
            // This branch is reached when there are no kupo nuts and neither coin count is above
            // zero.
            val dialog = MessageDialog(this, gameData.findDialogByName("Venture_Request_Ng_Wallet_Empty"), null) 

            val dialogView = layoutInflater.inflate(R.layout.dialog243, dialog.topContainer, false)
            dialog.onCancelListener = ViewClickDispatcher(this, 10) 

            dialog.addToTopContainer(dialogView as LinearLayout)

            dialog.show()
        }
    }

    /**
     * Besides isEnabled, this also toggles clickability and dims the button to half opacity, so
     * the disabled state can be seen.
     */
    fun setConfirmEnabled(enabled: Boolean) {
        confirmButton?.run {
            isEnabled = enabled
            isClickable = enabled
            alpha = if (enabled) 1.0f else 0.5f
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The base onCreate may already have finished the activity, and in that case no layout or
        // lookups are done.
        if (isFinishing) return

        setContentView(R.layout.activity_venture_request_confirm)
        setTitleRes(R.string.v030_title)

        registerResultCallback(DbCallbacks(8))


        retainerDetails = findViewById<SimpleRetainerDetails>(R.id.simple_retainer_details)


        expCapAlertView = findViewById(R.id.view_exp_cap_alert)

        inAppStatusView = findViewById(R.id.view_venture_status_inapp)
        inGameStatusView = findViewById(R.id.view_venture_status_ingame)

        findViewById<LinearLayout>(R.id.icon_venture_detail)

        completionDateView = findViewById(R.id.view_completion_date)
        completionDateText = findViewById(R.id.txt_completion_date)
        ventureContextText = findViewById(R.id.txt_venture_context)
        rewardExpText = findViewById(R.id.txt_reward_exp)

        rewardItemImage = findViewById(R.id.img_reward_item)
        rewardItemText = findViewById(R.id.txt_reward_item)

        requiredParamView = findViewById(R.id.view_required_param)
        requiredParamText = findViewById(R.id.txt_require_param)
        requiredParamIcon = findViewById(R.id.icon_require_param)
        requiredParamLabel = findViewById(R.id.txt_require_param_label)

        stackText = findViewById(R.id.txt_stack)

        alertNotAvailableText = findViewById(R.id.txt_alert_not_available)

        findViewById<Warning>(R.id.warning)
        footerView = findViewById(R.id.footer)
        // The confirm button is looked up inside the footer, so it stays null if the footer is
        // missing.
        confirmButton = footerView?.findViewById(R.id.btn_confirm)

        notificationSwitch = findViewById(R.id.switch_notification)
        notificationSwitch?.consumeTouchEvents()

        presenter = VentureRequestHandler(this)

        // A missing RETAINER_ID extra becomes the text "null" rather than null, so the lookup
        // block below always runs.
        retainerId = intent.getStringExtra("RETAINER_ID").toString()
        taskId = intent.getIntExtra("TASK_ID", 0)

        pushStatus = intent.getStringExtra("PUSH_STATUS").toString()


        retainerId?.let { id ->
            val item = viewModel.getRetainer(id)
            // The first task in the list whose id equals taskId is chosen; if several match, the
            // later ones are ignored.
            val task = item?.requestTaskList?.firstOrNull {
                it.task.taskId == taskId
            }?.task

            // The retainer is taken only when both the item and its task were found, and all three
            // must be present to fill the screen.
            val retainer = if (item != null && task != null) {
                item.retainer
            } else {
                null
            }

            if (item != null && task != null && retainer != null) {
                retainerDetails?.bind(item.retainer, item.pendingTaskExists, item.pendingTask)

                val gameData = GameDataCache.instance

                val storageMax = gameData.getGameIdByName("STORAGE_MAX_CHARACTER")
                val storageUsed = StorageRepository.countStorageItems(SightApplication.R.getMyCharacterId(), "bag")

                footerView?.findViewById<QUANEFENTextView>(R.id.txt_count)?.run {
                    text = "$storageUsed${ResourceKeys.COUNT_SEPARATOR}$storageMax"
                    // With at least two free bag slots the count uses the base color, otherwise
                    // the alert color. Example: max 100 and used 98 gives the base color; used 99
                    // gives the alert color.
                    if (storageMax - storageUsed >= 2) {
                        setTextColor(ResourceUtil.ResourceHelper.getColor(this@VentureRequestConfirmActivity, "ItemStatusTxtBaseColor"))
                    } else {
                        setTextColor(ResourceUtil.ResourceHelper.getColor(this@VentureRequestConfirmActivity, ResourceKeys.STORAGE_ALERT_COLOR))
                    }
                }


                // A task with no required condition parameter throws here, as do the value
                // assertions in the checks below.
                val requiredParam = task.requiredConditionParameter!!
                val requiredParamType = RequiredParamType.getParamType(requiredParam.type)

                // The button is enabled first, and then each failing check disables it. No later
                // check enables it again. Example: an average item level of 300 against a
                // requirement of 320 leaves it disabled.
                setConfirmEnabled(true)

                if (requiredParamType == RequiredParamType.AVG_ITEM_LEVEL) {
                    if(retainer.averageItemLevel!! < task.requiredConditionParameter?.value!!){
                        setConfirmEnabled(false)
                    }
                }

                if (requiredParamType == RequiredParamType.ACQUISITION) {
                    if(retainer.acquisition!! < task.requiredConditionParameter?.value!!){
                        setConfirmEnabled(false)
                    }
                }
                
                // A task in a gathering category can only be confirmed once it is collected.
                val acquisitionClassJobCategories = StringUtils.asList(arrayOf("HARVESTER", "MINER", "FISHERMAN"))
                if(acquisitionClassJobCategories.contains(task.taskClassJobCategory)) {
                    if(!task.isCollected){
                        setConfirmEnabled(false)
                    }
                }


                confirmButton?.setOnClickListener(
                    VentureRequestConfirmClickListener(
                        this@VentureRequestConfirmActivity,
                        0
                    )
                )


                // All optional sections start hidden, and each one is shown again only when its
                // data applies.
                inAppStatusView?.visibility = View.GONE
                inGameStatusView?.visibility = View.GONE

                completionDateView?.visibility = View.GONE

                requiredParamView?.visibility = View.GONE


                // The exp-cap alert needs a positive exp that has reached nextLevelExp. The reward
                // exp color further down checks only the second condition.
                val ready = retainer.exp > 0 && retainer.exp >= retainer.nextLevelExp
                expCapAlertView?.visibility = if (ready) View.VISIBLE else View.GONE

                // Show the remaining time in hours, or in minutes when under an hour
                val timeUnit: String

                // Integer division picks the unit. Example: 7200 s gives 2 in the plural hours
                // format, and 3600 s gives 1 in the singular one. 1800 s gives 0 hours, so 30
                // minutes is used instead, and 59 s gives 0 in the singular minute format.
                val hours = task.taskEndTimeSeconds / 3600
                val time: List<String> = if (hours > 0) {
                    timeUnit = if (hours > 1) {
                        "format_time_after_hours"
                    } else {
                        "format_time_after_hour"
                    }
                    StringUtils.singletonList(hours.toString())
                } else {
                    val minutes = task.taskEndTimeSeconds / 60
                    timeUnit = if (minutes > 1) {
                        "format_time_after_minutes"
                    } else {
                        "format_time_after_minute"
                    }
                    StringUtils.singletonList(minutes.toString())
                }

                val timeText = ResourceUtil.ResourceHelper.resolveTextWithDates(this, timeUnit, time, null)

                val currentTimeMillis = System.currentTimeMillis()
                // The absolute finish time is now plus the remaining seconds converted to
                // milliseconds. The completion line is built from this time together with the
                // relative text above.
                val completeTimeMillis = currentTimeMillis + (task.taskEndTimeSeconds * 1000)

                completionDateText?.text = ResourceUtil.ResourceHelper.resolveTextWithDates(
                    this@VentureRequestConfirmActivity,
                    "venture_task_complete_time_format",
                    StringUtils.singletonList(timeText),
                    StringUtils.singletonList(completeTimeMillis)
                )

                completionDateView?.visibility = View.VISIBLE


                ventureContextText?.let { textView ->
                    var taskName = task.taskName
                    val taskLevel: Int = task.taskLevel

                    // A task level of 0 leaves the raw task name. Any other level is put through
                    // the list-name template, with the level as lv and the name as name.
                    if (!StringUtils.asList(arrayOf<Int?>(0, null)).contains(taskLevel)) {
                        val params = HashMap<String, Any>()
                        params["lv"] = taskLevel.toString()
                        params["name"] = taskName

                        taskName = ResourceUtil.ResourceHelper.resolveTemplate(this, "venture_task_list_name", params)
                    }

                    textView.text = taskName
                }


                val rewardImage = rewardItemImage
                val icon = task.reward.icon
                // The reward icon loads without the memory cache and uses the common_null
                // placeholder, and the handler falls back to the same drawable on failure. Any
                // exception thrown while building the request, including the assertion on
                // rewardImage, sets the placeholder directly when the view exists.
                try {
                    val request = Picasso.get().load(icon)
                    request.memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                    request.placeholder(R.drawable.common_null)
                    request.into(
                        rewardImage,
                        ImageUtil.Companion.LoadResultHandler(
                            SuccessCallbackHolder(null),
                            LoadImageWithFallback(icon, R.drawable.common_null, rewardImage!!, null)
                        )
                    )
                } catch (e: Exception) {
                    if (rewardImage != null) {
                        HashUtils.setImage(rewardImage, R.drawable.common_null)
                    }
                }

                // The stack count is shown only for positive quantities; a quantity of zero or
                // less hides it.
                if (task.reward.quantity > 0) {
                    stackText?.text = task.reward.quantity.toString()
                    stackText?.visibility = View.VISIBLE
                } else {
                    stackText?.visibility = View.GONE
                }

                rewardItemText?.text = task.reward.name
                rewardExpText?.text = task.reward.exp.toString()

                // The reward exp is colored as capped once the retainer's exp reaches
                // nextLevelExp.
                if (retainer.exp >= retainer.nextLevelExp) {
                    rewardExpText?.setTextColor(
                        ResourceUtil.ResourceHelper.getColor(
                            this,
                            ResourceKeys.EXP_CAPPED_COLOR
                        )
                    )
                } else {
                    rewardExpText?.setTextColor(
                        ResourceUtil.ResourceHelper.getColor(
                            this,
                            ResourceKeys.EXP_NORMAL_COLOR
                        )
                    )
                }

                // The same condition parameter is parsed again here, this time to fill the
                // display. Types other than average item level and acquisition leave the parameter
                // row hidden.
                val shownParam = task.requiredConditionParameter!!
                val shownParamType: RequiredParamType? = RequiredParamType.getParamType(shownParam.type)

                if (shownParamType == RequiredParamType.AVG_ITEM_LEVEL || shownParamType == RequiredParamType.ACQUISITION) {


                    // The class icon comes from the detail entry whose key matches the retainer's
                    // classJob. If nothing matches, the resource name is built from a null icon.
                    val job = gameData.getDetailList()!!.find {
                        it.key == retainer.classJob
                    }

                    requiredParamIcon?.setText(
                        ResourceUtil.ResourceHelper.getResourceId(
                            "string",
                            "ICON_${job?.icon}"
                        )
                    )

                    requiredParamLabel?.setText(
                        if (shownParamType == RequiredParamType.AVG_ITEM_LEVEL) {
                            R.string.retainer_status_item_level_short
                        } else {
                            R.string.retainer_status_gathering_short
                        }
                    )

                    // The required value starts in the OK color. The checks below switch it to the
                    // limit color and show the warning, using the same comparisons that disabled
                    // the button.
                    requiredParamText?.text = shownParam.value.toString()
                    requiredParamText?.setTextColor(
                        ResourceUtil.ResourceHelper.getColor(
                            this,
                            "VentureParamTxtOkColor"
                        )
                    )

                    requiredParamView?.visibility = View.VISIBLE
                    alertNotAvailableText?.visibility = View.GONE

                    if (shownParamType == RequiredParamType.AVG_ITEM_LEVEL) {
                        if(retainer.averageItemLevel!! < shownParam.value!!){
                            alertNotAvailableText?.visibility = View.VISIBLE
                            alertNotAvailableText?.setText(R.string.warning_venture_invalid_param)

                            requiredParamText?.setTextColor(
                                ResourceUtil.ResourceHelper.getColor(
                                    this@VentureRequestConfirmActivity,
                                    "VentureParamTxtLimitColor"
                                )
                            )
                        }
                    }

                    if (shownParamType == RequiredParamType.ACQUISITION) {
                        if(retainer.acquisition!! < shownParam.value!!){
                            alertNotAvailableText?.visibility = View.VISIBLE
                            alertNotAvailableText?.setText(R.string.warning_venture_invalid_param)

                            requiredParamText?.setTextColor(
                                ResourceUtil.ResourceHelper.getColor(
                                    this@VentureRequestConfirmActivity,
                                    "VentureParamTxtLimitColor"
                                )
                            )
                        }
                    }
                }
                
                // This runs after the parameter checks, so for an uncollected gathering task its
                // message replaces any parameter warning text.
                val gatheringCategories = StringUtils.asList(arrayOf("HARVESTER", "MINER", "FISHERMAN"))
                if(gatheringCategories.contains(task.taskClassJobCategory) && !task.isCollected){
                        alertNotAvailableText?.visibility = View.VISIBLE
                        alertNotAvailableText?.setText(R.string.warning_venture_invalid_invalid)
                }

            } else {
                // A missing retainer or task shows a message instead, and the detail views stay as
                // the layout defines them.
                showMessageOnUi(ResourceKeys.MISSING_TASK_MESSAGE, null)
            }
        }

        // The switch is shown only for known statuses: "off" leaves it unchecked, and "none" is
        // treated like "on" and checks it. Any other value returns from the let block and keeps it
        // hidden.
        notificationSwitch?.visibility = View.GONE
        pushStatus?.let { status: String ->
            when (status) {
                "off" -> {
                    notificationSwitch?.setChecked(false)
                }

                "none", "on" -> {
                    notificationSwitch?.setChecked(true)
                }

                else -> return@let
            }

            notificationSwitch?.visibility = View.VISIBLE
        }
    }

    companion object {
        const val REQUEST_FLAG_UNUSED: Int = 0
    }
}
