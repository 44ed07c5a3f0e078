/*
 * Shows the user's alarm list, with a count against a limit of 30, two filter lists (base time and
 * emoji category), all-on and all-off buttons, and a prompt for the exact-alarm permission on
 * Android 12 and later. TaskViewModel holds the loaded alarms and the two filter sets. The
 * activity observes its tasks LiveData, and every data or filter change ends in updateEmptyState,
 * which takes the filtered list from the view model and either fills the list adapter or shows a
 * warning. Selecting in one filter list clears the other, so at most one filter is active. Tasks
 * are reloaded on create, on resume, through the result callback, after a toggle and after the
 * import sheet acts.
 */
package com.quanefen.sight.view

import android.annotation.SuppressLint
import android.app.AlarmManager
import android.app.AlertDialog
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import app.alarm.TimeFormatter
import app.chat.stamp.ReactionEmoji
import app.databinding.AlarmListBaseBinding
import app.dto.EorzeaAlarm
import app.home.TaskViewModel
import app.listeners.AlarmMenuClickListener
import app.listeners.AlarmPermissionClickListener
import app.listeners.DialogClickListener
import app.ui.EorzeaAlarmImportSheet
import app.ui.adapter.AlarmCategoryAdapter
import app.ui.adapter.AlarmListAdapter
import app.ui.adapter.EorzeaAlarmTimeFilterAdapter
import app.ui2.EorzeaAlarmListPopupMenu
import app.ui2.EorzeaAlarmPopupMenu
import app.ui2.ActionClickListener
import activity.tracker.GameDataCache
import app.util.StringUtils
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.quanefen.sight.common.util.ApiCompat
import com.quanefen.sight.common.util.ResourceUtil
import com.quanefen.sight.common.util.SettingUtil
import com.quanefen.sight.common.util.ToastUtil
import com.google.android.material.snackbar.Snackbar
import com.square_enix.android_googleplay.ffxivcomapp_n.R
import util001.framework.init.ResourceKeys
import java.util.LinkedHashMap

/**
 * The activity is the listener for row actions, both filter adapters and the import sheet, so all
 * of those callbacks land in the methods below.
 */
class EorzeaAlarmActivity :

    SightBaseActivity(), AlarmListAdapter.AlarmActionListener,
    EorzeaAlarmTimeFilterAdapter.CategorySelectListener,
    AlarmCategoryAdapter.OnCategorySelectedListener,
    EorzeaAlarmImportSheet.SheetActionListener {

    /**
     * Set in onCreate after the isFinishing check, and every later use dereferences it with !!.
     */
    private var binding: AlarmListBaseBinding? = null

    // 変化を検知する為に今表示しているデータを保持しておく
    private val alarmStates = LinkedHashMap<Int, Int>()

    private var alarmAdapter: AlarmListAdapter? = null
    private var filterAdapter: EorzeaAlarmTimeFilterAdapter? = null
    private var categoryFilterAdapter: AlarmCategoryAdapter? = null
    val viewModel: TaskViewModel by viewModels()

    /**
     * Limits adding in onAlarmAddButtonClicked and dims the filter view once it is reached.
     */
    val maxAlarmCount: Int = 30

    @SuppressLint("NotifyDataSetChanged", "ClickableViewAccessibility")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Returns before the layout is inflated, so binding stays null and none of the adapters or
        // observers are set up.
        if (isFinishing) return

        val inflater = layoutInflater
        binding = AlarmListBaseBinding.inflate(inflater)
        setContentView(binding!!.root)
        binding!!.executePendingBindings()
        binding!!.setLifecycleOwner(this)
        setTitleRes(R.string.ea001_title)

        val icon = inflater.inflate(R.layout.actionbar_menu_icon, actionBarLayout, false) as? QUANEFENAppIcon
        icon?.setText(R.string.ICON_app_navi_menu_dot)
        val menu = EorzeaAlarmPopupMenu(this, icon!!)
        icon?.setOnClickListener(ActionClickListener(5, menu, this))
        setCustomActionView(icon)

        // Registers a task reload as the result callback; the add and edit paths below launch the
        // settings screen through activityResultLauncher.
        registerResultCallback { viewModel.loadTasks() }

        // オブザーバ登録
        viewModel.tasks.observe(this) { alarms ->
            // アラーム件数の表示を更新
            val filterText: String = alarms.size.toString() + ResourceKeys.COUNT_SEPARATOR + maxAlarmCount
            binding!!.alarmCountText.text = filterText
            // For example, 29 alarms give full opacity, and 30 alarms give an alpha of 0.5.
            binding!!.filterView.alpha = if (alarms.size < maxAlarmCount) 1f else 0.5f

            // Snapshot of alarm id to category. Map equality compares entries and ignores order.
            // Adding, removing or recategorising an alarm therefore counts as a change, but
            // reordering or toggling one does not.
            val currentStates = LinkedHashMap<Int, Int>()
            for (alarm in alarms) {
                // Assumes every loaded alarm has a non-null id.
                currentStates[alarm.id!!] = alarm.category
            }

            // データの変化が検知された場合フィルタをクリア
            if (currentStates != alarmStates) {

                // Limits the category filter to categories that at least one loaded alarm uses.
                val categories = viewModel.tasks.value?.map { it.category } ?: emptyList()
                categoryFilterAdapter?.apply {
                    visibleCategories = allCategories.filter { it.key in categories }
                    notifyDataSetChanged()
                }

                // A data change drops any active filter, because the previous selection may no
                // longer match anything.
                clearFilters()
            }

            // Replaces the snapshot after the comparison, so the next emission is compared with
            // this one.
            alarmStates.clear()
            for (alarm in alarms) {
                alarmStates[alarm.id!!] = alarm.category
            }

            // Runs on every emission, even when nothing changed, so a toggle or bulk on/off still
            // refreshes the rows. When filters were cleared above, it runs a second time.
            updateEmptyState()
        }

        // RecyclerViewのLayoutManager（RecyclerViewに対してリスト（縦方向）で表示するよ。スクロール可）
        binding!!.alarmList.layoutManager = LinearLayoutManager(this)
        alarmAdapter = AlarmListAdapter(this, this)

        viewModel.loadTasks()

        // RecyclerViewのAdapter
        binding!!.alarmList.adapter = alarmAdapter

        // RecyclerViewのLayoutManager（RecyclerViewに対してリスト（縦方向）で表示するよ。スクロール可）
        binding!!.basetimeFilterList.layoutManager = LinearLayoutManager(this)
        filterAdapter = EorzeaAlarmTimeFilterAdapter(this, this)

        // RecyclerViewのAdapter
        binding!!.basetimeFilterList.adapter = filterAdapter

        // RecyclerViewのLayoutManager（RecyclerViewに対してリスト（縦方向）で表示するよ。スクロール可）
        binding!!.categoryFilterList.layoutManager = LinearLayoutManager(this)
        categoryFilterAdapter = AlarmCategoryAdapter(this, this)

        // RecyclerViewのAdapter
        binding!!.categoryFilterList.adapter = categoryFilterAdapter

        // Tapping the clear icon removes both filters at once.
        binding!!.clearFilterIcon.setOnClickListener {
            clearFilters()
        }

        // Both buttons apply to every alarm in the view model, not only to the filtered rows.
        binding!!.allOnButton.setOnClickListener { v -> viewModel.setActiveForAll(true) }
        binding!!.allOffButton.setOnClickListener { v -> viewModel.setActiveForAll(false) }

        // Android12以上の場合のチェック
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            val app = SightApplication.instance
            val alarmManager = app.applicationContext.getSystemService(ALARM_SERVICE) as? AlarmManager
            // When this setting is true, the permission dialog is never shown.
            val permissionBlocked = SettingUtil.getBoolean("request_exact_alarm_blocked", false)

            // 権限がなく、非表示設定もされていない場合のみ表示
            if ((alarmManager == null || !ApiCompat.hasExactAlarmPermission(alarmManager)) && !permissionBlocked) {
                val dialogView = inflater.inflate(R.layout.dialog_setting_permission, null)
                val checkbox = dialogView.findViewById<CheckBox>(R.id.checkbox_do_not_show_again)
                val dialog: AlertDialog = AlertDialog.Builder(this, R.style.App_MaterialDialog)
                    .setMessage(R.string.dialog_permission_exact_alarm_main)
                    .setView(dialogView)
                    .setPositiveButton(R.string.common_button_setting, AlarmPermissionClickListener(this))
                    .setNeutralButton(R.string.common_button_cancel, DialogClickListener(checkbox, 0))
                    .create()

                dialog.show()
            }
        }
    }

    /**
     * Base-time selection. The clear icon switches to the base colour to mark a filter as set, and
     * the category selection and key filter are cleared to keep the two filters exclusive.
     */
    override fun onCategorySelected(baseTime: String) {

        // フィルタの項目色変更
        binding!!.clearFilterIcon.setTextColor(ResourceUtil.getColor(this, "ItemCategoryIconBaseColor"))

        // 選択された項目を記録
        categoryFilterAdapter?.apply {
            selectedCategories.clear()
            notifyDataSetChanged()
        }

        filterAdapter?.apply {
            selectedCategories.clear()
            selectedCategories.add(baseTime)
            notifyDataSetChanged()
        }

        // 実際にアラームを絞り込む
        viewModel.apply {
            keyFilter.clear()
            categoryFilter.clear()
            // The base time is stored in categoryFilter, while emoji categories go to keyFilter.
            categoryFilter.add(baseTime)
        }

        updateEmptyState()
    }

    /**
     * Emoji-category selection mirrors the base-time handler, but it stores the emoji key as a
     * string in keyFilter and in the category adapter's selection.
     */
    override fun onCategorySelected(emoji: ReactionEmoji) {

        // フィルタの項目色変更
        binding!!.clearFilterIcon.setTextColor(ResourceUtil.getColor(this, "ItemCategoryIconBaseColor"))

        // 選択された項目を記録
        filterAdapter?.apply {
            selectedCategories.clear()
            notifyDataSetChanged()
        }

        categoryFilterAdapter?.apply {
            selectedCategories.clear()
            selectedCategories.add(emoji.key.toString())
            notifyDataSetChanged()
        }

        // 実際にアラームを絞り込む
        viewModel.apply {
            keyFilter.clear()
            categoryFilter.clear()
            keyFilter.add(emoji.key.toString())
        }

        updateEmptyState()
    }

    /**
     * Resets both adapters and both view-model filter sets, and puts the clear icon back to the
     * active colour.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun clearFilters() {
        // フィルタの項目色変更
        binding!!.clearFilterIcon.setTextColor(ResourceUtil.getColor(this, "ItemCategoryIconActiveColor"))

        categoryFilterAdapter?.apply {
            selectedCategories.clear()
            notifyDataSetChanged()
        }

        filterAdapter?.apply {
            selectedCategories.clear()
            notifyDataSetChanged()
        }

        // フィルタをクリア
        viewModel.apply {
            keyFilter.clear()
            categoryFilter.clear()
        }

        updateEmptyState()
    }

    @SuppressLint("NotifyDataSetChanged")
    fun updateEmptyState() {
        val filtered = viewModel.getFilteredTasks()

        if (filtered.isNotEmpty()) {
            binding!!.alarmList.visibility = View.VISIBLE
            hideWarning()
            alarmAdapter?.apply {
                items = filtered
                notifyDataSetChanged()
            }
            binding!!.allOnButton.isEnabled = true
            binding!!.allOffButton.isEnabled = true
        } else {
            binding!!.alarmList.visibility = View.GONE
            when {
                viewModel.keyFilter.isEmpty() && viewModel.categoryFilter.isEmpty() -> {
                    showWarningWithDetails(ResourceKeys.NO_ALARMS_WARNING, null, null)
                }
                else -> {
                    showWarningWithDetails(ResourceKeys.NO_FILTER_MATCH_WARNING, null, null)
                }
            }
            binding!!.allOnButton.isEnabled = false
            binding!!.allOffButton.isEnabled = false
        }
    }

    override fun onResume() {
        super.onResume()

        // Clears the calculator's cached base time before reloading, so the reload does not reuse
        // a value cached before the pause.
        viewModel.timeCalculator.cachedBaseTime = null
        viewModel.loadTasks()
    }

    override fun showWarningWithDetails(message: String?, links: Map<String, List<String>>?, clickListener: View.OnClickListener?) {
        // The message is looked up as a key in GameDataCache. A null message or a key with no
        // linked item returns without changing the view. The links parameter is not used.
        val entity = GameDataCache.instance.findLinkedItem(message ?: return) ?: return

        binding!!.warningView.showWarning(entity, null, clickListener)
        binding!!.warningView.visibility = View.VISIBLE
    }

    override fun hideWarning() {
        binding!!.warningView.visibility = View.GONE
    }

    // アラーム追加ボタンタップ
    fun onAlarmAddButtonClicked(view: View) {
        // Null tasks count as zero, so adding is allowed before the first load finishes.
        if ((viewModel.tasks.value?.size ?: 0) < maxAlarmCount) {
            val intent = Intent(this, EorzeaAlarmSettingActivity::class.java)
            activityResultLauncher?.launch(intent)
            overrideBackTransition(R.anim.slide_from_right)

        } else {
            ToastUtil.showFormattedToast("toast_alarm_add_ng_limit", 0, null)
        }
    }

    // アラームリスト押下時
    override fun onAlarmLongPress(menu: EorzeaAlarmListPopupMenu, alarm: EorzeaAlarm) {
        // The menu listener is bound to the pressed alarm, so menu actions act on that row.
        menu.setOnMenuItemClickListener(AlarmMenuClickListener(this, alarm))
        menu.show()
    }

    // アラーム押下時
    override fun onAlarmClick(alarm: EorzeaAlarm) {
        val intent = Intent(this, EorzeaAlarmSettingActivity::class.java)
        // Unlike the add path, this passes the alarm id as an extra to the settings screen.
        intent.putExtra(ResourceKeys.ALARM_ID, alarm.id)
        activityResultLauncher?.launch(intent)
        overrideBackTransition(R.anim.slide_from_right)
    }

    // アラーム Toggle
    @SuppressLint("StringFormatInvalid")
    override fun onAlarmToggled(alarm: EorzeaAlarm, isToggled: Boolean) {
        // The display string key is built from the base time, for example "quanefen_time_"
        // followed by alarm.baseTime.
        val baseTime = ResourceUtil.resolveString(this, "quanefen_time_" + alarm.baseTime, null)
        val formatAlarmTime: String? = TimeFormatter.formatAlarmTime(this, alarm.getAlarmHour(), alarm.mins)

        if (!isToggled) {
            // Disabling cancels the alarm, then reports the base time and the formatted alarm
            // time.
            viewModel.cancelTask(alarm)

            showSnackbar(ResourceUtil.resolveString(this, "snackbar_alarm_disable", StringUtils.join(baseTime, formatAlarmTime) as List<Any>))
        } else {
            val endTime = viewModel.calculateEndTime(alarm)
            // Countdown is the calculated end time minus the current time in milliseconds. For
            // example, an end time 90,000 ms away formats a 90-second countdown.
            val formatCountdown: String? = TimeFormatter.formatCountdown(this, endTime - System.currentTimeMillis())

            showSnackbar(ResourceUtil.resolveString(this, "snackbar_alarm_enable", StringUtils.join(formatCountdown, baseTime, formatAlarmTime) as List<Any>))
        }

        // Reloads in both branches, so the observer redraws the rows with the new state.
        viewModel.loadTasks()
    }

    override fun onSheetAction() {
        viewModel.loadTasks()
    }

    fun showSnackbar(message: String?){
        // A null message becomes an empty string. Anchoring to the filter view makes the snackbar
        // appear above it rather than at the screen edge.
        val metrial3Snackbar = Snackbar.make(binding!!.root, message.orEmpty(), Snackbar.LENGTH_LONG)
        metrial3Snackbar.setAnimationMode(Snackbar.ANIMATION_MODE_SLIDE)
        metrial3Snackbar.setAnchorView(binding!!.filterView)
        metrial3Snackbar.show()
    }

    companion object {
        const val DEFAULT_FLAG4: Int = 0
    }
}
