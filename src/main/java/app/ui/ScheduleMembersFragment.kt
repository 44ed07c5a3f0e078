/*
 * Shows a schedule event's members in an expandable list with a loading indicator that hides after
 * the list's next layout. onStart finds the views, attaches a new ScheduleMemberListAdapter and
 * fills it through populateMembers, and the first onResume fills it once more. adapterListener and
 * memberClickListener must be set before the fragment starts, while dataSource and groups may stay
 * null.
 */
package app.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ExpandableListView
import androidx.fragment.app.Fragment
import app.listeners.GroupClickListener
import app.model.ScheduleSnapshot
import app.ui.adapter.ScheduleMemberAdapter
import app.ui.adapter.ScheduleMemberListAdapter
import app.ui2.TextLinkMovement
import com.quanefen.sight.common.ui.app.LoadingIcon
import com.square_enix.android_googleplay.ffxivcomapp_n.R

/**
 * ScheduleMembersFragment — shows the members of a schedule entry
 * in an expandable, grouped list.
 */
class ScheduleMembersFragment : Fragment() {
	
	var progressBar: LoadingIcon? = null
	var memberList: ExpandableListView? = null
	
	var adapter: ScheduleMemberListAdapter? = null
	var adapterListener: ScheduleMemberListAdapter.MemberActionListener? = null
	
	var memberClickListener: TextLinkMovement.LinkClickListener? = null
	var dataSource: ScheduleSnapshot.ScheduleEvent? = null
	var groups: List<ScheduleMemberAdapter.ScheduleMemberGroup>? = null
	var loaded = false
	
	override fun onCreateView(inflater: LayoutInflater, group: ViewGroup?, bundle: Bundle?): View? {
		return inflater.inflate(R.layout.fragment_schedule_detail_members, group, false)
	}
	
	override fun onStart() {
		super.onStart()
		progressBar = requireView().findViewById(R.id.progress_bar)
		progressBar?.visibility = View.VISIBLE
		this.memberList = requireView().findViewById(R.id.expandable_member_list)
		
		// 데이터 소스 (ListAdapter) 설정
		adapter = ScheduleMemberListAdapter(requireContext(), adapterListener!!, memberClickListener!!)
		memberList?.setAdapter(adapter)
		
		populateMembers()
	}
	
	override fun onResume() {
		super.onResume()
		// loaded is never reset, so later resumes skip this, though each onStart still
		// repopulates.
		if(loaded) return
		loaded = true
		populateMembers()
	}
	
	fun populateMembers() {
		// Returns without changes unless the fragment is added to a live, non-finishing activity
		// and is neither being removed nor detached.
		if(activity == null) return
		if(requireActivity().isFinishing) return
		if(isRemoving) return
		if(isDetached) return
		if(!isAdded) return
		
		// Hide the progress bar once the list has been laid out, then stop listening.
		memberList?.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
			override fun onLayoutChange(
				v: View,
				left: Int,
				top: Int,
				right: Int,
				bottom: Int,
				oldLeft: Int,
				oldTop: Int,
				oldRight: Int,
				oldBottom: Int
			) {
				progressBar?.visibility = View.GONE
				memberList?: return
				memberList!!.removeOnLayoutChangeListener(this)
			}
		})
		
		adapter?.selectedEntry = dataSource
		
		// With groups null the adapter keeps the groups it already has; otherwise they replace
		// them and the list is told to redraw.
		if (groups != null) {
			adapter?.groups = groups!!
			adapter?.notifyDataSetChanged()
		}
		
		// Expands every group; with no adapter the count is 0 and nothing is expanded.
		for (i in 0 until (adapter?.groupCount?:0)) {
			memberList?.expandGroup(i)
		}
		
		memberList?: return
		memberList!!.setOnGroupClickListener(GroupClickListener(1))
		
	}

    companion object {
        const val DEFAULT_FLAGS = 0
    }
}
