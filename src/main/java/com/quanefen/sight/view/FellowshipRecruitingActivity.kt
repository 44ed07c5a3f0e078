/*
 * Shows a list of fellowship recruitment posts, lets the user sort it and narrow it through a
 * full-screen refine dialog, and opens a detail screen for a tapped post. onCreate sets up the
 * views, the sort dialog, the refine dialog and an activity picker, then starts a first search
 * through FellowshipRecruitingPresenter. The presenter reports back through showRecruitments,
 * stopRefreshing and showErrorDialog. search() builds each request from shared fields such as
 * selectedSort, isSearching, targetIndex, keyword, selectedActivityId and languages. After the
 * first resume, onResume reloads the joined fellowship IDs so that canOpenDetail matches the
 * current membership.
 */
package com.quanefen.sight.view

import app.ui2.ActionClickListener
import app.ui.adapter.FellowshipRecruitingAdapter
import app.ui.adapter.SettingListAdapter
import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.LayerDrawable
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.inputmethod.InputMethodManager
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.NumberPicker
import android.widget.RadioButton
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import activity.tracker.GameDataCache
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.quanefen.sight.common.ui.app.TextInput
import com.quanefen.sight.common.util.ResourceUtil
import com.quanefen.sight.common.util.ToastUtil
import com.square_enix.android_googleplay.ffxivcomapp_n.R
import androidx.core.content.ContextCompat
import app.database.FellowshipQuery
import app.database.GameDataLoader
import app.image.ErrorDialogs
import app.image.ScheduleCallback
import app.model2.CircleActivity
import app.graphics.DrawableUtils
import handlers.RefreshHandler
import app.listeners.ViewClickHandler2
import app.listeners.ClickHandler
import app.listeners.FellowshipRecruitingClickListener
import app.listeners.FellowshipRecruitingSelectListener
import app.listeners.KeywordClickListener
import app.listeners.MiscUtils
import app.listeners.NumberPickerClickListener
import app.listeners.RecruitingSelectionListener
import app.model.RecruitmentPost
import app.market.FellowshipRecruitingPresenter
import unnamed.ClickActionListener
import util001.framework.init.ResourceKeys
import app.ui.view.FellowshipRecruitingView
import java.io.Serializable

/**
 * フェローシップ募集画面
 */
class FellowshipRecruitingActivity : SightBaseActivity(), FellowshipRecruitingView,
        FellowshipRecruitingAdapter.FellowshipActionListener {

    /**
     * Hides the soft keyboard from the focused view's window whenever the dialog itself gets a
     * touch. It always returns true, so the touch is consumed even when nothing has focus or no
     * input manager is set.
     */
    inner class KeyboardHidingDialog(context: Context) : Dialog(context, R.style.App_Dialog_Activity) {
        override fun onTouchEvent(event: MotionEvent): Boolean {
            val focused = this.currentFocus ?: return true
            val imm = inputMethodManager ?: return true
            imm.hideSoftInputFromWindow(focused.windowToken, 0)
            return true
        }
    }

    /**
     * Ties a refine-dialog row and its radio button to a position index and to the keywordType
     * value that search() sends with a keyword.
     */
    inner class SearchTarget(val layoutId: Int, val radioId: Int, val index: Int, val keywordType: String)

    /**
     * Sort choices, where the list position equals the sort id (0 to 4); search() turns the id
     * into a sort field and an order.
     */
    var sortOptions = ArrayList<SettingListAdapter.Setting>()

    var recyclerView: RecyclerView? = null
    var refreshLayout: SwipeRefreshLayout? = null
    var keywordInput: TextInput? = null
    var picker: NumberPicker? = null
    var pickerView: LinearLayout? = null
    var pickerDialog: AlertDialog? = null

    var refineDialog: KeyboardHidingDialog? = null
    var recruitmentLoader: FellowshipRecruitingPresenter? = null
    var inputMethodManager: InputMethodManager? = null

    var filterButton: QUANEFENAppIcon? = null
    var searchCountText: TextView? = null
    var searchNameText: TextView? = null
    var searchOverIcon: QUANEFENAppIcon? = null
    var descendingIcon: AppCompatTextView? = null
    var ascendingIcon: AppCompatTextView? = null

    var adapter: FellowshipRecruitingAdapter? = null
    /**
     * Holds the last list given to showRecruitments; onItemClick hands the whole list to the
     * detail screen.
     */
    var recruitments: List<RecruitmentPost>? = null

    /**
     * Picks the filtered branch in search() and the blank-result message key in showRecruitments.
     */
    var isSearching = false
    /**
     * Skips the reload on the first onResume, because onCreate has just loaded the same IDs.
     */
    var firstResume = true

    var checkedLanguages = mutableListOf<String>()
    var languages = mutableListOf<String>()
    /**
     * search() indexes this list by targetIndex, so each entry's index must match its position.
     */
    var searchTargets: ArrayList<SearchTarget> = arrayListOf()

    /**
     * Keyed by Int; the picker places each CircleActivity's name at its own key.
     */
    var activities: Map<Int, CircleActivity> = mapOf()

    var selectedTargetIndex = 0
    var activityIndex = 0
    var joinedFellowshipIds: List<String> = listOf()
    /**
     * Compared with the number of joined fellowships at the end of onCreate to decide whether to
     * show the join-limit toast.
     */
    var joinLimit: Int = 0
    var keyword = ""
    var selectedActivityId = 0
    var selectedSort: SettingListAdapter.Setting? = null
    var targetIndex = 0
    /**
     * Set as the swipe-to-refresh listener in onCreate.
     */
    val refreshListener = RefreshHandler(this, 7)

    /**
     * A post's detail can open only for a fellowship the user has joined, based on the ID list
     * reloaded on each later resume.
     */
    override fun canOpenDetail(fellowshipId: String): Boolean =
            joinedFellowshipIds.contains(fellowshipId)

    /**
     * Ends the swipe-refresh spinner; the scrolled flag is not used here.
     */
    override fun stopRefreshing(scrolled: Boolean) {
        refreshLayout?.isRefreshing = false
    }

    /**
     * An empty result hides the list, shows the empty count text and a blank warning whose key
     * depends on isSearching. Any other result fills the adapter and shows the count. For example,
     * 100 posts show "100", the limit announcement and the over-limit icon, while 99 posts hide
     * the icon.
     */
    override fun showRecruitments(recruitmentList: List<RecruitmentPost>) {
        recruitments = recruitmentList
        if (recruitmentList.isEmpty()) {
            refreshLayout?.visibility = View.GONE
            searchCountText?.text = ResourceKeys.EMPTY_COUNT_TEXT
            searchOverIcon?.visibility = View.INVISIBLE
            showWarningWithDetails(if (isSearching) "Fellow_Search_Blank" else "Fellow_Recruit_Blank",
                    null,
                    null)
            recyclerView?.scrollToPosition(0)
        } else {
            refreshLayout?.visibility = View.VISIBLE
            hideWarning()
            searchCountText?.text = recruitmentList.size.toString()
            adapter?.setItems(recruitmentList)
            // recruitments was just set to the non-null parameter, so the cast gets the real size.
            if (recruitments?.size as Int >= 100) {
                showAnnounceByKey("Fellow_Search_Limit", null)
                searchOverIcon?.visibility = View.VISIBLE
            } else {
                searchOverIcon?.visibility = View.INVISIBLE
            }
            recyclerView?.scrollToPosition(0)
        }
    }

    /**
     * Inserts at index i and uses i for both numeric fields. Calls must go in rising order from 0,
     * because ArrayList.add throws when i is greater than the current size.
     */
    fun addSortOption(i: Int, resId: Int) {
        val label = getString(resId)
        sortOptions.add(i, SettingListAdapter.Setting(label, i, i))
    }

    /**
     * Returns RESULT_OK with a caller extra so the launching screen can tell which screen
     * finished.
     */
    override fun finish() {
        val intent = Intent().apply {
            putExtra(ResourceKeys.EXTRA_CALLER, "FellowshipRecruitingActivity")
        }
        this.setResult(Activity.RESULT_OK, intent)
        super.finish()
    }

    /**
     * Always replaces the list with an inline warning whose retry runs search(). Only the listed
     * server error keys also open the base-class error dialog; any other error gets just the
     * inline warning.
     */
    override fun showErrorDialog(throwable: Throwable, callback: ScheduleCallback?) {
        refreshLayout?.visibility = View.GONE
        searchCountText?.text = ResourceKeys.EMPTY_COUNT_TEXT
        showWarningWithDetails("Fellow_Recruit_Ng", null) {
            this.search()
        }
        when (ErrorDialogs.throwableErrorKey(throwable)) {
            "SERVER_ERROR_ACCOUNT_INVALID",
            "SERVER_ERROR_ROLE_INVALID",
            "SERVER_ERROR_CHARACTER_INVALID",
            "SERVER_ERROR_SESSION_INVALID",
            "SERVER_ERROR_TOKEN_INVALID",
            "SERVER_ERROR_CHARACTER_RENAME",
            "SERVER_ERROR_COMMON_INTERNAL",
            "SERVER_ERROR_API_OLD_VERSION",
            "SERVER_ERROR_REGION_UNAVAILABLE",
            "SERVER_ERROR_SERVER_UNAVAILABLE",
            "SERVER_ERROR_SERVICE_UNAVAILABLE" -> {
                super.showErrorDialog(throwable, callback)
            }
        }
    }

    /**
     * Sends the tapped position along with the full current list, so the detail screen gets the
     * same data the list shows. The list's runtime type must be Serializable or the cast throws.
     */
    override fun onItemClick(index: Int) {
        Intent(this, FellowshipRecruitingDetailActivity::class.java).apply {
            putExtra("RECRUITING_INDEX", index)
            putExtra("RECRUITMENTS_LIST", recruitments as Serializable?)
            startActivity(this)
        }
        overrideBackTransition(R.anim.slide_from_right)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If the base class already started finishing during super.onCreate, all view setup is
        // skipped.
        if (isFinishing) {
            return
        }
        setContentView(R.layout.activity_fellowship_recruiting)
        joinedFellowshipIds = FellowshipQuery.loadFellowshipIds()
        joinLimit = GameDataCache.instance.getIdByName("FELLOWSHIP_JOIN_LIMIT")
        searchOverIcon = findViewById(R.id.icon_search_orver)
        searchCountText = findViewById(R.id.txt_search_count)
        recyclerView = findViewById<RecyclerView>(R.id.recycler_fellowship_recruiting)?.apply {
            MiscUtils.setLinearLayoutManager(RecyclerView.VERTICAL, this)
        }
        adapter = FellowshipRecruitingAdapter(this, this)
        recyclerView?.adapter = adapter
        refreshLayout = findViewById<View>(R.id.refresh) as SwipeRefreshLayout
        refreshLayout?.setOnRefreshListener(this.refreshListener)
        inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        searchNameText = findViewById(R.id.txt_search_name)
        descendingIcon = findViewById(R.id.icon_descending)
        ascendingIcon = findViewById(R.id.icon_ascending)
        // The five options are added in id order 0 to 4, and selectedSort starts at id 0, which
        // search maps to "recommend" with "asc".
        sortOptions = arrayListOf()
        addSortOption(0, R.string.c151_sort_option_none)
        addSortOption(1, R.string.c151_sort_option_member_descend)
        addSortOption(2, R.string.c151_sort_option_member_ascend)
        addSortOption(3, R.string.c151_sort_option_date_descend)
        addSortOption(4, R.string.c151_sort_option_date_ascend)
        selectedSort = sortOptions[0]
        val settingView = layoutInflater.inflate(R.layout.dialog_setting, null) as LinearLayout
        val sortDialog = AlertDialog.Builder(this).apply {
            setView(settingView)
        }.create().apply {
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        settingView.findViewById<TextView>(R.id.txt_title).text = getString(R.string.c151_sort_title)
        settingView.findViewById<RecyclerView>(R.id.recycler_setting).apply {
            isNestedScrollingEnabled = false
            layoutManager = LinearLayoutManager(context)
            // selectedSort is always set at this point, so the sort adapter and the sub-header
            // click listener are always installed.
            selectedSort?.let {
                val settingAdapter = SettingListAdapter(this@FellowshipRecruitingActivity,
                        it,
                        RecruitingSelectionListener(sortDialog, this@FellowshipRecruitingActivity))
                this.adapter = settingAdapter
                settingAdapter.setItems(this@FellowshipRecruitingActivity.sortOptions)
                this@FellowshipRecruitingActivity.findViewById<RelativeLayout>(R.id.layout_sub_header)
                        .setOnClickListener(
                                ClickHandler(1, this@FellowshipRecruitingActivity, sortDialog, settingAdapter))
            }
        }
        // With the default id 0 this hides both arrows and shows the "none" label.
        updateSortIcons()
        refineDialog = KeyboardHidingDialog(this)
        refineDialog?.apply {
            // requestFeature must run before setContentView below, or Android throws once content
            // has been added.
            window?.requestFeature(Window.FEATURE_NO_TITLE)
            window?.attributes?.windowAnimations = R.style.App_Animation_SlideFromBottom
            // -1 is MATCH_PARENT for width and height, so the dialog fills the screen.
            window?.setLayout(-1, -1)
            setContentView(R.layout.dialog_fellowship_refine_search)
            findViewById<TextView>(R.id.txt_title).text = getString(R.string.c152_title)
            findViewById<View>(R.id.btn_close)?.setOnClickListener(
                    FellowshipRecruitingClickListener(this@FellowshipRecruitingActivity, 0))
            findViewById<View>(R.id.btn_previous)?.visibility = View.GONE
            findViewById<View>(R.id.btn_close)?.visibility = View.VISIBLE
            findViewById<View>(R.id.icon_paste)?.setOnClickListener(
                    KeywordClickListener(this@FellowshipRecruitingActivity, 0))
            // Positions 0 to 3 match each target's index, which search() relies on when it reads
            // searchTargets[targetIndex].
            searchTargets = arrayListOf<SearchTarget>().also {
                it.add(SearchTarget(R.id.layout_target_fellowship, R.id.radio_target_fellowship, 0, "name"))
                it.add(SearchTarget(R.id.layout_target_recruiter, R.id.radio_target_recruiter, 1,
                        "recruiterCharacterName"))
                it.add(SearchTarget(R.id.layout_target_master, R.id.radio_target_master, 2, "leaderCharacterName"))
                it.add(SearchTarget(R.id.layout_target_comment, R.id.radio_target_comment, 3, "comment"))
            }

            for (target in searchTargets) {
                findViewById<LinearLayout>(target.layoutId).setOnClickListener(ActionClickListener(7, this@FellowshipRecruitingActivity, target))
                findViewById<RadioButton>(target.radioId).setOnClickListener(ClickActionListener(11, this@FellowshipRecruitingActivity, target))
            }

            activities = GameDataLoader.loadDataMap()

            pickerView = this@FellowshipRecruitingActivity.layoutInflater
                    .inflate(R.layout.picker_fellowship_refine_activity,
                            null) as LinearLayout
            pickerDialog = AlertDialog.Builder(this@FellowshipRecruitingActivity)
                    .apply {
                        setView(pickerView)
                    }
                    .create().apply {
                        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                    }
            // Picker labels are placed at each activity's own index
            val nameArray = arrayOfNulls<String>(activities.size)
            // Every CircleActivity key must lie in 0 until the map size. For example, keys 0, 1
            // and 2 for three activities fill each slot, while a larger key would throw. map is
            // used here only for its side effect.
            activities.values.map { nameArray[it.key] = it.name }
            // The range 0 to size-1 matches the length of nameArray, as NumberPicker requires.
            // Blocking descendant focus stops the picker's text field from opening the keyboard.
            picker = pickerView?.findViewById<NumberPicker>(R.id.picker_name).apply {
                this?.minValue = 0
                this?.maxValue = activities.size - 1
                this?.displayedValues = nameArray
                this?.wrapSelectorWheel = false
                this?.descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS

            }
            findViewById<View>(R.id.layout_activity)?.setOnClickListener(
                    NumberPickerClickListener(this@FellowshipRecruitingActivity))
            pickerView?.findViewById<View>(R.id.button_picker_ok)?.setOnClickListener(
                    FellowshipRecruitingSelectListener(this@FellowshipRecruitingActivity))

            // Shows the name of the activity whose key equals activityIndex, which starts at 0;
            // the text is null if no such key exists.
            findViewById<TextView>(R.id.txt_select_activity).text =
                    activities[activityIndex]?.name

            // These calls cast views of refineDialog, so they must run after its content view is
            // set above.
            languages = mutableListOf()
            setupLanguageOption(R.id.layout_lang_j, R.id.chk_j, "ja")
            setupLanguageOption(R.id.layout_lang_e, R.id.chk_e, "en")
            setupLanguageOption(R.id.layout_lang_f, R.id.chk_f, "fr")
            setupLanguageOption(R.id.layout_lang_d, R.id.chk_d, "de")

            findViewById<View>(R.id.btn_refine)?.setOnClickListener(
                    unnamed.ActionClickListener(this@FellowshipRecruitingActivity, 19))
        }
        findViewById<View>(R.id.btn_recruit)?.setOnClickListener(FellowshipRecruitingClickListener(this, 1))
        // The button goes into the field before tintFilterButton reads it; in the other order the
        // tint would return early on null.
        val filterButton = findViewById<QUANEFENAppIcon>(R.id.btn_filter).apply {
            this?.setOnClickListener(KeywordClickListener(this@FellowshipRecruitingActivity, 1))
        }
        this.filterButton = filterButton
        tintFilterButton(false)
        setTitleRes(R.string.c151_title)
        val presenter = FellowshipRecruitingPresenter(this)
        recruitmentLoader = presenter
        // Mirrors the unfiltered branch of search(). With the default sort id 0, it requests
        // "recommend" with order "asc", a false flag and no languages.
        val sort = selectedSort
        val i = sort?.id ?: 0
        val hashMap = HashMap<String, String>().apply {
            put("order", if (i == 1 || i == 3) "desc" else "asc")
        }
        presenter.searchRecruiting(when (i) {
            1, 2 -> "memberCount"
            3, 4 -> "startedAt"
            else -> "recommend"
        },
                false, hashMap, listOf())

        // For example, a limit of 5 with 5 joined fellowships shows the toast.
        if (joinedFellowshipIds.size >= joinLimit) {
            ToastUtil.showBottomToast(400, getString(R.string.message_fellowship_joined_limit))
        }
    }

    override fun onResume() {
        super.onResume()
        // The else branch reloads IDs that may have changed on another screen, and notifies the
        // adapter so item state follows canOpenDetail.
        if (firstResume) {
            firstResume = false
        } else {
            joinedFellowshipIds = FellowshipQuery.loadFellowshipIds()
            adapter?.notifyDataSetChanged()
        }
    }

    /**
     * A row click goes to ViewClickHandler2 with the checkbox id. The checkbox itself adds or
     * removes its language code in checkedLanguages and never stores a duplicate. The casts throw
     * if refineDialog is null or a view is missing.
     */
    fun setupLanguageOption(layoutId: Int, checkId: Int, code: String) {
        (refineDialog?.findViewById<View>(layoutId) as View).setOnClickListener(
            ViewClickHandler2(checkId, 0, this@FellowshipRecruitingActivity)
        )
        (refineDialog?.findViewById<View>(checkId) as CheckBox).setOnClickListener {
            val checked = it as CheckBox
            if (checked.isChecked) {
                if (!this@FellowshipRecruitingActivity.checkedLanguages.contains(code)) {
                    this@FellowshipRecruitingActivity.checkedLanguages.add(code)
                }
            } else if (this@FellowshipRecruitingActivity.checkedLanguages.contains(code)) {
                this@FellowshipRecruitingActivity.checkedLanguages.remove(code)
            }
        }
    }

    /**
     * Makes the radio buttons exclusive: it checks the one whose index matches, unchecks the rest,
     * and records selectedTargetIndex.
     */
    fun updateTargetRadio(target: SearchTarget) {
        for (st in searchTargets) {
            if (target.index == st.index) {
                (refineDialog?.findViewById<View>(st.radioId) as RadioButton).isChecked = true
                selectedTargetIndex = target.index
            } else {
                (refineDialog?.findViewById<View>(st.radioId) as RadioButton).isChecked = false
            }
        }
    }

    /**
     * When not searching, it sends the same sort-only request as onCreate. Otherwise it adds
     * filters: a non-empty keyword adds keywordType and keyword, a non-zero activity adds
     * activity, and any keyword, activity or language sets the flag to true. For example, sort 3
     * with keyword "abc" on target 1 and no other filter sends "startedAt" with order=desc,
     * keywordType=recruiterCharacterName, keyword=abc and true.
     */
    fun search() {
        if (!isSearching) {
            // No request is made until onCreate has created the presenter.
            val recruiter = recruitmentLoader ?: return
            val sort = selectedSort?.id ?: 0
            recruiter.searchRecruiting(when (sort) {
                1, 2 -> "memberCount"
                3, 4 -> "startedAt"
                else -> "recommend"
            }, false, HashMap<String, String>().apply {
                put("order", if (sort == 1 || sort == 3) "desc" else "asc")
            }, listOf())
            return
        }
        val recruiter = recruitmentLoader ?: return
        val sort = selectedSort?.id ?: 0

        // targetIndex must be 0 to 3, or the list lookup throws.
        val targetFieldName = searchTargets[targetIndex].keywordType
        val currentKeyword = keyword
        val currentActivityId = selectedActivityId
        // Languages go to the presenter as a separate list, not inside params.
        val currentLanguages = languages
        var needsFullSync = false
        val params = HashMap<String, String>().apply {
            put("order", if (sort == 1 || sort == 3) "desc" else "asc")
            if (currentKeyword.isNotEmpty()) {
                put("keywordType", targetFieldName)
                put("keyword", currentKeyword)
                needsFullSync = true
            }
            if (currentActivityId != 0) {
                put("activity", currentActivityId.toString())
                needsFullSync = true
            }
            if (currentLanguages.isNotEmpty()) {
                needsFullSync = true
            }
        }
        recruiter.searchRecruiting(when (sort) {
            1, 2 -> "memberCount"
            3, 4 -> "startedAt"
            else -> "recommend"
        }, needsFullSync, params, currentLanguages)
    }

    /**
     * Id 0 hides both arrows. Ascending ids 2 and 4 show the up arrow fully and dim the down arrow
     * to 0.2, and descending ids 1 and 3 do the reverse. The header label shows the chosen option.
     */
    fun updateSortIcons() {
        val sort = selectedSort?.id ?: 0
        if (sort == 0) {
            descendingIcon?.alpha = 0.0f
            ascendingIcon?.alpha = 0.0f
        } else if (sort == 2 || sort == 4) {
            descendingIcon?.alpha = 0.2f
            ascendingIcon?.alpha = 1.0f
        } else if (sort == 1 || sort == 3) {
            descendingIcon?.alpha = 1.0f
            ascendingIcon?.alpha = 0.2f
        }
        searchNameText?.text = selectedSort?.label
    }

    /**
     * Chooses the ON or OFF theme attribute, resolves it to a color resource, and tints the
     * button's background with that color.
     */
    fun tintFilterButton(hasFilter: Boolean) {
        val button = filterButton
        val attrKey = if (hasFilter) ResourceKeys.FILTER_ON_COLOR_ATTR else "CommonFilterButtonBgBaseOFFColor"
        val colorRes = ResourceUtil.ResourceHelper.getAttrResourceId(this, attrKey)
        // The attribute is resolved first, but nothing changes when the button or its background
        // is missing.
        if (button == null) return
        val rawBg = button.background ?: return
        // mutate gives this button a drawable state not shared with other drawables, so the tint
        // stays on this button.
        val mutatedBg = rawBg.mutate()
        // Layered backgrounds are tinted only on their tint layer when present
        val targetBg = if (rawBg is LayerDrawable) {
            (mutatedBg as? LayerDrawable)?.findDrawableByLayerId(R.id.item_tint) ?: mutatedBg
        } else {
            mutatedBg
        }
        DrawableUtils.DrawableTinter.setTint(targetBg, ContextCompat.getColor(this, colorRes))
        // Redraws the button so the new tint shows at once.
        button.invalidate()
    }
}
