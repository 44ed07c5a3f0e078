/*
 * Shows one fellowship's profile across three tabs (general, board, members), with a presenter
 * that fetches the data and calls back through the view interface. onCreate reads the fellowship
 * summary from the intent, builds one fragment per tab into tabViews, wires the pager and then
 * creates the presenter, which starts loading the detail. The presenter answers through
 * showDetail, showBbsList and showMemberList, and each of these writes into its fragment only once
 * that fragment reports loaded. The flags paused and enqueteLaunched decide in onResume whether to
 * refetch or only redraw what the presenter already holds. Error and invalid-fellowship callbacks
 * either show a toast, defer to the base dialog, or return to FellowshipActivity.
 */
package com.quanefen.sight.view

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.activity.viewModels
import androidx.viewpager2.widget.ViewPager2
import app.listeners.ActionClickListener2
import app.listeners.ClickRouter
import app.listeners.ShopPageChangeListener
import app.listeners.TabbedPageActivity
import app.listeners.ViewClickHandler
import app.ui.CharacterActions
import app.ui.DetailLayoutListener
import app.ui.DetailLayoutListenerAlt
import app.ui.FellowshipDetailFragment
import app.ui.adapter.ActionClickListener
import app.ui.adapter.CopyLongClickListener
import app.ui.adapter.PopupLongClickListener
import app.ui.view.FellowshipView
import app.ui2.TabPagerAdapter
import app.market.FellowshipDetailPresenter
import app.model.EmoteMessage
import app.model.FreeCompanyInfo
import app.model.FreeCompanyMember
import app.model.FreeCompanyProfile
import app.model2.CircleActivity
import app.dto.AddressBookCharacterDto
import app.home.AddressBookViewModel2
import app.home.DefaultRetainerTaskManager
import app.image.ErrorDialogs
import app.image.ScheduleCallback
import app.database.FellowshipQuery
import app.database.GameDataLoader
import activity.tracker.GameDataCache
import app.support2.AppUtils
import app.util.StringUtils
import com.quanefen.sight.common.util.DateUtil
import com.quanefen.sight.common.util.ResourceUtil
import com.quanefen.sight.common.util.TextUtil
import com.quanefen.sight.common.util.ToastUtil
import com.square_enix.android_googleplay.ffxivcomapp_n.R
import util001.framework.init.ResourceKeys

class FellowshipDetailActivity : TabbedPageActivity(), FellowshipView,
    FellowshipDetailFragment.Listener2 {

    /**
     * Null until onCreate assigns it, so every call goes through a null-safe access.
     */
    var presenter: FellowshipDetailPresenter? = null
    /**
     * Summary passed in under "FELLOWSHIP". It is null when the extra is absent, and then the
     * presenter gets an empty id. updatePage also reads it for the header.
     */
    private var fellowship: FreeCompanyInfo? = null
    /**
     * Last profile given to showDetail. openEnqueteEdit and openEnqueteResult do nothing while it
     * is still null.
     */
    private var detail: FreeCompanyProfile? = null
    /**
     * Set in onPause and cleared at the end of onResume, so onResume can tell a return from the
     * screen's first start.
     */
    private var paused = false
    /**
     * Set when the enquete editor is opened, so the next onResume refetches the detail and shows
     * the new answer state.
     */
    private var enqueteLaunched = false

    /**
     * Maps an activity id to its icon and two colors. Entry 0 is the fallback when an id has no
     * entry.
     */
    private var iconMap: Map<Int, CircleActivity> = emptyMap()
    private var iconContainer: FrameLayout? = null
    private var iconText: TextView? = null
    private var iconRing: ImageView? = null
    private var nameText: TextView? = null

    /**
     * Handed to the base class through getViewModel as AddressBookViewModel2, and used here to
     * look up characters by id.
     */
    private val viewModel: DefaultRetainerTaskManager by viewModels()

    override fun getViewModel(): AddressBookViewModel2 {
        return viewModel
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // When the base onCreate has already started finishing, no view or presenter is set up, so
        // the callbacks later find null views and empty tabViews.
        if (this.isFinishing) {
            return
        }

        this.fellowship = this.intent.getSerializableExtra("FELLOWSHIP") as FreeCompanyInfo?

        setContentView(R.layout.activity_fellowship_detail)

        // Loaded before the fragments are created, because each fragment receives the map.
        this.iconMap = GameDataLoader.loadDataMap()

        // Setup tab pager.
        val viewPager = findViewById<ViewPager2>(R.id.view_pager)
        val adapter = TabPagerAdapter(this)
        // With three pages, a limit of 3 keeps every tab's fragment alive, so data pushed to a tab
        // that is not on screen still reaches a loaded fragment.
        viewPager.offscreenPageLimit = 3

        // Keys 0 to 2 are pager positions. showDetail, showBbsList, showMemberList and updatePage
        // index tabViews with these same numbers.
        this.tabViews = LinkedHashMap()
        this.tabViews[0] = FellowshipDetailFragment.Factory.create(this, 0, this.iconMap)
        this.tabViews[1] = FellowshipDetailFragment.Factory.create(this, 1, this.iconMap)
        this.tabViews[2] = FellowshipDetailFragment.Factory.create(this, 2, this.iconMap)

        this.tabViews[0]?.let { adapter.addFragment(it, ResourceUtil.resolveString(this, "c101_title", null)) }
        this.tabViews[1]?.let { adapter.addFragment(it, ResourceUtil.resolveString(this, "c102_title", null)) }
        this.tabViews[2]?.let { adapter.addFragment(it, ResourceUtil.resolveString(this, "c103_title", null)) }

        viewPager.adapter = adapter
        viewPager.registerOnPageChangeCallback(ShopPageChangeListener(this))
        setupTabs(viewPager)

        this.iconContainer = findViewById(R.id.icon_fellowship)
        this.iconText = findViewById(R.id.txt_fellowship_icon)
        this.nameText = findViewById(R.id.txt_fellowship_name)
        this.iconRing = findViewById(R.id.bg_fellowship_icon_ring)

        this.setTitleRes(R.string.c100_title)

        // fellowshipId must be set before loadDetail, because the load runs right away.
        FellowshipDetailPresenter(this).also {
            this.presenter = it
            it.fellowshipId = this.fellowship?.freeCompanyFid ?: ""
            it.loadDetail()
        }
    }

    /**
     * Order of checks: a return from the enquete editor wins, then a forced reload via
     * EXTRA_RELOAD, then a plain return from pause, which redraws the presenter's cached data for
     * the current tab without a fetch. On the first resume paused is false, so only EXTRA_RELOAD
     * triggers a second loadDetail.
     */
    override fun onResume() {
        super.onResume()

        val forceRefresh = this.intent.getBooleanExtra(ResourceKeys.EXTRA_RELOAD, false)

        if (this.enqueteLaunched) {
            // Reload data
            this.reloadData()
            this.enqueteLaunched = false
        } else if (forceRefresh) {
            this.reloadData()
        } else if (this.paused) {
            this.presenter?.let {
                when (it.currentTab) {
                    // Tab 0 is redrawn only when the presenter already holds a fellowship. Before
                    // the first load finishes, nothing is drawn.
                    0 -> it.fellowship?.let { fellowship -> it.view.showDetail(fellowship) }
                    1 -> it.view.showBbsList(it.bbs)
                    2 -> it.view.showMemberList(it.members)
                }
            }
        }

        this.paused = false
    }

    override fun onPause() {
        super.onPause()

        this.paused = true
    }

    /**
     * Every finish, including the one in onFellowInvalid, reports RESULT_OK with this activity's
     * name as the caller.
     */
    override fun finish() {
        val returnIntent = Intent()
        returnIntent.putExtra(ResourceKeys.EXTRA_CALLER, "FellowshipDetailActivity")
        setResult(Activity.RESULT_OK, returnIntent)

        super.finish()
    }

    override fun showDetail(d: FreeCompanyProfile) {
        // Stored before the fragment check, so the enquete actions work even when tab 0 is not
        // loaded yet. The header and tab texts below are also updated in that case.
        this.detail = d

        (tabViews[0] as FellowshipDetailFragment?)?.also { fragment ->
            if (!fragment.loaded) return@also

            // A null header means the fragment's layout is not bound, and then only the activity
            // header is refreshed.
            fragment.header?.also {
                fragment.showContent()

                val topic = d.topic
                // An empty topic shows a placeholder string instead of blank text.
                val topicText =  if (topic.isEmpty()) {
                    ResourceUtil.resolveString(fragment.context, "c101_topic_none", null)
                } else {
                    TextUtil.normalizeNewlines(topic)
                }
                it.topicText.text = topicText
                it.layoutTopic.setOnLongClickListener(CopyLongClickListener(fragment, d, 2))

                // The enquete widgets are reset to their "none" state first, so a second
                // showDetail call does not keep the visibility left by the previous profile.
                it.questionIcon.text = ResourceUtil.resolveString(fragment.context, "ICON_app_fellow_question_none", null)
                it.questionLimitLayout.visibility = View.GONE
                it.questionLimitText.visibility = View.GONE
                val now = System.currentTimeMillis()
                // Three states. enqueteStartedAt of 0 or less means no question. An answer period
                // not yet past means active, and anything else means ended. Example:
                // startedAt=1000 and answerPeriod=5000 are active when now=3000, and ended when
                // now=6000.
                if (d.enqueteStartedAt <= 0L) {
                    it.questionLayout.visibility = View.GONE
                    it.questionText.text = ResourceUtil.resolveString(fragment.context, "c101_question_none", null)
                } else {
                    it.questionLayout.visibility = View.VISIBLE
                    it.questionBodyText.text = d.enqueteSentence

                    if (d.enqueteAnswerPeriod >= now) {
                        it.questionLimitLayout.visibility = View.VISIBLE
                        it.questionIcon.text = ResourceUtil.resolveString(fragment.context, "ICON_app_fellow_question_active", null)
                        it.questionText.text = ResourceUtil.resolveString(fragment.context, "c101_question_active", null)
                        it.questionLimitText.visibility = View.VISIBLE
                        it.questionLimitText.text = ResourceUtil.resolveTextWithDates(fragment.context, "c101_question_limit", null, StringUtils.formatArgs(d.enqueteAnswerPeriod))
                        it.questionSpace.visibility = View.VISIBLE
                        it.answerButton?.visibility = View.VISIBLE

                        // The user has replied since this question started, so answering is
                        // disabled and the results can be seen. Otherwise the results stay closed
                        // until the user answers.
                        if (d.enqueteStartedAt <= d.enqueteAnsweredAt) {
                            it.confirmedButton?.isEnabled = true
                            it.answerButton?.isEnabled = false
                        } else {
                            it.confirmedButton?.isEnabled = false
                            it.answerButton?.isEnabled = true
                        }
                    } else {
                        // Once the period is over, the answer button is hidden and the results
                        // button is always enabled, whatever the user's answer state.
                        it.questionText.text = ResourceUtil.resolveString(fragment.context, "c101_question_end", null)
                        it.questionLimitLayout.visibility = View.VISIBLE
                        it.questionLimitText.visibility = View.VISIBLE
                        it.questionLimitText.text = ResourceUtil.resolveTextWithDates(fragment.context, "c101_question_limit", null, StringUtils.formatArgs(d.enqueteAnswerPeriod))
                        it.questionSpace.visibility = View.GONE
                        it.answerButton?.visibility = View.GONE
                        it.confirmedButton?.visibility = View.VISIBLE
                        it.confirmedButton?.isEnabled = true
                    }
                }

                // Indices 0 to 4 choose which memo entry each of the five rows shows.
                fragment.bindCopyable(it.memo1, d.memo, 0)
                fragment.bindCopyable(it.memo2, d.memo, 1)
                fragment.bindCopyable(it.memo3, d.memo, 2)
                fragment.bindCopyable(it.memo4, d.memo, 3)
                fragment.bindCopyable(it.memo5, d.memo, 4)

                fragment.bindTopic(it.mainActivityIcon, it.mainActivityText, d.mainActivity)
                fragment.bindTopic(it.subActivity1Icon, it.subActivity1Text, d.subActivity1)
                fragment.bindTopic(it.subActivity2Icon, it.subActivity2Text, d.subActivity2)

                // Each listener receives the fragment and the profile or a numeric code, so these
                // classes act on d and the tab 0 fragment.
                it.leaderLayout.setOnClickListener(
                    ActionClickListener(
                        11, fragment, d
                    )
                )
                it.leaderLayout.setOnLongClickListener(
                    PopupLongClickListener(
                        3, fragment, d
                    )
                )
                it.characterNameText.text = d.leaderCharacterName
                it.worldNameText.text = d.leaderCharacterWorld

                it.confirmedButton?.setOnClickListener(
                    ViewClickHandler(
                        fragment, 16
                    )
                )
                it.answerButton?.setOnClickListener(
                    ActionClickListener2(
                        fragment, 21
                    )
                )

                // Ends any pull-to-refresh spinner and shows the content once the data is bound.
                fragment.refreshLayout?.isRefreshing = false
                fragment.refreshLayout?.visibility = View.VISIBLE
            }
        }

        // Fall back to the default icon when the activity has no entry.
        val iconId = if (this@FellowshipDetailActivity.iconMap.containsKey(d.mainActivity)) d.mainActivity else 0
        // mutate() gives this view its own drawable state, so recoloring does not change other
        // views that share the same background resource.
        this@FellowshipDetailActivity.iconMap[iconId]?.also {
            this@FellowshipDetailActivity.iconText?.text = ResourceUtil.resolveString(this@FellowshipDetailActivity, "ICON_${it.icon}", null)
            val drawable = this@FellowshipDetailActivity.iconRing?.background as GradientDrawable
            drawable.mutate()
            drawable.orientation = GradientDrawable.Orientation.TL_BR
            // Builds a diagonal gradient from the entry's color1 at the top left to color2 at the
            // bottom right.
            drawable.colors = AppUtils.createColorRamp(
                ResourceUtil.ResourceHelper.getColor(this@FellowshipDetailActivity, it.color1),
                ResourceUtil.ResourceHelper.getColor(this@FellowshipDetailActivity, it.color2)
            )
            this@FellowshipDetailActivity.iconRing?.background = drawable
        }
        this@FellowshipDetailActivity.iconContainer?.visibility = View.VISIBLE
        this@FellowshipDetailActivity.nameText?.text = d.name

        // The tab labels show the last update time, or an "unknown" string when the timestamp is
        // 0. The member tab shows the member count instead.
        this.setTabText(0, if (d.generalLastUpdatedAt > 0L) DateUtil.formatUpdateTime(this, d.generalLastUpdatedAt) else ResourceUtil.resolveString(this, "c100_update_unknown", null))
        this.setTabText(1, if (d.bbsLastUpdatedAt > 0L) DateUtil.formatUpdateTime(this, d.bbsLastUpdatedAt) else ResourceUtil.resolveString(this, "c100_update_unknown", null))
        this.setTabText(2, d.memberCount.toString())

        // The badge appears when the server's update time is later than the reading time stored
        // locally for this fid.
        this.setBadgeVisible(1, d.bbsLastUpdatedAt > FellowshipQuery.loadTimestamp(d.fid, "bbs_reading_at"))
        this.setBadgeVisible(2, d.memberLastUpdatedAt > FellowshipQuery.loadTimestamp(d.fid, "member_reading_at"))
    }

    override fun setLoading(loading: Boolean) {
        // The loading flag is ignored, and the content is always shown.
        this.showContent()
    }

    override fun showBbsList(items: List<EmoteMessage>) {
        (tabViews[1] as FellowshipDetailFragment?)?.also { fragment ->
            if (!fragment.loaded) return@also

            // Like showDetail, this returns without effect while the board fragment is not yet
            // loaded.
            fragment.showContent()

            fragment.recyclerView?.addOnLayoutChangeListener(
                DetailLayoutListener(
                    fragment.listener, fragment
                )
            )

            fragment.bbsAdapter?.setItems(items)
            fragment.refreshLayout?.isRefreshing = false

            // An empty list hides the list and spinner and shows the warning view in their place.
            if (items.size <= 0) {
                fragment.loadingIcon?.visibility = View.GONE
                fragment.refreshLayout?.visibility = View.GONE
                fragment.warningView?.visibility = View.VISIBLE
            } else {
                fragment.refreshLayout?.visibility = View.VISIBLE
                fragment.warningView?.visibility = View.GONE
            }
        }
    }

    /**
     * The same flow as showBbsList, applied to tab 2 with the member adapter and the alternate
     * layout listener.
     */
    override fun showMemberList(items: List<FreeCompanyMember>) {
        (tabViews[2] as FellowshipDetailFragment?)?.also { fragment ->
            if (!fragment.loaded) return@also

            fragment.showContent()

            fragment.recyclerView?.addOnLayoutChangeListener(
                DetailLayoutListenerAlt(
                    fragment.listener, fragment
                )
            )

            fragment.memberAdapter?.setItems(items)
            fragment.refreshLayout?.isRefreshing = false

            if (items.size <= 0) {
                fragment.loadingIcon?.visibility = View.GONE
                fragment.refreshLayout?.visibility = View.GONE
                fragment.warningView?.visibility = View.VISIBLE
            } else {
                fragment.refreshLayout?.visibility = View.VISIBLE
                fragment.warningView?.visibility = View.GONE
            }
        }
    }

    override fun findCircle(circleId: String): AddressBookCharacterDto? {
        // Returns null when the view model has no entry with this id.
        return viewModel.findEntryById(circleId)
    }

    override fun openLink(url: String) {
        // The argument is used as an entry id. There are three outcomes: open the character, show
        // a "deleted" toast, or show an "unknown member" toast.
        val groupDto = viewModel.findEntryById(url)
        if (groupDto != null) {
            if (!groupDto.hasDeleted) {
                CharacterActions.startCharacterDetailActivity(groupDto)
            } else {
                ToastUtil.showToast(Toast.LENGTH_SHORT, this.getString(R.string.popup_message_deleted_character))
            }
        } else {
            ToastUtil.showToast(Toast.LENGTH_SHORT, this.getString(R.string.c103_member_unknown_error))
        }
    }

    override fun openEnqueteEdit() {
        // Does nothing until a profile has been shown.
        val fc = this.detail ?: return

        // Set before the editor starts, so the onResume that follows refetches the detail.
        this.enqueteLaunched = true

        // Jump to enquete page
        val intent = Intent(this, FellowshipEnqueteActivity::class.java)
        intent.putExtra("FID", fc.fid ?: "")
        // Passes the start time of the current question from the last profile shown.
        intent.putExtra("STARTEDAT", this.detail?.enqueteStartedAt)
        startActivity(intent)
        overrideBackTransition(R.anim.slide_from_bottom)
    }

    override fun openEnqueteResult() {
        // No reload flag is set here, so coming back only redraws the cached tab.
        val fc = this.detail ?: return

        val intent = Intent(this, FellowshipEnqueteResultActivity::class.java)
        intent.putExtra("FID", fc.fid ?: "")
        intent.putExtra("STARTEDAT", this.detail?.enqueteStartedAt)
        startActivity(intent)
        overrideBackTransition(R.anim.slide_from_right)
    }

    override fun updatePage(position: Int, url: String) {
        // Uses the intent's summary rather than the loaded profile, so the header can be drawn
        // before any detail arrives. Ids without an entry fall back to 0.
        val iconId = fellowship?.mainActivity?.takeIf { this.iconMap.containsKey(it) } ?: 0
        this.iconMap[iconId]?.also {
            this.iconText?.text = ResourceUtil.resolveString(this, "ICON_${it.icon}", null)
            val drawable = this.iconRing?.background as GradientDrawable
            drawable.mutate()
            drawable.orientation = GradientDrawable.Orientation.TL_BR
            drawable.colors = AppUtils.createColorRamp(
                ResourceUtil.ResourceHelper.getColor(this, it.color1),
                ResourceUtil.ResourceHelper.getColor(this, it.color2)
            )
            this.iconRing?.background = drawable
        }
        this.iconContainer?.visibility = View.VISIBLE
        this.nameText?.text = fellowship?.name

        // Routes clicks from the warning view, tied to this tab position.
        val router = ClickRouter(position, this)
        // Returns early when the tab, its warning view or its loaded state is missing.
        val fragment = tabViews[position] as FellowshipDetailFragment? ?: return
        val warningView = fragment.warningView ?: return
        if (!fragment.loaded) return

        // The list and spinner are hidden before the lookup. When no linked item matches the url,
        // the method returns with them still hidden.
        fragment.loadingIcon?.visibility = View.GONE
        fragment.refreshLayout?.visibility = View.GONE
        val warnObj = GameDataCache.instance.findLinkedItem(url) ?: return
        warningView.showWarning(warnObj, emptyMap(), router)
        warningView.visibility = View.VISIBLE
    }

    override fun showErrorDialog(th: Throwable, listener: ScheduleCallback?) {
        // With no network connection, nothing is shown here.
        if (ErrorDialogs.checkNetworkConnected(this)) {
            val errorKey = ErrorDialogs.throwableErrorKey(th)

            // Connection-type errors are shown as a short toast. Every other error goes to the
            // base class dialog with the given listener.
            if (errorKey == ResourceKeys.CONNECTION_ERROR_KEY || errorKey == ResourceKeys.NO_CONNECTION_ERROR_KEY || errorKey == ResourceKeys.NETWORK_ERROR_KEY) {
                ToastUtil.showToast(Toast.LENGTH_SHORT, this.getString(R.string.common_error_network_no_connect_main))
                return
            }

            super.showErrorDialog(th, listener)
        }
    }

    override fun onRetryRequested() {
        // A retry reloads the member list only.
        this.presenter?.loadMembers()
    }

    override fun onLoadRequested() {
        // Reloads only the board list.
        this.presenter?.loadBbs()
    }

    override fun reloadData() {
        // Refetches only the detail, which the presenter returns through showDetail.
        this.presenter?.loadDetail()
    }

    override fun onFellowInvalid(code: String?) {
        // Only these two codes close the screen. Any other code, including null, is ignored.
        if (code == "SERVER_ERROR_FELLOW_INVALID" ||
            code == "SERVER_ERROR_FELLOW_MEMBER_INVALID"
        ) {
            val returnIntent =
                Intent(this, FellowshipActivity::class.java).apply {
                    // CLEAR_TOP brings an existing FellowshipActivity forward and removes the
                    // activities above it, this screen included.
                    addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                }
            startActivity(returnIntent)
            overrideBackTransition(R.anim.slide_from_right)
            finish()
        }
    }
}
