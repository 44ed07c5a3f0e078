package app.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.adapter.PossessionAdapter
import com.quanefen.sight.common.ui.app.LoadingIcon
import com.square_enix.android_googleplay.ffxivcomapp_n.R

class MarketPossessionFragment : Fragment() {
    var adapter: PossessionAdapter? = null
    var recyclerView: RecyclerView? = null
    var itemListener: PossessionAdapter.OnItemSelectedListener? = null
    var detailsPending = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // itemListener must be set before onCreate; reassigning it later does not reach the
        // adapter built here.
        adapter = PossessionAdapter(requireContext(), itemListener)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        detailsPending = true
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_market_possession, container, false)
    }

    override fun onStart() {
        super.onStart()

        // Views are wired only on the first start after each view creation; detailsPending stays false until the next one.
        if (!detailsPending) return

        view?.findViewById<LoadingIcon>(R.id.progress_bar)
        view?.findViewById<LinearLayout>(R.id.warning)

        recyclerView = view?.findViewById<RecyclerView>(R.id.item_possession_list)?.apply {
            layoutManager = LinearLayoutManager(this@MarketPossessionFragment.context)
            adapter = this@MarketPossessionFragment.adapter
        }

        // Hidden once on the first start of each view; later starts leave its visibility unchanged.
        view?.findViewById<View>(R.id.simple_item_details)?.visibility = View.GONE
        detailsPending = false
    }
}
