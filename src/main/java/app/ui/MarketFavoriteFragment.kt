/*
 * Shows the market favorites list, which has a header, a swipe-to-refresh area, a warning view and
 * an announcement area. The host supplies adapterData, which must be set before onCreate to get an
 * adapter, and a FavoriteCallback. onStart looks up every view only once per created view,
 * controlled by needsInit. Refreshes, settings clicks and adapter events go out through dispatcher
 * objects built with fixed codes.
 */
package app.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.ui.adapter.MarketFavoriteAdapter
import app.listeners.ActionClickListener2
import app.listeners.ViewClickDispatcher
import app.sight.callback.ResultDispatcher
import activity.tracker.GameDataCache
import com.quanefen.sight.common.ui.app.Announce
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.quanefen.sight.common.ui.app.QUANEFENTextView
import com.quanefen.sight.common.ui.app.LoadingIcon
import com.quanefen.sight.common.ui.app.Warning
import com.square_enix.android_googleplay.ffxivcomapp_n.R

class MarketFavoriteFragment : Fragment() {

    /**
     * These two fields are public so FragmentLayoutListener can hide the progress bar and
     * unregister itself.
     */
    var recyclerView: RecyclerView? = null
    var progressBar: LoadingIcon? = null
    private var worldStatusIcon: QUANEFENAppIcon? = null
    private var worldNameText: TextView? = null
    private var updateText: TextView? = null
    private var favoriteCountText: TextView? = null
    private var checkTimeIcon: QUANEFENAppIcon? = null
    private var checkTimeText: QUANEFENTextView? = null
    private var announce: Announce? = null
    private var warning: Warning? = null
    private var refreshLayout: SwipeRefreshLayout? = null
    /**
     * onViewCreated sets this to true and the end of onStart sets it to false, so view lookups run
     * on the first start of each new view and not on every start.
     */
    private var needsInit = true

    var adapter: MarketFavoriteAdapter? = null

    var callback: FavoriteCallback? = null

    var adapterData: MarketFavoriteAdapter.Listener2? = null

    interface FavoriteCallback {
        fun onViewsReady()
        fun onSettingsChanged()
        fun refresh()
        fun setLoading(loading: Boolean)
        fun getFavoriteIds(): List<Int>
        fun getWorldNameById(worldId: Int): String?
    }

    // Shows a notice depending on how many listed items are flagged and whether the option is on.
    internal fun updateFavoriteNotice(isEnabled: Boolean) {
        val itemCount = adapter?.itemCount
        val items = adapter?.currentList

        // Only items whose notify is exactly true are counted; false and null are both ignored.
        var tracked = 0
        if (items != null) {
            for (it in items) {
                if (it.notify == true) {
                    tracked++
                }
            }
        }

        // For example, with 5 items, none of them flagged, and the option off, the Ng_Target
        // announcement is shown. When the adapter is missing or the list is empty, this branch is
        // skipped.
        if (itemCount != null && itemCount > 0 && tracked == 0 && !isEnabled) {
            val announcement = GameDataCache.instance.findAnnouncementByName("Market_Notification_Ng_Target")
            announce?.bindAnnouncement(announcement, null)
            announce?.applyTheme()
            return
        }

        // Only flagged items with the option on show Ng_Timing. The other cases bind nothing, so
        // any announcement bound earlier stays as it is.
        if (tracked > 0) {
            if (isEnabled) {
                val announcement = GameDataCache.instance.findAnnouncementByName("Market_Notification_Ng_Timing")
                announce?.bindAnnouncement(announcement, null)
                announce?.applyTheme()
            }
        }
    }

    fun showWarning(key: String?, variables: Map<String?, MutableList<String?>?>?, onRetry: View.OnClickListener?) {
        // Returns silently before onStart has found the warning view, when the key is null, or
        // when the cache has no item for the key.
        val v = warning ?: return
        val message = GameDataCache.instance.findLinkedItem(key ?: return) ?: return

        // A null variables map is replaced with an empty map.
        v.showWarning(message, variables ?: emptyMap(), onRetry)
        v.visibility = View.VISIBLE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without adapterData no adapter is made, and onStart then gives the recycler view a null
        // adapter.
        val listener = adapterData ?: return

        adapter = MarketFavoriteAdapter(
            requireContext(),
            listener
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_market_favorite, container, false)
    }

    override fun onStart() {
        super.onStart()

        // Skips the lookups if they were already done for this view, or if there is no view.
        if (!needsInit) return
        if (view == null) return

        progressBar = requireView().findViewById(R.id.progress_bar)

        recyclerView =
            requireView().findViewById(R.id.fragment_recycler_marke_favorite)
        if (recyclerView != null) {
            recyclerView!!.setLayoutManager(LinearLayoutManager(context))
        }
        recyclerView?.setAdapter(adapter)

        refreshLayout = requireView().findViewById(R.id.refresh)
        // Pulling to refresh goes to the dispatcher built in init.
        refreshLayout?.setOnRefreshListener(notifStatusGetter)

        worldStatusIcon = requireView().findViewById(R.id.icon_world_status)
        worldNameText = requireView().findViewById(R.id.txt_world_name)
        updateText = requireView().findViewById(R.id.txt_update)
        favoriteCountText = requireView().findViewById(R.id.txt_favorite_cnt)

        val maxCountText: TextView? = requireView().findViewById(R.id.txt_favorite_max)
        if (maxCountText != null) {
            // Shows the value the cache holds for MARKET_FAVORITE_MAX.
            maxCountText.setText(GameDataCache.instance.getGameIdByName("MARKET_FAVORITE_MAX").toString())
        }
        warning = requireView().findViewById(R.id.warning)

        if (callback != null) {
            // When this runs, announce and the check-time views have not been looked up yet, so on
            // the first start any calls from here that reach them, such as updateFavoriteNotice,
            // do nothing.
            callback!!.onViewsReady()
        }

        val switchArea: LinearLayout? = requireView().findViewById(R.id.layout_setting)
        if (switchArea != null) {
            // The settings row and the settings icon each send a different fixed code to their
            // listener.
            switchArea.setOnClickListener(ActionClickListener2(this, 24))
        }

        val switchIcon: QUANEFENAppIcon? = requireView().findViewById(R.id.icon_setting)
        if (switchIcon != null) {
            switchIcon.setOnClickListener(
                ViewClickDispatcher(this, 29)
            )
        }

        checkTimeIcon = requireView().findViewById(R.id.icon_check_time)
        checkTimeText = requireView().findViewById(R.id.txt_check_time)

        announce = requireView().findViewById(R.id.announce)

        needsInit = false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Forces the next onStart to look up views again in the newly created hierarchy.
        needsInit = true
    }

    private val notifStatusGetter: ResultDispatcher

    init {
        // The dispatcher is built at construction, so it is ready before onStart registers it as
        // the refresh listener.
        this.notifStatusGetter = ResultDispatcher(this, 22)
    }

    companion object {
        const val disabledFlag = 0
    }
}
