/*
 * Shows one retainer's venture tasks and lets the user narrow them by a five-level band, a search
 * query and an availability switch, or switch to the tasks the retainer was sent on before.
 * onCreate loads the retainer from the store, builds the level buttons and opens the list saved as
 * the default. Every refresh runs the same path: filterTasks, then usually sortTasks, then
 * showTasks. The fields levelFilter, query and showingHistory hold the current view, and each
 * handler resets or reads them before refiltering. While the request confirmation screen is open,
 * ventureStarted holds back closing; once closing is set, task taps are ignored.
 */
package com.quanefen.sight.view

import org.koin.java.KoinJavaComponent
import app.ui.adapter.LevelFilterAdapter
import app.ui.adapter.VentureTaskAdapter
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelLazy
import androidx.recyclerview.widget.RecyclerView
import app.database.TaggedCallback
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.ui.app.SightSwitch
import com.quanefen.sight.common.ui.app.SimpleRetainerDetails
import com.quanefen.sight.common.util.ResourceUtil
import com.quanefen.sight.common.util.SettingUtil
import com.quanefen.sight.dto.response.RetainerVentureTask
import com.square_enix.android_googleplay.ffxivcomapp_n.R
import database.SightDatabaseProvider
import app.dto.SortOrder
import dto.RetainerVentureListType
import app.home.RetainerVentureStore
import app.home.RetainerVentureSummaryDetail
import app.home.RetainerVentureTaskDetail
import app.home.TaskListViewModel
import app.listeners.ActionClickListener2
import app.listeners.ListingCheckedChangeListener
import app.listeners.MiscUtils
import app.listeners.TaskLevelComparator
import app.listeners.TaskLevelDescendingComparator
import app.listeners.TaskOrderComparator
import app.listeners.VentureSearchListener
import app.listeners.ViewClickDispatcher
import app.ui2.VentureSortOrderPopup
import app.ui2.VentureTaskListPopup
import app.ui2.VentureTaskSearchPopup
import app.sight.callback.ResultDispatcher
import app.text.KanaConverter
import util001.framework.init.ResourceKeys
import java.util.Locale

class VentureTaskListActivity : SightBaseActivity(), VentureTaskAdapter.VentureTaskListener, LevelFilterAdapter.LevelListener {
    companion object {
        const val DEFAULT_LEVEL = 0

        @JvmStatic
        fun onSearchQueryChanged(activity: VentureTaskListActivity, query: String) {
            activity.query = query
            val tasks = if (!activity.showingHistory) {
                activity.filterTasks(activity.retainerState!!.requestTaskList)
            } else {
                activity.filterTasks(activity.historyTasks)
            }
            // The result goes through sortTasks here, so a search also puts history results in the
            // saved level order.
            activity.showTasks(activity.sortTasks(tasks) ?: emptyList())
        }
    }

    var taskListView: RecyclerView? = null
    var taskAdapter: VentureTaskAdapter? = null
    var levelFilterView: RecyclerView? = null
    var levelFilterAdapter: LevelFilterAdapter? = null
    var retainerDetails: SimpleRetainerDetails? = null
    var allItemsIcon: TextView? = null
    var historyIcon: TextView? = null
    /**
     * True from a task tap until the confirmation screen's result comes back; back and close
     * requests are ignored meanwhile.
     */
    var ventureStarted: Boolean = false
    var closing: Boolean = false
    /**
     * Sent back to the caller by finish as VENTURE_REQUESTED.
     */
    var ventureRequested: Boolean = false
    /**
     * Null means no level filter; otherwise it is the lowest level of the chosen five-level band.
     */
    var levelFilter: Int? = null
    var retainerId: String? = null
    var retainerState: RetainerVentureSummaryDetail? = null
    var showingHistory: Boolean = false
    val historyMode: Boolean get() = showingHistory
    /**
     * Tasks from the request list that appear in the venture history, in history order; null until
     * showHistory gets that far.
     */
    var historyTasks: List<RetainerVentureTaskDetail>? = null
    var query: String = ""
    val retainerRepository: RetainerVentureStore = KoinJavaComponent.get<RetainerVentureStore>(RetainerVentureStore::class.java)
    /**
     * The view model is created on first access through getViewModel, from this activity's store,
     * factory and creation extras.
     */
    val viewModelLazy: ViewModelLazy<TaskListViewModel> = ViewModelLazy(TaskListViewModel::class, { viewModelStore }, { defaultViewModelProviderFactory }, { defaultViewModelCreationExtras })
    fun getViewModel(): TaskListViewModel { return viewModelLazy.value }

    /**
     * The full request list, filtered and then sorted; requires retainerState, and gives an empty
     * list when the list is null.
     */
    fun currentTasks(): List<RetainerVentureTaskDetail> {
        val t = retainerState!!
        val tasks = t.requestTaskList
        val filtered = filterTasks(tasks)
        val sorted = sortTasks(filtered)
        return sorted ?: emptyList()
    }

    /**
     * History mode drops any level band and marks the history icon active before it loads
     * anything.
     */
    fun showHistory() {
        levelFilter = null
        levelFilterAdapter?.selectedLevel = null
        levelFilterAdapter?.notifyDataSetChanged()
        allItemsIcon?.setTextColor(ResourceUtil.getColor(this, "ItemCategoryIconBaseColor"))
        historyIcon?.setTextColor(ResourceUtil.getColor(this, "ItemCategoryIconActiveColor"))
        showingHistory = true

        // Without a retainer the flag and icon colours are already switched, but the shown list
        // stays as it was.
        val t = retainerState ?: return
        // The history rows are looked up by retainer, the current character and the retainer's
        // class and job.
        val ventureHistoryDao = SightDatabaseProvider.getInstance().getDatabase().ventureHistoryDao()
        val characterId = SightApplication.getMyCharacterId()
        val retainerId = t.retainer.retainerId
        val classJob = t.retainer.classJob
        val entries = ventureHistoryDao.fetchMatching(retainerId, characterId, classJob)
        val historyTaskIds = entries?.map { it.taskId }

        // No history rows gives the blank-history warning and hides the list.
        if (historyTaskIds.isNullOrEmpty()) {
            showWarningWithDetails("Venture_History_Blank", null, null)
            taskListView?.visibility = View.GONE
            return
        }

        val tasks = t.requestTaskList
        // Only tasks still in the request list whose id appears in the history are kept; a null
        // request list returns with nothing changed.
        val filtered = tasks?.filter { it.task.taskId in historyTaskIds }
        historyTasks = (filtered ?: return).sortedWith(TaskOrderComparator(ArrayList(historyTaskIds)))
        // Filtered but not sorted, so this view keeps the order set by TaskOrderComparator.
        val tasks2 = filterTasks(historyTasks)
        showTasks(tasks2)
    }

    fun showTaskList() {
        levelFilter = null
        levelFilterAdapter?.selectedLevel = null
        levelFilterAdapter?.notifyDataSetChanged()
        allItemsIcon?.setTextColor(ResourceUtil.getColor(this, "ItemCategoryIconActiveColor"))
        historyIcon?.setTextColor(ResourceUtil.getColor(this, "ItemCategoryIconBaseColor"))
        showingHistory = false
        val tasks = currentTasks()
        showTasks(tasks)
    }

    /**
     * A task is kept only if all three checks pass; a null input gives null, otherwise a new
     * ArrayList.
     */
    fun filterTasks(tasks: List<RetainerVentureTaskDetail>?): ArrayList<RetainerVentureTaskDetail>? {
        val unavailable = getViewModel().getTaskList().showUnavailable

        return tasks?.filter { task ->
            // A selected level covers the five levels starting at it
            val levelMatches = levelFilter?.let { from ->
                val level = task.task.taskLevel
                // With levelFilter 6, levels 6 to 10 match and 11 does not; a filter of 0 or below
                // matches nothing.
                from > 0 && level >= from && level < from + 5
            } ?: true

            // Matching is case-insensitive on the reward name; with app language "ja" the reading
            // also matches the query after KanaConverter.convert.
            val searchMatches = if (query.isNotEmpty()) {
                val query = this.query.lowercase(Locale.ROOT)
                val rewardName = task.task.reward.name
                val name = rewardName.lowercase(Locale.ROOT)
                val reading = task.readingJa.lowercase(Locale.ROOT)
                name.contains(query) ||
                        (SettingUtil.getAppLanguage() == "ja" && (reading.contains(KanaConverter.convert(query)) || name.contains(query)))
            } else true

            val collected = task.task.isCollected
            // Unless the show-unavailable setting is on, only collected tasks and those in
            // ResourceKeys.ALWAYS_AVAILABLE_CATEGORY stay.
            val visibilityMatches = unavailable || collected || task.task.taskClassJobCategory == ResourceKeys.ALWAYS_AVAILABLE_CATEGORY

            levelMatches && searchMatches && visibilityMatches
        }?.let { ArrayList(it) }
    }

    fun sortTasks(tasks: ArrayList<RetainerVentureTaskDetail>?): List<RetainerVentureTaskDetail>? {
        // The order comes from the saved setting; both SortOrder values are handled, and a null
        // input gives null.
        val order = getViewModel().getTaskList().sortOrder

        return when (SortOrder.fromValue(order)) {
            SortOrder.LV_ASC ->
                tasks?.sortedWith(TaskLevelComparator<RetainerVentureTaskDetail>())

            SortOrder.LV_DESC ->
                tasks?.sortedWith(TaskLevelDescendingComparator<RetainerVentureTaskDetail>())
        }
    }

    /**
     * Shows the list, or a warning chosen by the current state when nothing is left.
     */
    fun showTasks(tasks: List<RetainerVentureTaskDetail>?) {
        if (tasks.isNullOrEmpty()) {
            // A search with no results takes precedence: a query in history mode that finds
            // nothing still shows Item_Search_Blank.
            val key = when {
                query.isNotEmpty() ->
                    "Item_Search_Blank"
                !showingHistory ->
                    "Venture_TaskList_Blank"
                else ->
                    "Venture_History_Blank"
            }
            showWarningWithDetails(key, null, null)
            taskListView?.visibility = View.GONE
        } else {
            taskAdapter?.setItems(tasks)
            // Scrolls back to the top, since the new items can be fewer than the old scroll
            // position.
            taskListView?.scrollToPosition(0)
            hideWarning()
            taskListView?.visibility = View.VISIBLE
        }
        // The search field, hidden in onCreate, appears once the first list or warning has been
        // shown.
        setSearchVisible(true)
    }

    override fun finishWithTransition() {
        // While a venture request is open, the close is swallowed and task taps go on being
        // taken; otherwise closing is set so task taps are ignored from now on.
        if (ventureStarted) return
        closing = true
        super.finishWithTransition()
    }

    override fun finish() {
        // Always returns RESULT_OK with the source activity name and whether a venture was
        // requested, including when the result callback closes this screen.
        val intent = MiscUtils.intentWithExtra(ResourceKeys.SOURCE_ACTIVITY_KEY, "VentureTaskListActivity")
        intent.putExtra("VENTURE_REQUESTED", ventureRequested)
        setResult(Activity.RESULT_OK, intent)
        super.finish()
    }

    override fun onTaskSelected(task: RetainerVentureTask) {
        // The taps that arrive after closing starts are dropped.
        if (closing) return
        // Set before launching, so back and close are held until the result callback clears it.
        ventureStarted = true
        val id = task.taskId
        val intent = Intent(this, VentureRequestConfirmActivity::class.java)
        intent.putExtra("RETAINER_ID", retainerId)
        intent.putExtra("TASK_ID", id)
        val t = retainerState

        // With no retainer state the confirmation opens without PUSH_STATUS.
        if (t == null) {
            activityResultLauncher?.launch(intent)
            overrideBackTransition(R.anim.slide_from_right)
            return
        }

        val pushStatus = t.retainer.pushStatus
        intent.putExtra("PUSH_STATUS", pushStatus)

        activityResultLauncher?.launch(intent)
        overrideBackTransition(R.anim.slide_from_right)
    }

    override fun onTaskLongPressed(popup: VentureTaskSearchPopup, task: RetainerVentureTask) {
        // Menu clicks are routed through TaggedCallback, which is given this activity and the
        // pressed task.
        popup.setOnMenuItemClickListener(TaggedCallback(8, this, task))
        popup.show()
    }

    /**
     * Picking a band leaves history mode, shows neither icon as active and filters the full list,
     * for example 11 for levels 11 to 15.
     */
    override fun onLevelSelected(level: Int) {
        levelFilter = level
        allItemsIcon?.setTextColor(ResourceUtil.getColor(this, "ItemCategoryIconBaseColor"))
        historyIcon?.setTextColor(ResourceUtil.getColor(this, "ItemCategoryIconBaseColor"))
        showingHistory = false
        val tasks = currentTasks()
        showTasks(tasks)
    }

    override fun onBackPressed() {
        // Same guard as finishWithTransition: ignored while a venture request is open.
        if (ventureStarted) return
        closing = true
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Nothing is set up if the base class is already finishing.
        if (isFinishing) return

        setContentView(R.layout.activity_venture_task_list)
        wrapWithDrawer(R.layout.drawer_venture_task_list)

        val retainerIdExtra = intent.getStringExtra("RETAINER_ID")
        retainerId = retainerIdExtra.toString()

        taskListView = findViewById(R.id.recycler_task_list)
        taskListView?.let {
            MiscUtils.setLinearLayoutManager(1, it)
        }

        taskAdapter = VentureTaskAdapter(this, this, retainerId)
        taskListView?.adapter = taskAdapter

        retainerDetails = findViewById(R.id.simple_retainer_details)

        levelFilterView = findViewById(R.id.recycler_level_filter)
        levelFilterView?.let {
            MiscUtils.setLinearLayoutManager(1, it)
        }

        levelFilterAdapter = LevelFilterAdapter(this, this)
        levelFilterView?.adapter = levelFilterAdapter

        allItemsIcon = findViewById(R.id.icon_items_all)
        historyIcon = findViewById(R.id.icon_items_history)

        setTitleRes(R.string.v020_title)

        val searchListener = VentureSearchListener(this)
        val hint = getString(R.string.item_search_form_guide)

        queryTextListener = searchListener
        searchHint = hint
        hasSearch = true
        // Kept hidden until showTasks runs.
        setSearchVisible(false)
        setupDrawerToggle(this, R.id.drawer_venture_task_list)

        // The saved default list, sort order and availability setting fill the drawer labels and
        // switch.
        val taskList = getViewModel().getTaskList()
        val defaultList = taskList.defaultList
        val defaultListType = RetainerVentureListType.fromKey(defaultList)
        showDefaultListLabel(defaultListType)

        val sortOrder = taskList.sortOrder
        val sortOrderType = SortOrder.fromValue(sortOrder)
        showSortOrderLabel(sortOrderType)

        val showUnavailable = taskList.showUnavailable

        val unavailableSwitch = findViewById<SightSwitch>(R.id.switch_show_unavailable)
        unavailableSwitch?.isChecked = showUnavailable
        unavailableSwitch?.setOnCheckedChangeListener(ListingCheckedChangeListener(this, 2))

        registerResultCallback { result ->
            // Back from the request confirmation: taps are taken again, and a requested venture
            // closes this list as well.
            ventureStarted = false
            if (result != null && result.getBooleanExtra("VENTURE_REQUESTED", false)) {
                ventureRequested = true
                finish()
            }
        }

        // The remaining steps need the retainer's data.
        val id = retainerId ?: return
        val retainerState = retainerRepository.getRetainer(id)
        this.retainerState = retainerState

        // An unknown retainer gets a message and no list, and retainerState stays null.
        if (retainerState == null) {
            showMessageOnUi(ResourceKeys.RETAINER_NOT_FOUND_MESSAGE, null)
            return
        }

        retainerDetails?.bind(retainerState.retainer, retainerState.pendingTaskExists, retainerState.pendingTask)

        val tasks = retainerState.requestTaskList
        val distinctLevels = tasks?.distinctBy { it.task.taskLevel }
        // When the retainer has no task list or an empty one, max is null and 0 is used, so no
        // level buttons are shown.
        val maxLevel = distinctLevels?.map { it.task.taskLevel }?.maxOrNull() ?: 0
        // Example: a highest level of 23 gives levelCount 5 and buttons 1, 6, 11, 16 and 21.
        val levelCount = maxLevel / 5 + 1

        // Filter buttons start at 1, 6, 11, ... up to the highest task level
        val levels = (0 until levelCount).map {
            it * 5 + 1
        }.filter {
            // Drops a start above the highest level: with 25, levelCount is 6 and 26 is removed.
            it <= maxLevel
        }.toMutableList()

        levels.sortWith(naturalOrder())
        levelFilterAdapter?.setItems(levels)

        allItemsIcon?.setTextColor(ResourceUtil.getColor(this, "ItemCategoryIconActiveColor"))
        allItemsIcon?.setOnClickListener(ActionClickListener2(this, 9))
        historyIcon?.setOnClickListener(ViewClickDispatcher(this, 13))

        // Read again from the view model to pick the first view; both list types are handled.
        val defaultListType2 = RetainerVentureListType.fromKey(getViewModel().getTaskList().defaultList)

        when (defaultListType2) {
            RetainerVentureListType.TaskList -> showTaskList()
            RetainerVentureListType.DeploymentHistory -> showHistory()
        }
    }

    fun onDefaultListSettingClicked(view: View) {
        val popup = VentureTaskListPopup(this, view)
        // Item ids other than the two list entries return false, so the click is not consumed.
        popup.setOnMenuItemClickListener { item ->
            val type = when (item.itemId) {
                R.id.item_list -> RetainerVentureListType.TaskList
                R.id.item_history -> RetainerVentureListType.DeploymentHistory
                else -> return@setOnMenuItemClickListener false
            }
            // The chosen list is kept for the current character and shown on the next visit.
            showDefaultListLabel(type)
            getViewModel().getTaskList().defaultList = type.key
            // Also stored in the retainer settings table for the current character, so it outlasts
            // this view model.
            SightDatabaseProvider.getInstance().getDatabase().retainerSettingsDao()
                .updateValue(type.key, SightApplication.instance.getMyCharacterId())
            true
        }
        popup.show()
    }

    fun onSortOrderSettingClicked(view: View) {
        val popup = VentureSortOrderPopup(this, view)
        // Item clicks go to ResultDispatcher, which is given this activity.
        popup.setOnMenuItemClickListener { ResultDispatcher(this, 20).onMenuItemClick(it) }
        popup.show()
    }

    fun showDefaultListLabel(type: RetainerVentureListType) {
        val label = findViewById<TextView>(R.id.text_default_list)

        // The when covers each RetainerVentureListType value, so each one gets its label.
        label.setText(when (type) {
            RetainerVentureListType.TaskList -> R.string.v020_select_view_list
            RetainerVentureListType.DeploymentHistory -> R.string.v020_select_view_history
        })
    }

    fun showSortOrderLabel(type: SortOrder) {
        val label = findViewById<TextView>(R.id.text_sort_order)

        // The when covers both SortOrder values; a new value would have to be added here and in
        // sortTasks.
        label.setText(when (type) {
            SortOrder.LV_ASC -> R.string.v020_select_sort_asc
            SortOrder.LV_DESC -> R.string.v020_select_sort_desc
        })
    }
}
