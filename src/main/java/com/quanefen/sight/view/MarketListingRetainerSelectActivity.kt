/*
 * Shows the player's retainers with their market listings, summarises the sales-notification
 * setting, and starts a stop-listing request when a retainer is picked. onCreate builds the views
 * and creates RetainerMarketPresenter with this activity as its MarketListingView, then asks it
 * for retainers. Results come back through the view methods below. showSalesNotification chooses
 * an announcement key, and showPendingMessage displays it once onRefreshComplete is called. The
 * busy and paused flags make sure that only one selection request runs at a time and that no new
 * selection starts after leaving has begun.
 */
package com.quanefen.sight.view

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import app.listeners.CallbackDispatcher
import app.listeners.MiscUtils
import app.listeners.RetainerSelectClickListener3

import app.ui.adapter.RetainerSelectAdapter
import app.ui.view.MarketListingView
import app.ui2.MessageDialog
import app.ui2.RetainerMenu
import app.model4.MarketListing
import app.market.ErrorHandler2
import app.market.RetainerMarketPresenter
import app.market.RetainerRemovalAction
import app.sight.callback.ResultDispatcher
import app.provider.BaseApiProvider
import app.provider.stopListingCoroutine
import app.provider.WorldRequests
import activity.tracker.GameDataCache
import app.image.AnimationUtils2
import app.database.StorageRepository
import database.SightDatabaseProvider

import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.ui.app.Announce202
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.quanefen.sight.common.util.DateUtil
import com.quanefen.sight.common.util.ResourceUtil
import com.quanefen.sight.common.util.ResourceUtil.ResourceHelper
import app.image.ScheduleCallback
import com.quanefen.sight.common.util.SettingUtil
import com.quanefen.sight.dto.response.SalesNotification
import com.square_enix.android_googleplay.ffxivcomapp_n.R

import util001.framework.init.ResourceKeys

import java.util.HashMap
import java.util.TimeZone

class MarketListingRetainerSelectActivity : SightBaseActivity(), MarketListingView, RetainerSelectAdapter.RetainerSelectListener {

	/**
	 * Read from the "WKT" extra in onCreate and passed unchanged to the retainer items screen.
	 */
	var wkt: Boolean = false
	/**
	 * Name of the announcement that showPendingMessage should display; empty means there is
	 * nothing to show.
	 */
	private var pendingMessageKey = ""
	var presenter: RetainerMarketPresenter? = null
	private var adapter: RetainerSelectAdapter? = null
	private var retainerList: RecyclerView? = null
	private var announce202: Announce202? = null
	/**
	 * Set by prepareRefresh. showRetainers clears it only when a non-empty list arrives, and at
	 * that point it shows the refresh action again.
	 */
	private var pendingRefresh: Boolean = false

	//連打対策
	var busy: Boolean = false
	/**
	 * Set once finishing or back navigation has been requested; nothing in this class clears it,
	 * so later taps on a retainer are ignored.
	 */
	private var paused: Boolean = false

	/**
	 * With listings, content is revealed only after the list's next layout pass, and the adapter's
	 * sort mode is taken from the stored notification record for the current character. With none,
	 * a blank-list warning replaces the list and the footer is hidden.
	 */
	override fun showRetainers(listings: List<MarketListing>) {
		val footer = findViewById<LinearLayout>(R.id.layout_footer)
		if (listings.isNotEmpty()) {
			// The listener removes itself after its first call, so showContent runs once for each
			// batch of listings.
			retainerList?.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
				override fun onLayoutChange(view: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
					showContent()
					retainerList?.removeOnLayoutChangeListener(this)
				}
			})
			adapter?.let { a ->
				val s = SightDatabaseProvider.getInstance().getDatabase().salesNotificationDao().getRecord(SightApplication.instance.myCharacterId)
				// If no record is stored, the adapter keeps its current sortMode.
				s?.let { setting -> a.sortMode = setting.interval }
			}
			adapter?.setItems(listings)
			hideWarning()
			footer?.visibility = View.VISIBLE
		}
		else {
			showContent()
			val arg = HashMap<String, List<String>>()
			arg[ResourceKeys.LANG_KEY] = listOf(getString(R.string.LANG_lodestone))
			showWarningWithDetails("Retainer_List_Blank", arg, null)
			footer?.visibility = View.GONE
		}
		// An empty result leaves pendingRefresh set, so the refresh action stays hidden until a
		// non-empty list arrives.
		if (pendingRefresh && listings.isNotEmpty()) {
			setActionItemVisible(true)
			pendingRefresh = false
		}
	}

	override fun showSalesNotification(notification: SalesNotification, listings: List<MarketListing>) {
		// Returning here also leaves the settings icon in the disabled state that onCreate gave
		// it.
		if (listings.isEmpty()) return

		//現在の設定状況
		val txt = findViewById<TextView>(R.id.txt_check_time)
		// Any other interval value leaves the label text as it was.
		when (notification.param.interval) {
			"disable" -> txt.text = ResourceUtil.getString(this, "format_notification_none", null)
			"initial" -> {
				txt.text = ResourceKeys.INITIAL_TEXT
				val dialogFlag = SettingUtil.getBoolean2("sales_notification_dialog_shown", false)
				if (!dialogFlag) {
					val dataModel = GameDataCache.instance.findDialogByName("Market_SoldNotification_Guide")
					val dialog = MessageDialog(this, dataModel, null)
					dialog.onConfirmListener = View.OnClickListener { startActivity(Intent(this, MarketSalesNotificationSettingActivity::class.java)) }
					dialog.onCancelListener = RetainerSelectClickListener3(this, 0)
					dialog.show()
					// The flag is saved as soon as the guide is shown, so the guide never appears
					// again, however it is dismissed.
					SettingUtil.saveBoolean("sales_notification_dialog_shown", true)
				}
			}
			"hourly" -> {
				val frequency = ResourceUtil.getString(this, "format_interval_hour", null)
				// A time range other than "all" or "specify" puts an empty string into the
				// template.
				val timeRange = when (notification.param.timeRange) {
					"all" -> ResourceUtil.getString(this, "format_timeframe_all", null)
					"specify" -> ResourceUtil.getString(this, "format_timeframe_select", null)
					else -> ""
				}
				val timeRangeFormat = ResourceUtil.getString(this, "e002_timeframe_template", listOf(frequency, timeRange))
				txt.text = timeRangeFormat
			}
			"daily" -> {
				val frequency = ResourceUtil.getString(this, "format_interval_day", null)
				// The first chosen hour is shown; with none, hour 0 shows today's midnight in the
				// device time zone.
				val specify = notification.param.timeRangeValue.firstOrNull() ?: 0
				val calendar = DateUtil.getTodayAtHourInZone(specify, TimeZone.getDefault().id)
				val timePart = ResourceUtil.resolveTextWithDates(this, "format_time", null, listOf(calendar.timeInMillis))
				val timeRangeFormat = ResourceUtil.getString(this, "e002_timeframe_template", listOf(frequency, timePart))
				txt.text = timeRangeFormat
			}
		}

		//状況通知
		val warningIcon = findViewById<QUANEFENAppIcon>(R.id.icon_check_time)
		warningIcon?.visibility = View.GONE
		// Cleared first so that a key left over from an earlier call is not shown again.
		pendingMessageKey = ""

		// The checks below are exclusive and run in order. For example, a non-premium user on
		// "hourly" with no notify listings gets only Ng_Reset, not Ng_Target.
		val isNotificationTarget = listings.filter { ml -> ml.notify }
		//無料会員、毎時
		if (!SightApplication.instance.isPremium && notification.param.interval == "hourly") {
			pendingMessageKey = "Market_SoldNotification_Ng_Reset"
			warningIcon?.setText(R.string.ICON_app_symbol_alert_circle)
			warningIcon?.setTextColor(ResourceHelper.getColor(this, ResourceKeys.ALERT_COLOR))
			warningIcon?.visibility = View.VISIBLE
		}
		//通知対象なし、スルーじゃない
		else if (isNotificationTarget.isEmpty() && notification.param.interval != "disable") {
			pendingMessageKey = "Market_SoldNotification_Ng_Target"
			warningIcon?.setText(R.string.ICON_app_symbol_alert_circle)
			warningIcon?.setTextColor(ResourceHelper.getColor(this, ResourceKeys.ALERT_COLOR))
			warningIcon?.visibility = View.VISIBLE
		}
		//通知対象あり、スルー
		else if (!isNotificationTarget.isEmpty() && notification.param.interval == "disable") {
			pendingMessageKey = "Market_SoldNotification_Ng_Setting"
			warningIcon?.setText(R.string.ICON_app_symbol_alert_triangle)
			warningIcon?.setTextColor(ResourceHelper.getColor(this, ResourceKeys.WARNING_COLOR))
			warningIcon?.visibility = View.VISIBLE
		}

		//設定ボタン
		val settingIcon = findViewById<QUANEFENAppIcon>(R.id.icon_setting)
		// Undoes the disabled look set in onCreate. This point is reached only when listings is
		// non-empty.
		settingIcon?.let { icon ->
			icon.isClickable = true
			icon.alpha = 1.0f
		}

	}

	override fun prepareRefresh() {
		pendingRefresh = true
	}

	override fun showListingAnnounce(listing: MarketListing) {
		// A null targetPrice counts as 0, so no bubble is shown.
		val position = listing.targetPrice ?: 0
		if (position <= 0) return
		val announce202 = this.announce202
		if (announce202 == null) {
			AnimationUtils2.show(this, announce202, 0)
			return
		}
		announce202.setup(listing)
		AnimationUtils2.show(this, announce202, 0)
	}

	/**
	 * This is the point where a key chosen by showSalesNotification actually gets displayed.
	 */
	override fun onRefreshComplete() {
		showPendingMessage()
	}

	override fun setLoadingOverlay(visible: Boolean) {
		setLoadingOverlayVisible(visible)
	}

	override fun hideLoading() {
		setLoadingOverlayVisible(false)
	}

	override fun refresh() {
		presenter?.updateListings()
	}

	override fun hideProgress() {
		showContent()
	}

	override fun showError(t: Throwable, retry: ScheduleCallback) {
		showErrorDialog(t, retry)
	}

	override fun showMessageDialog(key: String, listener: View.OnClickListener?) {
		val dialog = MessageDialog(this, GameDataCache.instance.findDialogByName(key), null)
		dialog.onCancelListener = listener
		dialog.show()
	}

	/**
	 * Clearing busy lets the next retainer selection go through.
	 */
	override fun resume() {
		busy = false
		setLoadingOverlayVisible(false)
	}

	/**
	 * Unlike onRequestFailed, this leaves busy unchanged.
	 */
	override fun onLoadFailed() {
		setLoadingOverlayVisible(false)
	}

	override fun onRequestFailed() {
		busy = false
		setLoadingOverlayVisible(false)
	}

	/**
	 * Does nothing while the common announcement is already visible or no key is pending.
	 * Otherwise it binds that announcement and animates it in.
	 */
	fun showPendingMessage() {
		//何かのモーダルが開いている場合は処理しない
		if (this.announceView?.visibility == View.VISIBLE) {
			return
		}
		//メッセージなし
		if (this.pendingMessageKey.isEmpty()) return

		val dataModel = GameDataCache.instance.findAnnouncementByName(this.pendingMessageKey)
		this.announceView?.bindAnnouncement(dataModel, null)

		//以前の業できてる時は遅延させる
		val delay = if (this.announce202?.visibility == View.VISIBLE) 3000 else NO_DELAY
		AnimationUtils2.show(this, this.announceView, delay)
	}

	//region Activity lifecycle
	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		// If super.onCreate left the activity finishing, no views or presenter are set up.
		if (isFinishing) return
		val characterId = SightApplication.instance.myCharacterId
		StorageRepository.getCharacter(characterId)
		
		this.wkt = intent.getBooleanExtra("WKT", false)
		setContentView(R.layout.activity_market_listing_retainer_select)
		
		//リスト
		this.retainerList = findViewById(R.id.recycler_retainer_list) 
		// Gives the list a vertical linear layout.
		this.retainerList?.let { list -> MiscUtils.setLinearLayoutManager(RecyclerView.VERTICAL, list) }
		this.adapter = RetainerSelectAdapter(this, this)
		this.retainerList?.adapter = adapter
		
		//吹き出し
		this.announce202 = findViewById<Announce202>(R.id.announce202)

		//設定ボタン
		val setting = findViewById<QUANEFENAppIcon>(R.id.icon_setting)
		setting?.let { icon ->
			icon.setOnClickListener {
				startActivity(Intent(this, MarketSalesNotificationSettingActivity::class.java))
			}
			// Stays disabled and faded until showSalesNotification receives a non-empty list.
			icon.isClickable = false
			icon.alpha = 0.2f
		}

		//共通通知
		this.announceView = findViewById(R.id.announce)

		//タイトル部分フッター
		findViewById<LinearLayout>(R.id.layout_setting)?.setOnClickListener {
			startActivity(Intent(this, MarketSalesNotificationSettingActivity::class.java))
		}

		//ウィンドウタイトル
		setTitleRes(R.string.e001_title)

		//更新ボタン
		val actionBar = layoutInflater.inflate(R.layout.actionbar_menu_icon, actionBarLayout, false)
		// The refresh button is installed only if the inflated root is a QUANEFENAppIcon. It
		// starts hidden because actionVisible is false.
		if (actionBar is QUANEFENAppIcon) {
			actionBar.setText(R.string.ICON_app_view_refresh)
			actionBar.setOnClickListener {
				// Hidden on tap. showRetainers shows it again only after prepareRefresh has been
				// called and a non-empty list has arrived.
				setActionItemVisible(false)
				this.presenter?.fetchRetainers()
			}
			this.customActionView = actionBar
			this.customActionViewActive = true
			this.actionVisible = false
		}

		registerResultCallback(ResultDispatcher(this, 12))

		this.presenter = RetainerMarketPresenter(this)
		// First load. Results arrive later through showRetainers and the other view methods.
		this.presenter?.fetchRetainers()
	}
	//endregion

	//region on select retainer
	override fun onListingMenuRequested(dialog: RetainerMenu, data: MarketListing) {
		dialog.setOnMenuItemClickListener(CallbackDispatcher(10, data, this))
		dialog.show()
	}

	override fun onSaleClick() {
		// One of the places that clears the lock set in onListingSelected.
		this.busy = false
	}

	override fun openRetainerItems(listing: MarketListing) {
		val intent = Intent(this, MarketListingRetainerItemsActivity::class.java)
		intent.putExtra("SELECTION", listing)
		intent.putExtra("WKT", wkt)
		// The items screen is launched through activityResultLauncher, so its result comes back to
		// this activity.
		activityResultLauncher?.launch(intent)
		overrideBackTransition(R.anim.slide_from_right)
	}

	/**
	 * Ignored while leaving or while an earlier selection is still in progress. Otherwise busy is
	 * set, and it stays set until resume, onRequestFailed or onSaleClick clears it.
	 */
	override fun onListingSelected(listing: MarketListing) {
		//単純チェック済
		if (this.paused) return
		if (this.busy) return
		this.busy = true

		val retainer = listing.item
		//改名可能
		if (!retainer.isRenamed) {
			val threadPresenter = this.presenter ?: return
			threadPresenter.view.setLoadingOverlay(true)
			WorldRequests.getInstance().launchRequest(
				BaseApiProvider.ApiRequestData(
					{ stopListingCoroutine(it, retainer.retainerId) },
					null,
					RetainerRemovalAction(listing, threadPresenter),
					ErrorHandler2(threadPresenter),
					null,
					false,
					true,
					null
				)
			)
			return
		}

		//改名NG
		val dataModel = GameDataCache.instance.findDialogByName("Retainer_Ng_Rename")
		val dialog = MessageDialog(this, dataModel, null)
		dialog.onCancelListener = RetainerSelectClickListener3(this, 1)
		dialog.show()
	}
	//endregion

	override fun finishWithTransition() {
		// While a request is in progress, finishing is skipped, but paused stays set, so a later
		// call made after busy is cleared does finish.
		this.paused = true
		if (this.busy) return
		super.finishWithTransition()
	}

	override fun onBackPressed() {
		// Same rule as finishWithTransition: back navigation is dropped while busy.
		this.paused = true
		if (this.busy) return
		super.onBackPressed()
	}

	companion object {
		/**
		 * Delay passed to AnimationUtils2.show when nothing needs to wait.
		 */
		const val NO_DELAY = 0
	}

}
