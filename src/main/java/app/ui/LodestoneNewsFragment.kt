/*
 * Shows a full-height bottom sheet with a banner pager of topics above an embedded web view whose
 * page follows the selected tab. onCreateView inflates the binding, observes the view model's
 * topic list and launches a banners request whose remote and local handlers are both built on one
 * TopicSelector over that view model. Each delivered list rebuilds the pager and creates an
 * auto-scroll runnable. A repeating timer runs DelayedPostTask while the page is resumed; it is
 * cancelled on pause, on view destruction and while the user drags the pager, and restarted once a
 * drag ends.
 */
package app.ui

import activity.tracker.GameDataCache
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.viewpager2.widget.ViewPager2
import app.addressbook.LoadLocalTopicsHandler
import app.addressbook.LoadRemoteTopicsHandler
import app.databinding.TopicsTabBaseBinding
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import com.quanefen.sight.dto.response.LodestoneTopics
import app.home.TopicListViewModel
import app.home.TopicSelector
import app.image.bindClickAction
import app.media.LinkHelper
import app.provider.BaseApiProvider
import app.provider.LodestoneTopicsBannersRequestData
import app.provider.LodestoneTopicsCallback
import app.provider.RequestDispatcher
import runnables.SwitchRunnable
import app.sight.callback.QueryHandler
import app.ui.adapter.BannerAdapter
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.ui.app.CommonEmbeddedWebView
import com.quanefen.sight.common.util.ResourceUtil
import com.quanefen.sight.common.util.SettingUtil
import com.quanefen.sight.common.util.TextUtil
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.tabs.TabLayoutMediator
import com.square_enix.android_googleplay.ffxivcomapp_n.R
import java.util.Timer

class LodestoneNewsFragment : BottomSheetDialogFragment() {

	/**
	 * Non-null only between onCreateView and onDestroyView; every binding!! access throws outside
	 * that window.
	 */
	var binding: TopicsTabBaseBinding? = null

	/**
	 * Null means no timer is running; both places that create one check for null first, so a
	 * second timer is not started while one exists.
	 */
	private var refreshTimer: Timer? = null

	var autoScrollTask: SwitchRunnable? = null

	/**
	 * Set only when the pager reports a drag, so an idle state after a non-drag scroll does not
	 * restart the timer.
	 */
	private var userDragging = false

	/**
	 * requireContext throws if the fragment is not attached at first access; after that, the first
	 * context is cached.
	 */
	private val contextLazy: Context by lazy {
		requireContext()
	}

	/**
	 * Fetches the game string for the key and resolves it through ResourceUtil, with the
	 * LANG_lodestone resource as the only listed language.
	 */
	private fun localize(key: String): String {
		val l10n = GameDataCache.instance.getGameStringByKey(key)
		val translationAvailable = listOf(contextLazy.getString(R.string.LANG_lodestone))
		return ResourceUtil.resolveString(contextLazy, l10n, translationAvailable)
	}

	val mainHandler = Handler(Looper.getMainLooper())

	// Request topics list
	private val viewModel: TopicListViewModel by viewModels()

	/**
	 * A single instance, so the unregister in onDestroyView removes the same object that onChanged
	 * registered.
	 */
	private val pageCallback = PageChangeListener(this)

	// Bottom popup style
	override fun getTheme(): Int {
		return R.style.CustomBottomSheetDialog
	}

	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?,
	): View? {
		binding = DataBindingUtil.inflate(inflater, R.layout.fragment_lodestone_news, container, false)
		// Tied to viewLifecycleOwner so updates stop with the view, matching the lifetime of
		// binding.
		viewModel.topics.observe(
			viewLifecycleOwner, NewsListConsumer(this@LodestoneNewsFragment)
		)
		val topicSelector =
			TopicSelector(viewModel)
		// Get news banners
		val serviceRegistry = RequestDispatcher.getInstance()
		val local4BannersHandler = LoadLocalTopicsHandler(topicSelector, viewModel)

		val language: String =
			SightApplication.instance.getString(R.string.LANG_code) ?: SettingUtil.getAppLanguage()
		val ver3 = true
		// Remote results reach LoadRemoteTopicsHandler through LodestoneTopicsCallback, while
		// local4BannersHandler is the local handler; the request builder wraps the value it
		// receives together with the language.
		serviceRegistry.launchRequest(
			BaseApiProvider.ApiRequestData(
				{ LodestoneTopicsBannersRequestData(it, language) },
				null,
				LodestoneTopicsCallback(LoadRemoteTopicsHandler(topicSelector)),
				local4BannersHandler,
				null,
				ver3,
				false,
				null
			)
		)

		return binding!!.root
	}

	override fun onDestroyView() {
		super.onDestroyView()
		// Stops timer, auto-scroll posts and page callback before binding is cleared, since the
		// unregister still needs the pager.
		refreshTimer?.cancel()
		refreshTimer = null
		autoScrollTask?.let {
			mainHandler.removeCallbacks(it)
		}
		binding!!.topicsPager.unregisterOnPageChangeCallback(pageCallback)
		binding = null
	}

	// Stop the timer while the page is paused
	override fun onPause() {
		super.onPause()
		refreshTimer?.cancel()
		refreshTimer = null
	}

	// Restart the timer when the page is resumed
	override fun onResume() {
		super.onResume()
		// Skips creation if a drag-end restart already made a timer.
		if (refreshTimer == null) {
			val refreshTask = DelayedPostTask(this)
			refreshTimer = Timer().apply {
				// java.util.Timer runs the task on its own background thread: first run after 5 s,
				// then every 5 s.
				schedule(/* timerTask = */ refreshTask, /* delay = */ 5000, /* period = */ 5000)
			}
		}
	}

	override fun onViewCreated(view: View, saveInstanceState: Bundle?) {
		super.onViewCreated(view, saveInstanceState)
		// These five strings serve as the tab URLs; the news one is also the web view's first
		// page.
		val tabUrlNews = localize("WEBVIEW_LDST_NEWS")
		val tabUrlEvents = localize("WEBVIEW_LDST_NEWS_NOTICES")
		val tabUrlMaintenance = localize("WEBVIEW_LDST_NEWS_MAINTENANCE")
		val tabUrlUpdates = localize("WEBVIEW_LDST_NEWS_UPDATES")
		val tabUrlStatus = localize("WEBVIEW_LDST_NEWS_STATUS")
		val userAgent: String = TextUtil.appendSkinMode("XIV-Companion for Android")
		binding!!.webView.setWebViewData(
			CommonEmbeddedWebView.WebViewData(
				tabUrlNews,
				"lodestone_news",
				"Webview_HttpError_LDST_embed",
				userAgent
			)
		)
		// Set up switch tab listener
		binding!!.tabLayout.addOnTabSelectedListener(
			TabUrlListener(
				this, tabUrlNews, tabUrlEvents, tabUrlMaintenance, tabUrlUpdates, tabUrlStatus
			)
		)
		// Click to go to lodestone
		val lodestoneUrl = LinkHelper.INSTANCE.getNewsUrl(contextLazy)
		bindClickAction(binding!!.topicsContainer, lodestoneUrl)
		// Set the page height
		val behavior =
			((dialog as? BottomSheetDialog)?.behavior ?: return)
		val bottomSheet = dialog?.findViewById<View>(R.id.design_bottom_sheet) ?: return
		// The sheet spans the app's client height, and the web frame is padded by the bottom
		// system inset so content isn't hidden behind it.
		bottomSheet.layoutParams.height = SightApplication.instance.clientHeight
		binding!!.webFrame.setPadding(0, 0, 0, SightApplication.instance.systemWindowBottom)
		behavior.state = BottomSheetBehavior.STATE_EXPANDED
		// With skipCollapsed, dragging the expanded sheet down hides it instead of stopping at a
		// collapsed height.
		behavior.skipCollapsed = true
		behavior.isDraggable = true
	}

	companion object {
		const val START_INDEX = 0
	}

	private class PageChangeListener(
		private val owner: LodestoneNewsFragment
	) : ViewPager2.OnPageChangeCallback() {

		/**
		 * ViewPager2 reports 1 for dragging and 0 for idle; 2 (settling) is ignored. Example: drag
		 * starts (1) and cancels the timer, release settles (2), idle (0) restarts it with a fresh
		 * 5 s delay.
		 */
		override fun onPageScrollStateChanged(state: Int) {
			when (state) {
				0 -> {
					if (!owner.userDragging) return
					owner.userDragging = false
					if (owner.refreshTimer == null) {
						val refreshTask = DelayedPostTask(owner)
						owner.refreshTimer = Timer().apply {
							schedule(refreshTask, 5000, 5000)
						}
					}
				}

				1 -> {
					owner.userDragging = true
					owner.refreshTimer?.cancel()
					owner.refreshTimer = null
				}
			}
		}
	}

	private inner class NewsListConsumer(
		private val owner: LodestoneNewsFragment
	) : Observer<List<LodestoneTopics>> {

		override fun onChanged(topics: List<LodestoneTopics>) {
			// A new adapter is built for each delivered list, replacing the previous pages.
			binding!!.topicsPager.adapter = BannerAdapter(topics)
			binding!!.topicsPager.registerOnPageChangeCallback(pageCallback)
			TabLayoutMediator(
				binding!!.webTabLayout,
				binding!!.topicsPager,
				QueryHandler(11)
			).attach()

			// Kept in a field so onDestroyView can remove its pending posts from mainHandler.
			autoScrollTask = SwitchRunnable(3, owner, topics)
		}
	}
}
