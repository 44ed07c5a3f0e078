/*
 * Shows a market history list in a RecyclerView, with a loading icon and a warning view that can
 * be shown or hidden. The adapter is built once in onCreate. Each new view from onCreateView
 * re-arms needsSetup, so the next onStart looks up the views, attaches a linear layout manager and
 * the adapter, hides the simple item details section and zeroes the history layout's top margin.
 * HistoryLoadingHider reads recyclerView and calls setLoadingVisible(false) on the first layout
 * pass, so both rely on onStart having run first.
 */
package app.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.adapter.MarketHistoryAdapter
import com.quanefen.sight.common.ui.app.LoadingIcon
import com.quanefen.sight.common.ui.app.Warning
import com.square_enix.android_googleplay.ffxivcomapp_n.R

class MarketHistoryFragment : Fragment() {

    /**
     * Stays null until the first onStart after a view is created; HistoryLoadingHider also reads
     * it to detach itself.
     */
    var recyclerView: RecyclerView? = null
    var loadingIcon: LoadingIcon? = null
    var warning: Warning? = null
    var adapter: MarketHistoryAdapter? = null
    /**
     * onStart runs each time the fragment starts; this flag limits the view lookup to the first
     * time after each view is created.
     */
    var needsSetup = true

    /**
     * Does nothing until onStart has found the loading icon.
     */
    fun setLoadingVisible(visible: Boolean) {
        val loading = loadingIcon ?: return
        loading.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * Showing the warning also hides the loading icon, so the two never show together; hiding the
     * warning leaves the loading icon as it is.
     */
    fun setWarningVisible(visible: Boolean) {
        if (visible) {
            loadingIcon?.visibility = View.GONE
            warning?.visibility = View.VISIBLE
        } else {
            warning?.visibility = View.GONE
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The adapter belongs to the fragment, not the view, so a recreated view gets the same
        // adapter in onStart.
        adapter = MarketHistoryAdapter(requireContext())
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // A new view needs its lookups done again, so the flag is set here and cleared at the end
        // of onStart.
        needsSetup = true
        return inflater.inflate(R.layout.fragment_market_history, container, false)
    }

    override fun onStart() {
        super.onStart()
        if (!needsSetup) return

        // The casts are to nullable types, so a missing id leaves the field null instead of
        // throwing.
        loadingIcon = requireView().findViewById<View>(R.id.progress_bar) as LoadingIcon?
        warning = requireView().findViewById<View>(R.id.warning) as Warning?
        recyclerView = requireView().findViewById<View>(R.id.recycler_item_market_history) as RecyclerView?
        if (recyclerView != null) {
            recyclerView!!.layoutManager = LinearLayoutManager(context)
        }
        recyclerView?.adapter = adapter
        // This id is not null-checked, so the layout must contain it.
        requireView().findViewById<View>(R.id.simple_item_details).visibility = View.GONE

        val layout = requireView().findViewById<RelativeLayout>(R.id.layout_item_market_history)
        val marginParams = layout.layoutParams
        // If the layout params carry no margins there is nothing to zero, so setup is marked done
        // and the layout is left as it is.
        if (marginParams !is ViewGroup.MarginLayoutParams) {
            needsSetup = false
            return
        }
        val mp = marginParams
        mp.topMargin = 0
        // The new margin takes effect only after a layout pass is requested.
        layout.requestLayout()
        needsSetup = false
    }
}
