/*
 * Hosts the fellowship list. onCreate builds a FellowshipAdapter from adapterListener,
 * onCreateView inflates the layout, and onStart looks up the views, puts the adapter on a linear
 * recycler, and wires the swipe-refresh and the recruit button to dispatch objects. The fields are
 * public vars that other classes, such as the layout listener, read and use. viewsBound becomes
 * true only after onStart has bound every view.
 */
package app.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.listeners.ActionClickListener2
import app.sight.callback.ResultDispatcher
import app.ui.adapter.FellowshipAdapter
import com.quanefen.sight.common.ui.app.LoadingIcon
import com.quanefen.sight.common.ui.app.NetworkStatusAlert
import com.square_enix.android_googleplay.ffxivcomapp_n.R

class FellowshipFragment : Fragment() {

    var adapter: FellowshipAdapter? = null
    var recyclerView: RecyclerView? = null
    var listener: FellowshipListener? = null
    /**
     * adapterListener is read only when onCreate builds the adapter, so it must be set before
     * onCreate; a later assignment does not reach the adapter.
     */
    var adapterListener: FellowshipAdapter.OnFellowshipClickListener? = null
    var warningLayout: LinearLayout? = null
    var loadingIcon: LoadingIcon? = null
    var refreshLayout: SwipeRefreshLayout? = null
    var networkAlert: NetworkStatusAlert? = null
    var viewsBound: Boolean = false
    /**
     * Built once per fragment and reused as the swipe-refresh listener on each onStart.
     */
    private val refreshListener = ResultDispatcher(this, 0x15)

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        this.adapter = FellowshipAdapter(requireContext(), this.adapterListener)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_fellowship, container, false)
    }

    override fun onStart() {
        super.onStart()
        // Returns early when onCreateView produced no view, leaving viewsBound false.
        if (view == null) return

        this.loadingIcon = requireView().findViewById(R.id.progress_bar)
        this.recyclerView = requireView().findViewById(R.id.fragment_recycler_fellowship)

        this.recyclerView?.layoutManager = LinearLayoutManager(context)
        this.recyclerView?.adapter = this.adapter

        // The unchecked cast throws if the refresh view is missing or of another type.
        this.refreshLayout = requireView().findViewById<View>(R.id.refresh) as SwipeRefreshLayout
        this.refreshLayout?.setOnRefreshListener(this.refreshListener)

        this.warningLayout = requireView().findViewById(R.id.warning)
        this.networkAlert = requireView().findViewById(R.id.alert_network_status)

        val btn = requireView().findViewById<LinearLayout>(R.id.btn_recruit)
        btn.setOnClickListener(ActionClickListener2(this, 22))

        this.viewsBound = true
    }

    companion object {
        const val INITIAL_STATE = 0
    }

    interface FellowshipListener {
        fun showLoading()
        fun setRefreshing(refreshing: Boolean)
        fun onRetry()
    }
}
