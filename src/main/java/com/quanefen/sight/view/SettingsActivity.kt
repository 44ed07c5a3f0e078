/*
 * Builds and drives the settings screen. onCreate reads stored preferences, cached game data and
 * the skin table, fills in labels, switches, a spinner and several dialogs, then attaches click
 * listeners that receive this activity. One number-picker dialog serves both schedule-alarm rows:
 * pickerMode decides which row showPicker and onPickerConfirmed read and write, so it has to be
 * set before either is called. The OnlineStatusListener and AppSettingsView overrides update the
 * online label and the loading overlay after creation. observeViewModel waits for the chat refresh
 * to reach the wait state, then closes the blocking dialog and shows a completion message.
 */
package com.quanefen.sight.view

import activity.tracker.GameDataCache
import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.os.Vibrator
import android.os.VibratorManager
import android.util.SparseArray
import android.view.View
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.LinearLayout
import android.widget.NumberPicker
import android.widget.Spinner
import android.widget.TextView
import androidx.activity.viewModels
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.chat.serial.SightDatabaseHelper
import app.chat.stamp.ReactionFilter
import app.chat.stamp.ThreePartKey
import app.database.NewsNotificationSettingRepository
import app.home.SettingsViewModel
import app.listeners.DataRefreshClickListener
import app.listeners.DialogShowClickListener
import app.listeners.DialogShowListener
import app.listeners.SettingToggleListener
import app.listeners.SettingsClickListener
import app.listeners.SettingsClickListener2
import app.listeners.SettingsClickListener3
import app.listeners.SettingsLanguageAction
import app.listeners.SettingsRefreshClickListener
import app.listeners.StartupScreenSelectListener
import app.listeners.ThemeConfirmListener
import app.listeners.ViewClickDispatcher
import app.listeners.ViewClickHandler
import app.market.SettingsPresenter
import app.media.PlaybackQueue
import app.provider.AppState
import app.sight.callback.ResultDispatcher
import app.sqlcipher.ProtoUtil
import app.util.CloseUtil
import app.util.StringUtils
import app.ui.adapter.SettingsOptionAdapter
import app.ui.view.OnlineStatusListener
import app.ui.view.AppSettingsView
import app.ui2.MessageDialog
import app.ui2.SettingDialogBuilder
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.ui.app.SightSwitch
import com.quanefen.sight.common.util.ResourceUtil
import com.quanefen.sight.common.util.SettingUtil
import com.quanefen.sight.db.dao.app.SightDao
import com.square_enix.android_googleplay.ffxivcomapp_n.R
import unnamed.ClickActionListener
import java.util.Calendar
import java.util.TreeMap
import java.util.concurrent.TimeUnit

/**
 * Implements both OnlineStatusListener and AppSettingsView, so the overrides below are how outside
 * code updates the online label and the loading overlay after onCreate has finished.
 */
class SettingsActivity : SightBaseActivity(), OnlineStatusListener, AppSettingsView {

    /**
     * The getter is renamed because getViewModel(), declared below, would otherwise have the same
     * JVM signature as the property's generated getter.
     */
    @get:JvmName("viewModelProperty")
    private val viewModel: SettingsViewModel by viewModels()

    /**
     * Built once in onCreate and reused for both schedule rows. showPicker opens it and
     * onPickerConfirmed dismisses it.
     */
    private var pickerDialog: AlertDialog? = null
    /**
     * Keeps the last dialog from startRefresh so that a dialog still on screen can be dismissed
     * before a new one replaces it.
     */
    private var refreshTask: MessageDialog? = null

    /**
     * Theme key of the current skin. onCreate falls back to "Param00" when the stored value is
     * null or empty.
     */
    private var skinName = ""
    /**
     * Maps picker position 0..n-1 to the alarm option at that position in the cached list. It is
     * filled in the same order as the picker's displayed labels, so picker value i and entry i
     * always refer to the same option.
     */
    private val pickerItems = SparseArray<ReactionFilter>()
    private var schedulePicker: NumberPicker? = null
    /**
     * Current option for the owner row, or null when the stored key matches no cached option. In
     * that case showPicker does not open the dialog for this row.
     */
    private var ownerSchedule: ReactionFilter? = null
    private var participantSchedule: ReactionFilter? = null
    // 0: 自分の予定表, それ以外: パーティの予定表
    var pickerMode = DEFAULT_STATE

    //******************************
    //  UI Paramater
    //******************************

    // Text : Eorzea Time
    // Text : Owner's Free Time Alert
    // Text : Temporary Member Alert
    // Text : News Notification
    // Text : Online Status
    // Switch for Vibrator
    // Switch for Internal Web Viewer
    // Switch for External Web Viewer

    private var ownerScheduleText: TextView? = null
    private var participantScheduleText: TextView? = null
    private var newsNotificationText: TextView? = null
    private var onlineStatusText: TextView? = null
    private var vibratorSwitch: SightSwitch? = null
    /**
     * Left public and nullable: setSwitchState and the listeners reach the link switches through
     * these fields, and they stay null if the layout lacks the view.
     */
    var internalLinkSwitch: SightSwitch? = null
    var externalLinkSwitch: SightSwitch? = null

    //******************************
    //  Parameters for Chat
    //******************************
    var chatRefresher: SettingsPresenter? = null

    //******************************
    //  Parameters for Setting
    //******************************
    var vibratorState = 0
    // Data refresh
    private var refreshLimitMinutes = DEFAULT_STATE

    /**
     * Zero is used in several roles here: the initial pickerMode, the picker's minValue, and the
     * argument of one click listener.
     */
    companion object {
        const val DEFAULT_STATE: Int = 0
    }

    /**
     * Only status 1 shows the "on" label; every other value, including negative ones, shows "off".
     */
    override fun onOnlineStatusChanged(status: Int) {
        onlineStatusText?.setText(
            when (status) {
                1 -> R.string.online_status_set_on
                else -> R.string.online_status_set_off
            }
        )
    }

    /**
     * setLoading and hideLoading pass the same drawable, so hideLoading is the same as
     * setLoading(false).
     */
    override fun setLoading(loading: Boolean) = handleResultOnUi(R.drawable.loading_letter_moogle, loading)

    override fun hideLoading() = handleResultOnUi(R.drawable.loading_letter_moogle, false)

    /** The server took the online status [value]: the overlay goes and the label follows it. */
    override fun updateValue(value: Int) {
        hideLoading()
        onOnlineStatusChanged(value)
    }

    /** After the chat data reset the app starts again from the splash screen, in a new task. */
    override fun logout() {
        val splashIntent = Intent(this, SplashActivity::class.java)
        splashIntent.action = Intent.ACTION_MAIN
        // FLAG_ACTIVITY_CLEAR_TASK together with NEW_TASK wipes the existing task, so pressing
        // back from the splash screen cannot return to this screen.
        splashIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK
        startActivity(splashIntent)
    }

    /**
     * Only the two link keys are recognized. Any other key, or a switch that was not found,
     * changes nothing and saves nothing.
     */
    fun setSwitchState(key: String, checked: Boolean) {
        val targetSwitch = when (key) {
            "internal_link_setting" -> internalLinkSwitch
            "external_link_setting" -> externalLinkSwitch
            else -> null
        }
        targetSwitch?.let {
            it.isChecked = checked
            SettingUtil.saveBoolean(key, checked)
        }
    }

    @SuppressLint("InflateParams")
    override fun onCreate(b: Bundle?) {
        super.onCreate(b)
        // If the activity was finished during super.onCreate, none of the layout or listeners
        // below are set up.
        if (isFinishing) {
            return
        }
        val appCache = GameDataCache.instance
        // Read once per creation. isRefreshExpired treats this value as minutes.
        refreshLimitMinutes = appCache.getIdByName("OPTION_DATA_REFRESH_LIMIT")

        // レイアウトを設定
        setContentView(R.layout.activity_settings)

        // --------------
        // 言語選択

        val options = buildList {
            add(SettingsOptionAdapter.Option("ja", getString(R.string.config_app_language_japanese)))
            add(SettingsOptionAdapter.Option("en", getString(R.string.config_app_language_english)))
            add(SettingsOptionAdapter.Option("de", getString(R.string.config_app_language_german)))
            add(SettingsOptionAdapter.Option("fr", getString(R.string.config_app_language_french)))
        }
        // If the stored language matches none of the four keys, the label keeps its layout text
        // and the dialog receives null as the current option.
        val currentOption = options.firstOrNull { it.key == SettingUtil.getAppLanguage() }
        currentOption?.let { findViewById<TextView>(R.id.txt_language).setText(it.label) }

        // 言語選択ボタンのクリックイベント
        val localeDialog = SettingDialogBuilder(
            this,
            R.string.h211_language_menu_title,
            ArrayList(options),
            currentOption,
            SettingsLanguageAction(this)
        ).createDialog()
        findViewById<LinearLayout>(R.id.selector_language)
            .setOnClickListener(DialogShowListener(localeDialog, 1))

        // --------------
        // スキン選択

        val skinBox = findViewById<LinearLayout>(R.id.selector_skin)

        var skins: List<ThreePartKey>? = null
        SightDatabaseHelper
            .getInstance(SightApplication.instance.applicationContext, "sight.sqlite")
            ?.let { dbHelper ->
                val db = ProtoUtil.openDatabase(dbHelper, dbHelper.password, "PRAGMA main.locking_mode = NORMAL")
                // The finally block ends the transaction even when loadEntries throws;
                // setTransactionSuccessful is reached only when loading succeeds.
                try {
                    skins = SightDao(4, db).loadEntries() as List<ThreePartKey>?
                    db.setTransactionSuccessful()
                } finally {
                    db.endTransaction()
                }
            }

        // テーマ設定の選択肢
        val themeOptions = ArrayList<SettingsOptionAdapter.Option>()
        // skins stays null when getInstance returns null, and the !! then throws.
        skins!!.forEach {
            // An entry is dropped if its middle part is null or empty, or if it names no string
            // resource (-1). A kept entry uses left as the key and the resolved string as the
            // label.
            if (null != it.middle && 0 < it.middle!!.length) {
                val resourceId = ResourceUtil.getResourceId("string", it.middle)
                if (resourceId != -1) {
                    themeOptions.add(SettingsOptionAdapter.Option(it.left, getString(resourceId)))
                }
            }
        }

        // When no skin produced an option, the skin row is hidden and no theme dialog is built.
        if (0 < themeOptions.size) {
            // テーマ設定
            // テーマ設定の選択肢から選択・終了した場合の処理
            skinName = SettingUtil.getString2("app_skin") ?: ""
            if (skinName == "") skinName = "Param00"

            // currentTheme is null when the stored skin is not among the options. The label is
            // then not set, and the recycler gets no adapter, so the dialog opens with an empty
            // list.
            val currentTheme = themeOptions.firstOrNull { it.key == skinName }
            currentTheme?.let { findViewById<TextView>(R.id.txt_skin).setText(it.label) }

            val skinSelector = layoutInflater.inflate(R.layout.dialog_setting, null) as LinearLayout
            val dialogBuilder = AlertDialog.Builder(this)
            dialogBuilder.setView(skinSelector)
            val themeDialog = dialogBuilder.create()
            // The transparent window background lets the inflated layout's own background and
            // shape show through.
            themeDialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

            val titleText = skinSelector.findViewById<TextView>(R.id.txt_title)
            titleText.setText(R.string.h211_header_theme)

            skinSelector.findViewById<RecyclerView>(R.id.recycler_setting).let { recycler ->
                recycler.isNestedScrollingEnabled = false
                recycler.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
                currentTheme?.let { selected ->
                    val adapter = SettingsOptionAdapter(
                        this,
                        selected,
                        ThemeConfirmListener(themeDialog, this)
                    )
                    recycler.adapter = adapter
                    adapter.setItems(themeOptions)
                }
            }
            skinBox.setOnClickListener(DialogShowClickListener(themeDialog, 1))
        } else {
            skinBox.visibility = View.GONE
        }

        // --------------
        // 予定表のリマインダー設定

        val alarmOptions = appCache.getItems().orEmpty()
        val alarmLabels = ArrayList<String>()
        // pickerItems and alarmLabels are filled in the same index order, which is what lets the
        // picker value select an entry in pickerItems.
        for (i in alarmOptions.indices) {
            pickerItems.put(i, alarmOptions[i])
            alarmLabels.add(getString(ResourceUtil.getResourceId("string", alarmOptions[i].tag)))
        }
        val pickerLayout = layoutInflater.inflate(R.layout.picker_schedule_alarm, null) as LinearLayout
        val pickerBuilder = AlertDialog.Builder(this)
        pickerBuilder.setView(pickerLayout)
        pickerDialog = pickerBuilder.create()
        pickerDialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val labels = alarmLabels.toTypedArray()

        schedulePicker = pickerLayout.findViewById(R.id.picker_schedule_alarm)
        schedulePicker?.let { picker ->
            picker.minValue = DEFAULT_STATE
            picker.maxValue = labels.size - 1
            picker.displayedValues = labels
            // Set after the range, because changing minValue or maxValue recomputes wrapping on
            // NumberPicker.
            picker.wrapSelectorWheel = false
            // FOCUS_BLOCK_DESCENDANTS stops the picker's inner text field from taking focus, so no
            // keyboard opens and values are chosen only by the wheel.
            picker.descendantFocusability = NumberPicker.FOCUS_BLOCK_DESCENDANTS
            picker.setOnClickListener(SettingsClickListener2(this, 1))
        }
        pickerLayout.findViewById<Button>(R.id.button_picker_ok)
            .setOnClickListener(SettingsClickListener3(this, 0))

        // 自分の予定表
        ownerSchedule = alarmOptions.firstOrNull { it.key == SettingUtil.getSelectedIndex("alarm_setting_owner_schedule") }
        findViewById<LinearLayout>(R.id.layout_owner_schedule_alarm)
            .setOnClickListener(SettingsClickListener(this, 4))
        ownerScheduleText = findViewById(R.id.txt_owner_schedule_alarm)
        // The label is resolved from the same tag field the picker labels use, so this row and the
        // picker show matching text.
        ownerScheduleText?.setText(ResourceUtil.getResourceId("string", ownerSchedule?.tag))
        // パーティの予定表
        participantSchedule = alarmOptions.firstOrNull { it.key == SettingUtil.getSelectedIndex("alarm_setting_join_schedule") }
        findViewById<LinearLayout>(R.id.layout_participant_schedule_alarm)
            .setOnClickListener(SettingsClickListener2(this, 2))
        participantScheduleText = findViewById(R.id.txt_participant_schedule_alarm)
        participantScheduleText?.setText(ResourceUtil.getResourceId("string", participantSchedule?.tag))

        // --------------
        // データ更新

        // キャラ情報を更新
        val characterCheckTime = CloseUtil.getLastUpdated("token")
        // A timestamp of 0 or less is treated as never updated. For example, characterCheckTime 0
        // shows the common_format_count_error string instead of a date.
        findViewById<TextView>(R.id.txt_character_data_updated).text =
            if (characterCheckTime > 0L) {
                ResourceUtil.resolveTextWithDates(this, "h230_refresh_date", null, StringUtils.formatDate(characterCheckTime))
            } else {
                ResourceUtil.resolveString(this, "common_format_count_error", null)
            }
        val characterRefresh = findViewById<LinearLayout>(R.id.layout_refresh_character_data)
        // The listener receives the timestamp read here; it is not read again later while this
        // screen stays open.
        characterRefresh.setOnClickListener(SettingsRefreshClickListener(this, characterCheckTime))

        // アプリ情報を更新
        val configFetchTime = CloseUtil.getLastUpdated("resource-url")
        findViewById<TextView>(R.id.txt_app_data_updated).text =
            if (configFetchTime > 0L) {
                ResourceUtil.resolveTextWithDates(this, "h230_refresh_date", null, StringUtils.formatDate(configFetchTime))
            } else {
                ResourceUtil.resolveString(this, "common_format_count_error", null)
            }
        val configRefresh = findViewById<LinearLayout>(R.id.layout_refresh_app_data)
        configRefresh.setOnClickListener(DataRefreshClickListener(this, configFetchTime))

        // チャットデータを更新
        val chatUpdate = findViewById<LinearLayout>(R.id.layout_refresh_chat_data)
        chatUpdate.setOnClickListener(SettingsClickListener(this, 3))

        // --------------
        // サウンド設定

        val soundCustomize = findViewById<LinearLayout>(R.id.layout_sound_customize)
        soundCustomize.setOnClickListener(SettingsClickListener3(this, 1))
        // ログインボーナスの効果音を初期化
        SettingUtil.initSoundSetting("sound_effect_login_bonus")
        // チャットルームの通知音を初期化
        SettingUtil.initSoundSetting("sound_effect_chat_room_receive")

        // Vibrator Switch
        val vibratorService = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // Android 12以上
            (getSystemService(VIBRATOR_MANAGER_SERVICE) as VibratorManager).defaultVibrator
        } else {
            // VIBRATOR_SERVICE is deprecated from API 31, so it is only used below Android 12.
            @Suppress("deprecation")
            getSystemService(VIBRATOR_SERVICE) as Vibrator
        }
        // The returned state decides the row below: 2 hides the vibrator row, 1 shows the switch
        // checked, and any other value shows it unchecked.
        vibratorState = SettingUtil.initVibratorSetting(vibratorService.hasVibrator())

        vibratorSwitch = findViewById(R.id.switch_vibrator_config)
        if (vibratorState == 2) {
            // バイブレーター機能非搭載時は、設定を表示しない
            findViewById<View>(R.id.setting_vibrator_layout).visibility = View.GONE
        } else {
            // Enable
            vibratorSwitch?.isChecked = vibratorState == 1
            vibratorSwitch?.setOnCheckedChangeListener(SettingToggleListener(this, 2))
        }

        // --------------
        // Web表示設定

        // 内部ブラウザ
        internalLinkSwitch = findViewById<SightSwitch?>(R.id.switch_internal_link)?.apply {
            // Defaults to true when nothing has been stored yet. The same holds for the external
            // switch.
            isChecked = SettingUtil.getBoolean2("internal_link_setting", true)
            consumeTouchEvents()
            setOnClickListener(SettingsClickListener(this@SettingsActivity, 5))
        }

        // 外部ブラウザ
        externalLinkSwitch = findViewById<SightSwitch?>(R.id.switch_external_link)?.apply {
            isChecked = SettingUtil.getBoolean2("external_link_setting", true)
            consumeTouchEvents()
            setOnClickListener(SettingsClickListener2(this@SettingsActivity, 3))
        }

        // --------------
        // ニュースお知らせ通知設定

        newsNotificationText = findViewById(R.id.txt_news_notification)
        updateNewsNotification()

        // ニュースお知らせ通知の設定ボタン
        val newsNotificationBox =
            findViewById<LinearLayout>(R.id.layout_news_notification)
        newsNotificationBox.setOnClickListener(SettingsClickListener(this, 1))

        // Reading the lazy viewModels delegate here creates the view model before TagContext needs
        // it below. The returned value is discarded.
        getViewModel()

        // --------------
        // 起動時表示設定

        val completedVersion = SettingUtil.getInt2(0, "msq_progress")
        // TreeMap iterates keys in ascending order, so entries are added in tag order 1..7, and
        // only tags no higher than completedVersion are kept. For example, completedVersion 3
        // gives tags 1, 2 and 3, and 0 gives an empty list.
        val displayList = ArrayList<SettingsViewModel.TagContext>().also { list ->
            TreeMap(
                mapOf(
                    1 to "main_quest_progress_auto",
                    2 to "main_quest_progress_v2",
                    3 to "main_quest_progress_v3",
                    4 to "main_quest_progress_v4",
                    5 to "main_quest_progress_v5",
                    6 to "main_quest_progress_v6",
                    7 to "main_quest_progress_v7"
                )
            ).onEach { (tag, resName) ->
                if (tag <= completedVersion) {
                    list.add(viewModel.TagContext(tag, resName, this))
                }
            }
        }

        // 起動時の画面設定 // Spinnerの初期化
        val startupAdapter = ArrayAdapter<SettingsViewModel.TagContext>(
            this,
            R.layout.spinner_list_item,
            displayList
        )
        startupAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item)
        val targetSpinner = findViewById<Spinner>(R.id.spinner_startup_screen)
        targetSpinner.adapter = startupAdapter

        // --------------
        val currentStartup = SettingUtil.getStartupScreen()
        // indexOfFirst returns -1 when the stored screen is null or matches no entry in
        // displayList.
        targetSpinner.setSelection(displayList.indexOfFirst { currentStartup != null && it.id == currentStartup })

        // 起動時の画面設定が変更された場合の処理
        targetSpinner.onItemSelectedListener = StartupScreenSelectListener(displayList)
        findViewById<LinearLayout>(R.id.selector_startup_screen)
            .setOnClickListener(ViewClickDispatcher(targetSpinner, 7))

        // --------------
        // その他設定

        // オンラインステータス設定
        val onlineStatus = SettingUtil.getInt2(-1, "visible_online_status")
        onlineStatusText = findViewById(R.id.txt_online_status)
        // With nothing stored, the default -1 falls to the "off" label; only a stored 1 shows
        // "on".
        if (onlineStatus == 1) {
            onlineStatusText?.setText(R.string.online_status_set_on)
        } else {
            onlineStatusText?.setText(R.string.online_status_set_off)
        }
        val onlineStatusBox = findViewById<LinearLayout>(R.id.selector_online_status)
        onlineStatusBox.setOnClickListener(SettingsClickListener(this, 2))

        // アプリデータの削除
        val deleteLayout = findViewById<LinearLayout>(R.id.layout_delete_app_data)
        deleteLayout.setOnClickListener(SettingsClickListener(this, DEFAULT_STATE))

        // OS通知音設定
        val osNotificationLayout = findViewById<LinearLayout>(R.id.layout_os_notification)
        // The OS notification row is active only from API 26; on older versions it is hidden.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // 有効な環境はAPI-26からにする。
            osNotificationLayout.setOnClickListener(SettingsClickListener3(this, 2))
        } else {
            osNotificationLayout.visibility = View.GONE
        }

        // 24時間表記切り替え
        findViewById<SightSwitch>(R.id.switch_24_hour_format).let { sw ->
            sw.isChecked = SettingUtil.getBoolean2("time_format_24_hour", true)
            sw.setOnClickListener(ViewClickHandler(sw, 2))
        }

        // エオルゼア時間表示切り替え
        updateEorzeaTime(SettingUtil.getEorzeaBaseTime())
        findViewById<LinearLayout>(R.id.selector_eorzea_time)
            .setOnClickListener(SettingsClickListener2(this, 0))

        // ----------

        // タイトルの設定
        setTitleRes(R.string.h201_title)
        registerResultCallback(ResultDispatcher(this, 17))
        val playbackQueue = PlaybackQueue()
        // taskHolder and the presenter share the same PlaybackQueue instance.
        taskHolder = playbackQueue
        chatRefresher = SettingsPresenter(this, playbackQueue)
        // Called last, after chatRefresher exists, so the observer is attached only once the
        // screen is fully set up.
        observeViewModel()
    }

    fun getViewModel(): SettingsViewModel = viewModel

    override fun observeViewModel() {
        // On the first wait state the observer removes itself and the LiveData is replaced with a
        // fresh, empty instance. The new instance has no observer from here, so the completion
        // dialog appears once per call to observeViewModel.
        getViewModel().talkGroupStatus.observe(this) { status ->
            if (status == AppState.ProfileState.wait) {
                getViewModel().talkGroupStatus.removeObservers(this)
                getViewModel().talkGroupStatus = MutableLiveData()

                dismissBlockingDialog()
                // *** チャットのデータを更新完了
                val completMessage = GameDataCache.instance
                    .findDialogByName("Config_DataRefresh_Chat_Complete")
                MessageDialog(this, completMessage, null).show()
            }
        }
    }

    /**
     * タイムアウト判定を実施
     *
     * @return true：更新制限時間の範囲外
     */
    fun isRefreshExpired(lastRefreshDate: Long): Boolean {
        // Returns true when now is more than the limit after lastRefreshDate, or more than the
        // limit before it, for example when the clock was set back. With a 10-minute limit and a
        // last refresh at 12:00: 12:11 gives true, 12:05 gives false, and 11:49 gives true.
        val calendar = Calendar.getInstance()
        val now = calendar.timeInMillis
        val try1Final = lastRefreshDate + TimeUnit.MINUTES.toMillis(
            refreshLimitMinutes.toLong()
        )
        if (now > try1Final) {
            return true
        }
        val try2Final = lastRefreshDate - TimeUnit.MINUTES.toMillis(
            refreshLimitMinutes.toLong()
        )
        // Equivalent to now < try2Final, which is the case of a date lying too far in the future.
        return !(now >= try2Final)
    }

    fun updateEorzeaTime(oldState: String) {
        val textView = findViewById<TextView>(R.id.txt_eorzea_time)
        // Only "st" selects the ST label; any other value, including an empty string, shows LT.
        if (oldState == "st") {
            textView.text = getString(R.string.quanefen_time_st_full)
        } else {
            textView.text = getString(R.string.quanefen_time_lt_full)
        }
    }

    fun onPickerConfirmed() {
        // The picker value is the key into pickerItems, so it finds the option shown at that wheel
        // position.
        val selectedItem = schedulePicker?.value?.let { pickerItems.get(it) }
        selectedItem?.let { setting ->
            val settingId = setting.key
            val settingItem = setting.tag
            // A pickerMode other than 0 or 1 stores nothing, but the dialog is still dismissed
            // below.
            if (pickerMode == 0) {
                // 自分の予定表
                ownerSchedule = setting
                ownerScheduleText?.setText(ResourceUtil.getResourceId("string", settingItem))
                // The order is value first and preference name second, as in the participant
                // branch.
                SettingUtil.saveInt(settingId, "alarm_setting_owner_schedule")
            } else if (pickerMode == 1) {
                // パーティの予定表
                participantSchedule = setting
                participantScheduleText?.setText(ResourceUtil.getResourceId("string", settingItem))
                SettingUtil.saveInt(settingId, "alarm_setting_join_schedule")
            }
        }
        pickerDialog?.dismiss()
    }

    fun updateNewsNotification() {
        val entity = NewsNotificationSettingRepository.getNewsNotificationSetting()
        // The setting counts as on only when a stored setting exists with at least one category; a
        // null entity or null categories count as off.
        val isOn = entity?.categories?.isNotEmpty() ?: false
        newsNotificationText?.setText(
            if (isOn) R.string.h224_setting_notification_on else R.string.h224_setting_notification_off
        )
    }

    fun showPicker() {
        val targetItem = if (pickerMode == 0) ownerSchedule else participantSchedule
        // The match is made by key rather than by object, because the stored selection may be a
        // different instance from the one in pickerItems.
        val selectedSchedule = (0 until pickerItems.size()).firstNotNullOfOrNull { index ->
            val schedule = pickerItems.valueAt(index)
            schedule.takeIf { it.key == targetItem?.key }
        }
        // If no option matches the row's current key, the picker keeps its position and the dialog
        // is not shown.
        selectedSchedule?.let { schedule ->
            schedulePicker?.value = pickerItems.indexOfValue(schedule)
            pickerDialog?.show()
        }
    }

    fun startRefresh(message: String) {
        // A dialog still on screen is dismissed first, so only one refresh message is visible at a
        // time.
        if (refreshTask?.isShowing == true) {
            refreshTask?.dismiss()
        }
        val dialogMessage = GameDataCache.instance.findDialogByName(message)
        refreshTask = MessageDialog(this, dialogMessage, null)
        // The cancel listener receives the same dialog name that was used to look up the message.
        refreshTask?.onCancelListener = ClickActionListener(16, message, this)
        refreshTask?.show()
    }
}
