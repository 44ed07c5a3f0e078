/*
 * Shows one of three fellowship screens chosen by mode: 0 is the detail page with a header
 * ViewHolder, 1 a bulletin-board list and 2 a member list. Factory.create sets listener, mode,
 * circles and the matching layout before the fragment is attached. onCreateView inflates that
 * layout, and onStart looks up the views for the mode, wires the list adapter and registers the
 * swipe-refresh callback. The content starts hidden, and showContent later swaps it in for the
 * warning view, while bindTopic and bindCopyable fill text views from the circles map and string
 * lists.
 */
package app.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.dispatch4.CallbackDispatcher
import app.model2.CircleActivity
import app.dto.AddressBookCharacterDto
import app.ui.adapter.FellowshipBbsAdapter
import app.ui.adapter.FellowshipMembersAdapter
import app.ui.adapter.PopupLongClickListener
import com.quanefen.sight.common.ui.app.LoadingIcon
import com.quanefen.sight.common.ui.app.Warning
import com.quanefen.sight.common.util.ResourceUtil
import com.quanefen.sight.common.util.TextUtil
import com.square_enix.android_googleplay.ffxivcomapp_n.R
import util001.framework.init.ResourceKeys

class FellowshipDetailFragment : Fragment() {

    companion object {
        const val DEFAULT_TAB = 0

    }

    /**
     * It is registered in onStart as the swipe layout's refresh listener, so CallbackDispatcher
     * must implement SwipeRefreshLayout.OnRefreshListener.
     */
    val refreshListener: CallbackDispatcher =
        CallbackDispatcher(this, 20)
    /**
     * Set by Factory.create; mode 1 needs it non-null because onStart passes listener!! to the
     * board adapter, while modes 0 and 2 accept null.
     */
    var listener: Listener2? = null
    /**
     * These view references stay null until onStart runs; the layout listeners read loadingIcon
     * and recyclerView from here.
     */
    var warningView : Warning? = null
    var loadingIcon : LoadingIcon? = null
    var refreshLayout : SwipeRefreshLayout? = null
    var recyclerView : RecyclerView? = null

    /**
     * Expected to be 0, 1 or 2; any other value keeps the default layout and leaves header,
     * recyclerView and both adapters null.
     */
    var mode = 0
    var header : ViewHolder? = null
    var bbsAdapter: FellowshipBbsAdapter? = null
    var memberAdapter: FellowshipMembersAdapter? = null
    var layoutId = R.layout.fragment_fellowship_detail
    /**
     * Keyed by topic id; the entry under 0 serves as the fallback in bindTopic.
     */
    var circles = mapOf<Int, CircleActivity>()
    /**
     * Becomes true only at the end of onStart, so it stays false when onStart returns early for
     * lack of a view.
     */
    var loaded = false

    /**
     * Before onStart both views are null and these calls do nothing.
     */
    fun showContent() {
        refreshLayout?.visibility = View.VISIBLE
        warningView?.visibility = View.GONE
    }

    /**
     * Example: with keys 0 and 5 in circles, topicId 5 shows the string resolved for ICON_ plus
     * that circle's icon in the active colour. TopicId 9 becomes 0, clears the topic and shows the
     * 0 entry's name in the inactive colour.
     */
    fun bindTopic(topic : TextView, circleName : TextView, topicId : Int) {
        // Unknown ids fall back to the entry stored under 0
        val id = if (circles.keys.contains(topicId)) topicId else 0
        // When even the fallback entry is missing, both views keep their previous text.
        val circle = circles[id] ?: return
        if (id != 0) {
            val iconId = "ICON_${circle.icon}"
            topic.text = ResourceUtil.ResourceHelper.resolveString(context, iconId, null)
            circleName.text = circle.name
            circleName.setTextColor(ResourceUtil.ResourceHelper.getColor(context, ResourceKeys.COLOR_ACTIVE))
        }
        else {
            topic.text = ""
            circleName.text = circle.name
            circleName.setTextColor(ResourceUtil.ResourceHelper.getColor(context, ResourceKeys.COLOR_INACTIVE))
        }

    }

    /**
     * Uses params[index] with normalised newlines, or an empty string when the list is too short.
     * For example, index 2 of a two-item list gives an empty string, and the popup listener
     * receives the same displayed text.
     */
    fun bindCopyable(view : TextView, params : List<String>, index : Int) {
        val text = if (params.size > index) TextUtil.normalizeNewlines(params[index]) else ""
        view.text = text
        view.setOnLongClickListener(PopupLongClickListener(4, this, text))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(layoutId, container, false)
    }

    /**
     * This runs on every start, so the views, header and adapters are looked up or rebuilt each
     * time the fragment becomes visible again.
     */
    override fun onStart() {
        super.onStart()
        if (view == null) return

        loadingIcon = requireView().findViewById(R.id.progress_bar)

        when (mode) {
            0 -> {
                header = ViewHolder(requireView())
                // Mode 0 sets up no list to wait for, so the spinner is hidden at once.
                loadingIcon?.visibility = View.GONE
           }
            1 -> {
                recyclerView = requireView().findViewById(R.id.fragment_recycler_fellowship_bbs)
                recyclerView?.layoutManager = LinearLayoutManager(context)
                bbsAdapter = FellowshipBbsAdapter(requireContext(), listener!!)
                recyclerView?.adapter = bbsAdapter
            }
            2 -> {
                recyclerView = requireView().findViewById(R.id.fragment_recycler_fellowship_member)
                recyclerView?.layoutManager = LinearLayoutManager(context)
                memberAdapter = FellowshipMembersAdapter(requireContext(), listener)
                recyclerView?.adapter = memberAdapter
            }
        }
        // Every layout used here must hold a SwipeRefreshLayout with id refresh, or this cast
        // throws.
        val refresh = requireView().findViewById<View>(R.id.refresh) as SwipeRefreshLayout
        refreshLayout = refresh
        refresh.setOnRefreshListener(refreshListener)
        // The content stays hidden until showContent is called.
        refreshLayout?.visibility = View.GONE

        warningView = requireView().findViewById(R.id.warning)
        loaded = true
    }

    /**
     * Use this instead of the constructor so that layoutId matches mode before onCreateView
     * inflates it.
     */
    object Factory {
        fun create(listener: Listener2?, mode: Int, circles: Map<Int, CircleActivity>) : FellowshipDetailFragment {
            val instance = FellowshipDetailFragment()
            instance.listener = listener
            instance.mode = mode
            instance.circles = circles
            // Mode 0 and any other value keep the default detail layout.
            when {
                mode == 1 -> {
                    instance.layoutId = R.layout.fragment_fellowship_bbs
                }
                mode == 2 -> {
                    instance.layoutId = R.layout.fragment_fellowship_member
                }
            }
            return instance
        }
    }

    /**
     * Binds every header view of the detail layout once. Each id must exist in the given view,
     * because the properties are non-null.
     */
    class ViewHolder(v: View) {
        val layoutTopic: LinearLayout = v.findViewById(R.id.layout_topic)
        val topicText: TextView = v.findViewById(R.id.txt_fellowship_topic)
        val questionIcon: TextView = v.findViewById(R.id.icon_question)
        val questionText: TextView = v.findViewById(R.id.txt_question)
        val questionLimitLayout: LinearLayout = v.findViewById(R.id.linear_question_limit)
        val questionLimitText: TextView = v.findViewById(R.id.txt_question_limit)
        val questionLayout: RelativeLayout = v.findViewById(R.id.layout_question)
        val questionBodyText: TextView = v.findViewById(R.id.txt_question_body)
        val confirmedButton: Button = v.findViewById(R.id.button_question_confirmed)
        val questionSpace: View = v.findViewById(R.id.button_question_space)
        val answerButton: Button = v.findViewById(R.id.button_question_answer)
        val memo1: TextView = v.findViewById(R.id.txt_memo1)
        val memo2: TextView = v.findViewById(R.id.txt_memo2)
        val memo3: TextView = v.findViewById(R.id.txt_memo3)
        val memo4: TextView = v.findViewById(R.id.txt_memo4)
        val memo5: TextView = v.findViewById(R.id.txt_memo5)
        val mainActivityIcon: TextView = v.findViewById(R.id.icon_main_activity)
        val mainActivityText: TextView = v.findViewById(R.id.txt_main_activity)
        val subActivity1Icon: TextView = v.findViewById(R.id.icon_sub_activity1)
        val subActivity1Text: TextView = v.findViewById(R.id.txt_sub_activity1)
        val subActivity2Icon: TextView = v.findViewById(R.id.icon_sub_activity2)
        val subActivity2Text: TextView = v.findViewById(R.id.txt_sub_activity2)
        val leaderLayout: RelativeLayout = v.findViewById(R.id.layout_leader)
        val characterNameText: TextView = v.findViewById(R.id.txt_character_name)
        val worldNameText: TextView = v.findViewById(R.id.txt_world_name)
    }

    /**
     * Host callbacks. In the shown code, setLoading is called by the layout listeners, and the
     * instance is handed to the list adapters.
     */
    interface Listener2 {
        fun setLoading(loading: Boolean)
        fun findCircle(circleId: String): AddressBookCharacterDto?
        fun openLink(url: String)
        fun openEnqueteEdit()
        fun openEnqueteResult()
        fun onRetryRequested()
        fun onLoadRequested()
        fun reloadData()
    }
}
