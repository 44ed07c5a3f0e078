/*
 * Shows an expandable list of date groups of schedules, with a list header whose loading row
 * slides in when the user pulls more than 56dp past the top. Setup is split across lifecycle
 * callbacks: onCreateView builds the views and adapter, onStart looks up the progress and warning
 * views and loads the animations, and onResume marks the fragment ready. updateList redraws only
 * once startReady, resumeReady and dataReady are all true. It then passes groups, itemsByKey and
 * scheduleTime to the adapter, expands every group and restores a scroll position. The header's
 * slide-in sets headerVisible and calls slideEndCallback, and the next updateList hides the
 * loading row again.
 */
package app.ui

import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import app.listeners.ShareOptionGroupClickListener
import app.model4.ScheduleGrouper
import app.chat.stamp.ReactionFilter
import app.ui.adapter.ScheduleListAdapter
import activity.tracker.GameDataCache
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.quanefen.sight.common.ui.app.LoadingIcon
import com.quanefen.sight.common.ui.app.ScrollableListView
import com.quanefen.sight.common.ui.app.Warning
import com.quanefen.sight.common.util.DateUtil
import com.square_enix.android_googleplay.ffxivcomapp_n.R
import java.util.ArrayList
import java.util.Calendar
import java.util.LinkedHashMap

class ScheduleListFragment : Fragment() {
    /**
     * True from the end of the slide-in animation until the next updateList hides the loading row;
     * while true, further pulls are ignored.
     */
    var headerVisible: Boolean = false

    var startReady: Boolean = false
    var resumeReady: Boolean = false
    var dataReady: Boolean = false
    var scheduleTime: Long = 0
    var isForeground: Boolean = false
    interface SlideEndCallback {
        fun onSlideEnd()
    }

    var loadingIcon: LoadingIcon? = null
    var listView: ScrollableListView? = null
    var adapter: ScheduleListAdapter? = null
    var headerView : View? = null
    var loadingLayout: LinearLayout? = null
    var headerIcon: QUANEFENAppIcon? = null
    var blankWarning: Warning? = null

    /**
     * Read only once, when onCreateView builds the adapter, so it must be assigned before the view
     * is created; later changes never reach the adapter.
     */
    var adapterListener: ScheduleListAdapter.ScheduleListener? = null
    var slideEndCallback: SlideEndCallback? = null

    var groups: List<ScheduleGrouper.DateGroup> = ArrayList()
    var itemsByKey: Map<String, ReactionFilter> = LinkedHashMap()

    var initialized: Boolean = true

    /**
     * Set only inside updateList on a first fill; it picks the position branch and is cleared at
     * the end of every call.
     */
    var pendingHeaderOffset: Int? = null

    override fun onCreateView(inflater: LayoutInflater, group: ViewGroup?, bundle: Bundle?) = inflater.inflate(R.layout.fragment_schedule_list, group, false).apply {
        listView = findViewById<ScrollableListView>(R.id.expandable_schedule_list)

        headerView = inflater.inflate(R.layout.header_schedule_list, listView, false)
        loadingLayout = headerView?.findViewById<LinearLayout>(R.id.view_loading)?.apply { visibility = View.GONE }
        headerIcon = headerView?.findViewById<QUANEFENAppIcon>(R.id.icon_loading)

        listView?.addHeaderView(headerView)

        listView?.setOnGroupClickListener(ShareOptionGroupClickListener(1))

        adapter = ScheduleListAdapter(this@ScheduleListFragment.context, adapterListener, true)
        listView?.setAdapter(adapter)
        listView?.setScrollListener(object: ScrollableListView.ScrollListener {
            override fun onScrolled(offset: Float) {
                if (headerVisible) return
                headerView ?: return

                if (headerAnimating) return
                if (loadingAnimating) return

                // 56dp converted to pixels for the screen density, e.g. 147 px at density 2.625,
                // then truncated before the comparison.
                val animatePosition = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 56f, this@ScheduleListFragment.resources.displayMetrics)

                // The pull offset must exceed the threshold strictly; an offset equal to it does
                // nothing.
                if (!(offset > animatePosition.toInt().toFloat())) return
                // Only when the list is already at its top (cannot scroll further up)
                if (listView?.canScrollVertically(-1) ?: true) return

                // Shows the loading row and starts both animations; the slide-in listener then
                // sets headerVisible, which blocks further triggers.
                loadingLayout?.visibility = View.VISIBLE
                loadingLayout?.startAnimation(slideInAnimation)
                headerIcon?.startAnimation(rotateAnimation)
            }

            override fun onScrollIdle() {}
            override fun onBottomReached() {}
            override fun onTopReached() {}
        })
    }

    override fun onPause() {
        // Cleared before super, so a later updateList treats the fragment as backgrounded and
        // selects one row further down.
        isForeground = false
        super.onPause()
    }

    override fun onResume() {
        isForeground = true
        super.onResume()

        // Only the first resume triggers an update; later resumes return here.
        if (resumeReady) return
        resumeReady = true

        updateList()
    }

    override fun onStart() {
        super.onStart()

        // The lookups and animation loading run only on the first start, because startReady stays
        // true across later stops.
        if (startReady) return
        loadingIcon = view?.findViewById<LoadingIcon>(R.id.progress_bar)
        loadingIcon?.visibility = View.VISIBLE

        blankWarning = view?.findViewById<Warning>(R.id.warning)
        GameDataCache.instance.findLinkedItem("Schedule_List_Blank")
            .let { blankWarning?.setWarning(it) }

        // headerAnimating is true while the row slides in, which keeps the scroll listener from
        // restarting it; on end, the callback runs before headerVisible is set.
        slideInAnimation = AnimationUtils.loadAnimation(context, R.anim.slide_from_top)?.apply {
            setAnimationListener(object: Animation.AnimationListener {
                override fun onAnimationEnd(animation: Animation) {
                    slideEndCallback?.onSlideEnd()
                    headerVisible = true

                    headerAnimating = false
                }
                override fun onAnimationRepeat(animation: Animation) {}
                override fun onAnimationStart(animation: Animation) {
                    headerAnimating = true
                }
            })
        }

        AnimationUtils.loadAnimation(context, R.anim.slide_to_top)?.apply {
            setAnimationListener(object: Animation.AnimationListener {
                override fun onAnimationEnd(animation: Animation) {
                    loadingLayout?.visibility = View.GONE
                    loadingAnimating = false
                }
                override fun onAnimationRepeat(animation: Animation) {}
                override fun onAnimationStart(animation: Animation) {
                    loadingAnimating = true
                }
            })
        }

        rotateAnimation = AnimationUtils.loadAnimation(context, R.anim.rotate_clockwise)

        startReady = true

        // Whichever of onStart and onResume runs last, or an outside call once dataReady is set,
        // gets past the guards in updateList.
        updateList()
    }

    var slideInAnimation: Animation? = null

    var rotateAnimation: Animation? = null

    var headerAnimating = false
    var loadingAnimating = false


    /**
     * Returns without effect unless all three ready flags are set and the fragment is attached to
     * a live activity; dataReady is never set in this class.
     */
    fun updateList() {
        if (!startReady) return
        if (!resumeReady) return
        if (!dataReady) return
        if (activity == null) return
        if (activity?.isFinishing ?: false) return
        if (isRemoving) return
        if (isDetached) return
        if (!isAdded) return

        // Captured before the adapter changes, so the scroll position can be restored against the
        // old contents.
        val firstVisible = listView?.firstVisiblePosition
        val count = listView?.count ?: 0

        var top = 0
        listView?.getChildAt(0)?.let {
            // Offset of the first visible child from the list's top padding, reused as the restore
            // offset.
            top = it.top - (listView?.paddingTop ?: 0)
        }

        // One-shot listener: it hides the progress icon after the first layout that follows this
        // update, then removes itself.
        listView?.addOnLayoutChangeListener(object: View.OnLayoutChangeListener {
            override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                loadingIcon?.visibility = View.GONE

                listView?.removeOnLayoutChangeListener(this)
            }
        })

        adapter?.updateGroups(groups, itemsByKey, scheduleTime)
        listView?.setAdapter(adapter)

        // One row per date group plus one per schedule, matching the fully expanded layout; e.g.
        // groups of 3 and 1 schedules give 6.
        var newCount = 0
        for (g in groups) {
            newCount += 1 + g.schedules.size
        }

        blankWarning?.visibility = if (groups.isEmpty()) View.VISIBLE else View.GONE

        val groupCount = adapter?.groupCount ?: 0
        // Every group is expanded on each update, so a collapsed group opens again after the next
        // update.
        for (i in 0 until groupCount) {
            listView?.expandGroup(i)
        }

        // On the first fill, only whether this is set matters for the selection below
        if (count == 0 && !headerVisible) {
            pendingHeaderOffset = listView?.headerViewsCount

            // Start of today; the scan walks groups whose first schedule started before it and
            // stops at the first group that did not.
            val now = DateUtil.getStartOfDay(Calendar.getInstance().timeInMillis)
            for (groupIdx in groups.indices) {
                val group = groups[groupIdx]
                if (group.schedules.isNullOrEmpty()) continue

                val firstSchedule = group.schedules[0]
                if (firstSchedule.startTime < now) {
                    pendingHeaderOffset = pendingHeaderOffset ?: (group.schedules.size + 1)
                } else {
                    break
                }
            }
        }

        // Example: a first fill with firstVisible 0, count 0 and newCount 6 gives diff 6 and base
        // 7; in the foreground the position is 7 and top grows by 6.
        val diff = newCount - count

        val base = (firstVisible ?: 0) + diff + 1
        val pos = if (pendingHeaderOffset != null) {
            if (diff > 0) top += diff
            if (!isForeground) base + 1 else base
        } else {
            // Without the first-fill marker the position is always one past base.
            base + 1
        }

        listView?.setSelectionFromTop(pos, top)

        // Resets a completed pull: the loading row hides, the icon stops spinning and the next
        // pull can trigger again.
        if (headerView != null && headerVisible) {
            loadingLayout?.visibility = View.GONE
            headerIcon?.clearAnimation()
            headerVisible = false
        }

        pendingHeaderOffset = null
    }

    companion object {
        const val INITIAL_FLAG = 0
    }
}
