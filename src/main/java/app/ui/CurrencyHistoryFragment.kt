/*
 * Shows a list of transaction records in a RecyclerView, and binds the list only once three flags
 * are all true: the view is wired in onStart, the first onResume has run, and dataLoaded is set.
 * Both onStart and onResume call bindIfReady, so whichever runs last does the binding. The items,
 * dataLoaded and historyType fields are not assigned in this file. An empty list shows a warning
 * whose text depends on historyType. A layout listener added at bind time hides the loading icon.
 */
package app.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.model.TransactionLog.TransactionRecord
import app.ui.adapter.CurrencyHistoryAdapter
import activity.tracker.GameDataCache
import com.quanefen.sight.common.ui.app.LoadingIcon
import com.quanefen.sight.common.ui.app.Warning
import com.square_enix.android_googleplay.ffxivcomapp_n.R

class CurrencyHistoryFragment : Fragment() {

    var adapter: CurrencyHistoryAdapter? = null
    var recyclerView: RecyclerView? = null
    /**
     * Passed to the adapter; the values 1, 2 and 3 also pick the text shown for an empty list.
     */
    var historyType: Int = 0
    var viewReady = false
    var resumed = false
    /**
     * Stays false in this file, so bindIfReady returns early until it is set to true.
     */
    var dataLoaded = false
    var items: List<TransactionRecord> = listOf()

    var loadingIcon: LoadingIcon? = null
    var warning: Warning? = null


    override fun onCreateView(
        inflater : LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_currency_history, container, false)
    }

    override fun onResume() {
        super.onResume()

        // Only the first resume can trigger a bind; later resumes return here.
        if (resumed) return
        resumed = true
        bindIfReady()
    }

    override fun onStart() {
        super.onStart()

        // The loading icon is shown on every start and is hidden only by the layout listener added
        // when binding.
        loadingIcon = requireView()?.findViewById(R.id.loading_icon)
        loadingIcon?.setVisibility(View.VISIBLE)
        warning = requireView()?.findViewById(R.id.warning)

        recyclerView = requireView()?.findViewById<RecyclerView>(R.id.recycler_currency_history)?.apply {
            layoutManager = LinearLayoutManager(this@CurrencyHistoryFragment.context)
        }
        // Each start builds a fresh, empty adapter, so the items have to be bound again; onStart
        // does this itself because resumed is already true by then.
        adapter = CurrencyHistoryAdapter(historyType, requireContext())
        recyclerView?.adapter = adapter
        viewReady = true
        bindIfReady()
    }
    fun bindIfReady() {
        // Check view
        if (!viewReady) return
        if (!resumed) return
        if (!dataLoaded) return
        // The null check comes first because requireActivity throws when no activity is attached.
        if (activity == null || requireActivity().isFinishing || isRemoving || isDetached || !isAdded) return

        // Each bind adds another listener, and each listener hides the loading icon on every
        // layout change.
        recyclerView?.addOnLayoutChangeListener(VisibilityHideListener(this))

        adapter?.setItems(items)

        if (items.isNotEmpty()) {
            warning?.setVisibility(View.GONE)
        } else {
            // For example, historyType 2 with no items looks up "Payment_MedalAddHistory_Blank";
            // any other type passes null.
            warning?.setWarning(when (historyType) {
                1 -> GameDataCache.instance.findLinkedItem("Payment_PointHistory_Blank")
                2 -> GameDataCache.instance.findLinkedItem("Payment_MedalAddHistory_Blank")
                3 -> GameDataCache.instance.findLinkedItem("Payment_MedalUseHistory_Blank")
                else -> null
            })
            warning?.setVisibility(View.VISIBLE)
        }
    }
}
