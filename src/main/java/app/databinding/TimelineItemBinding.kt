/*
 * Binds a timeline row layout to four variables: an observable time type, an observable clock data
 * record, and two plain booleans for selected and selection mode. Each setter or observable change
 * ORs a bit into mDirtyFlags and requests a rebind. executeBindings later takes and clears those
 * bits under the lock, recomputes only the groups of texts and visibilities whose bits are set,
 * and writes them to the views. The included delete-button binding is invalidated, checked and
 * executed alongside this one. Views come from an 11-slot array that mapBindings fills from the
 * static include and id tables.
 */
package app.databinding

import android.util.SparseIntArray
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import androidx.databinding.ObservableField
import androidx.databinding.ViewDataBinding
import app.alarm.EorzeaClockData
import app.media.TimeLabelType
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.ui.app.QUANEFENTextView
import com.quanefen.sight.common.ui.app.RoundedCornersLinearLayout
import com.square_enix.android_googleplay.ffxivcomapp_n.R
import androidx.databinding.adapters.TextViewBindingAdapter

class TimelineItemBinding private constructor(
	bindingComponent: DataBindingComponent?,
	root: View,
	bindings: Array<Any?>
) : TimelineItemBindingBase(
	bindingComponent,
	root,
	bindings[6] as HomeButtonDeleteBinding,
	bindings[3] as QUANEFENTextView,
	bindings[4] as QUANEFENTextView,
	bindings[1] as TextView
) {
	// Dirty bits: 0x1 timeType, 0x2 itemData, 0x4 deleteButton, 0x8 isOpen, 0x10 isFolded, 0x20 invalidate all
	var mDirtyFlags: Long = -1L

	/**
	 * Slot 2 of the binding array; shown only while the clock data's time string is empty.
	 */
	val detailLayout: RoundedCornersLinearLayout

	/**
	 * Slot 5; holds the txt_lt, txt_st and txt_et labels, which are looked up by id when the time
	 * type changes.
	 */
	val timeLayout: RoundedCornersLinearLayout

	/**
	 * Maps the inflated tree into 11 slots: 0 to 6 from layout tags and the include table, 7 to 10
	 * from sViewsWithIds. It then hands the array to the primary constructor.
	 */
	constructor(bindingComponent: DataBindingComponent?, root: View) : this(
		bindingComponent,
		root,
		ViewDataBinding.mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds)
	)

	init {
		// Makes this binding the container of the included delete-button binding.
		setContainedBinding(deleteButton)
		(bindings[0] as FrameLayout).setTag(null)
		// Clearing these tags removes the markers that mapBindings read while filling the slots.
		detailLayout = bindings[2] as RoundedCornersLinearLayout
		detailLayout.setTag(null)
		timeLayout = bindings[5] as RoundedCornersLinearLayout
		timeLayout.setTag(null)
		timeText.setTag(null)
		ampmText.setTag(null)
		statusView.setTag(null)
		// Lets DataBindingUtil.getBinding(root) return this instance.
		root.setTag(androidx.databinding.library.R.id.dataBinding, this)
		// Replaces the all-bits start value with 0x20 and schedules the first full bind.
		invalidateAll()
	}

	public override fun executeBindings() {
		var dirtyFlags: Long = 0
		// Taking and clearing the bits under the lock means a setter that runs during the bind
		// marks a new pass instead of being lost.
		synchronized(this) {
			dirtyFlags = mDirtyFlags
			mDirtyFlags = 0
		}
		val timeTypeField: ObservableField<TimeLabelType>? = mTimezone
		val isOpenValue: Boolean? = mIsSelected
		val itemDataField: ObservableField<EorzeaClockData>? = mClockState
		val isFoldedValue: Boolean? = mSelectionMode
		var timeTypeGet: TimeLabelType? = null
		var timeTypeIsNotNull: Boolean = false
		// 0x21 means the time type changed or a full rebind was requested. The 0x80/0x40 branch
		// bits only mark the local copy.
		if ((dirtyFlags and 0x21L) != 0L) {
			timeTypeGet = timeTypeField?.get()
			timeTypeIsNotNull = timeTypeGet != null
			dirtyFlags = dirtyFlags or (if (timeTypeIsNotNull) 0x80L else 0x40L)
		}
		var isOpenGet: Boolean = false
		var cancelButtonVisibility: Int = 0
		// 0x28 means the selected flag changed. The delete button is VISIBLE (0) when selected and
		// GONE (8) otherwise, and a null Boolean unboxes to false.
		if ((dirtyFlags and 0x28L) != 0L) {
			isOpenGet = ViewDataBinding.safeUnbox(isOpenValue)
			dirtyFlags = dirtyFlags or (if (isOpenGet) 0x200L else 0x100L)
			cancelButtonVisibility = if (isOpenGet) 0 else 8
		}
		var itemDataGet: EorzeaClockData? = null
		var isFoldedGet: Boolean = false
		var itemDataGetTimeString: String? = null
		var itemDataGetAmpmString: String? = null
		var dataAmpmStringIsEmpty: Boolean = false
		var detailVisibility: Int = 0
		// 0x3a covers clock data, selected, selection mode and a full rebind, because the time
		// text and am/pm visibility depend on all three.
		if ((dirtyFlags and 0x3aL) != 0L) {
			itemDataGet = itemDataField?.get()
			isFoldedGet = ViewDataBinding.safeUnbox(isFoldedValue)
			if ((dirtyFlags and 0x22L) != 0L) {
				itemDataGetTimeString = itemDataGet?.timeString
				val dataTimeStringIsEmpty: Boolean = itemDataGetTimeString?.isEmpty() ?: false
				dirtyFlags = dirtyFlags or (if (dataTimeStringIsEmpty) 0x800L else 0x400L)
				// A null time string counts as not empty. So "" gives 0 (VISIBLE), while "12:30"
				// or null gives 8 (GONE).
				detailVisibility = if (dataTimeStringIsEmpty) 0 else 8
			}
			itemDataGetAmpmString = itemDataGet?.ampmString
			dirtyFlags = dirtyFlags or (if (isFoldedGet) 0x2000L else 0x1000L)
			dataAmpmStringIsEmpty = itemDataGetAmpmString?.isEmpty() ?: false
			dirtyFlags = dirtyFlags or (if (dataAmpmStringIsEmpty) 0x8000L else 0x4000L)
		}
		if ((dirtyFlags and 0x21L) != 0L) {
			// Falls back to LT when no time type is set
			timeTypeGet = if (timeTypeIsNotNull) timeTypeGet else TimeLabelType.LT
		}
		// 0x1000 is set when not folded, and 0x4000 when the am/pm string is non-empty. In exactly
		// those cases the selected flag still affects the results below, so it is read here even
		// when only the clock data changed.
		if ((dirtyFlags and 0x5000L) != 0L) {
			isOpenGet = ViewDataBinding.safeUnbox(isOpenValue)
			if ((dirtyFlags and 0x28L) != 0L) {
				dirtyFlags = dirtyFlags or (if (isOpenGet) 0x200L else 0x100L)
			}
		}
		var OrCallVar: Boolean = false
		var ampmHidden: Boolean = false
		var showImgVisibility: Int = 0
		if ((dirtyFlags and 0x3aL) != 0L) {
			// OrCallVar means folded or selected; ampmHidden means empty am/pm or selected.
			// Example: not folded, not selected, am/pm "PM" makes both false, so the real time
			// shows with its am/pm text.
			OrCallVar = if (isFoldedGet) true else isOpenGet
			ampmHidden = if (dataAmpmStringIsEmpty) true else isOpenGet
			dirtyFlags = dirtyFlags or (if (OrCallVar) 0x20000L else 0x10000L)
			if ((dirtyFlags and 0x38L) != 0L) {
				dirtyFlags = dirtyFlags or (if (OrCallVar) 0x800000L else 0x400000L)
			}
			dirtyFlags = dirtyFlags or (if (ampmHidden) 0x200000L else 0x100000L)
			// statusView goes GONE only when the row is neither folded nor selected. This applies
			// only when a selection bit or a full rebind is set, matching the guard on its setter
			// below.
			showImgVisibility = if ((dirtyFlags and 0x38L) != 0L && !OrCallVar) 8 else 0
		}
		// The time string was read above only for clock-data changes. When only the selection
		// flags changed and the real time will be shown, it is fetched here.
		if ((dirtyFlags and 0x10000L) != 0L && itemDataGet != null) {
			itemDataGetTimeString = itemDataGet.timeString
		}
		var isFoldedVisibility: Int = 0
		if ((dirtyFlags and 0x3aL) != 0L) {
			// Reusing isFoldedGet, the am/pm label is hidden (8) when the row is folded or
			// selected, or when its text is empty.
			if (ampmHidden) {
				isFoldedGet = true
			}
			dirtyFlags = dirtyFlags or (if (isFoldedGet) 0x80000L else 0x40000L)
			isFoldedVisibility = if (isFoldedGet) 8 else 0
		}
		val timeTextTimeTextPublicQUANEFENTextViewStringTimeTextSet: String? = if ((dirtyFlags and 0x3aL) != 0L) {
			// While the row is folded or selected, the time is replaced by the unknown-time format
			// string from resources.
			if (OrCallVar) timeText.getResources().getString(R.string.format_time_unknown) else itemDataGetTimeString
		} else {
			null
		}
		if ((dirtyFlags and 0x28L) != 0L) {
			this.deleteButton.root.setVisibility(cancelButtonVisibility)
		}
		// The detail visibility and am/pm text depend only on the clock data, so they are written
		// only on clock-data or full changes.
		if ((dirtyFlags and 0x22L) != 0L) {
			this.detailLayout.setVisibility(detailVisibility)
			TextViewBindingAdapter.setText(this.ampmText, itemDataGetAmpmString)
		}
		if ((dirtyFlags and 0x21L) != 0L) {
			// Highlights the label of the selected time type
			if ((SightApplication.instance.activityTracker.currentActivity != null) && (timeTypeGet != null)) {
				// This runs only while the activity tracker has a current activity. If any of the
				// three labels is missing, none is touched. Otherwise all three are dimmed to 0.2
				// and made visible, then the chosen one is raised to full alpha.
				val localtimeTextViewModel2 = this.timeLayout.findViewById(R.id.txt_lt) as QUANEFENTextView?
				val localtimeTextViewModel3 = this.timeLayout.findViewById(R.id.txt_st) as QUANEFENTextView?
				val localtimeTextViewModel4 = this.timeLayout.findViewById(R.id.txt_et) as QUANEFENTextView?
				if ((localtimeTextViewModel2 != null) && (localtimeTextViewModel3 != null) && (localtimeTextViewModel4 != null)) {
					localtimeTextViewModel2.setAlpha(0.2f)
					localtimeTextViewModel3.setAlpha(0.2f)
					localtimeTextViewModel4.setAlpha(0.2f)
					localtimeTextViewModel2.setVisibility(View.VISIBLE)
					localtimeTextViewModel3.setVisibility(View.VISIBLE)
					localtimeTextViewModel4.setVisibility(View.VISIBLE)
					// LT, ST and ET light txt_lt, txt_st and txt_et (by the type itself: its
					// declaration order is LT, ET, ST).
					when (timeTypeGet) {
						TimeLabelType.LT -> {
							localtimeTextViewModel2.setAlpha(1.0f)
						}
						TimeLabelType.ST -> {
							localtimeTextViewModel3.setAlpha(1.0f)
						}
						TimeLabelType.ET -> {
							localtimeTextViewModel4.setAlpha(1.0f)
						}
					}
				}
			}
		}
		if ((dirtyFlags and 0x3aL) != 0L) {
			TextViewBindingAdapter.setText(this.timeText, timeTextTimeTextPublicQUANEFENTextViewStringTimeTextSet)
			this.ampmText.setVisibility(isFoldedVisibility)
		}
		// Written only when the selected flag, selection mode or a full rebind is dirty.
		if ((dirtyFlags and 0x38L) != 0L) {
			this.statusView.setVisibility(showImgVisibility)
		}
		// Runs the included binding's pending work in the same pass, after this one's.
		ViewDataBinding.executeBindingsOn(this.deleteButton)
	}

	/**
	 * The binding is pending when it has dirty bits or when the included delete-button binding
	 * does.
	 */
	override fun hasPendingBindings(): Boolean {
		synchronized(this) {
			if (mDirtyFlags != 0L) {
				return true
			}
		}
		if (deleteButton.hasPendingBindings()) {
			return true
		}
		return false
	}

	/**
	 * This assigns rather than ORs. 0x20 is inside every guard mask, so that bit alone recomputes
	 * every view.
	 */
	override fun invalidateAll() {
		synchronized(this) {
			mDirtyFlags = 0x20L
		}
		deleteButton.invalidateAll()
		requestRebind()
	}

	/**
	 * Local ids follow the updateRegistration slots: 0 is the time type, 1 the clock data and 2
	 * the delete-button entry. Returning true tells the framework a rebind is needed.
	 */
	public override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean {
		when (localFieldId) {
			0 -> {
				// 0 is BR._all
				if (fieldId != 0) {
					return false
				}
				synchronized(this) {
					mDirtyFlags = mDirtyFlags or 0x1L
				}
				return true
			}
			1 -> {
				return onChangeItemData(fieldId)
			}
			2 -> {
				return onCancelClick(fieldId)
			}
		}
		return false
	}

	/**
	 * Only a whole-object change (field id 0) of the clock data marks bit 0x2; other field ids are
	 * ignored.
	 */
	fun onChangeItemData(fieldId: Int): Boolean {
		when (fieldId) {
			0 -> {
				synchronized(this) {
					mDirtyFlags = mDirtyFlags or 0x2L
				}
				return true
			}
		}
		return false
	}

	/**
	 * Marks bit 0x4 only for a whole-object change reported under local id 2.
	 */
	fun onCancelClick(fieldId: Int): Boolean {
		when (fieldId) {
			0 -> {
				synchronized(this) {
					mDirtyFlags = mDirtyFlags or 0x4L
				}
				return true
			}
		}
		return false
	}

	/** Sets a variable by the id its setter notifies; unknown ids are not set. */
	@Suppress("UNCHECKED_CAST")
	override fun setVariable(variableId: Int, variable: Any?): Boolean {
		when (variableId) {
			15 -> setTimezone(variable as ObservableField<TimeLabelType>?)
			6 -> setClockState(variable as ObservableField<EorzeaClockData>?)
			5 -> setIsSelected(variable as Boolean?)
			14 -> setSelectionMode(variable as Boolean?)
			else -> return false
		}
		return true
	}

	/**
	 * Registering slot 0 makes later set() calls on the observable arrive through onFieldChange.
	 * Passing null drops the old registration.
	 */
	override fun setTimezone(TimeType: ObservableField<TimeLabelType>?) {
		updateRegistration(0, TimeType)
		mTimezone = TimeType
		synchronized(this) {
			mDirtyFlags = mDirtyFlags or 0x1L
		}
		notifyPropertyChanged(15)
		requestRebind()
	}

	/**
	 * Follows the same pattern as setTimezone, using registration slot 1, bit 0x2 and property id
	 * 6.
	 */
	override fun setClockState(ItemData: ObservableField<EorzeaClockData>?) {
		updateRegistration(1, ItemData)
		mClockState = ItemData
		synchronized(this) {
			mDirtyFlags = mDirtyFlags or 0x2L
		}
		notifyPropertyChanged(6)
		requestRebind()
	}

	/**
	 * A plain Boolean has no registration, so the views update only when this setter is called
	 * again.
	 */
	override fun setIsSelected(IsOpen: Boolean?) {
		mIsSelected = IsOpen
		synchronized(this) {
			mDirtyFlags = mDirtyFlags or 0x8L
		}
		notifyPropertyChanged(5)
		requestRebind()
	}

	/**
	 * A plain Boolean like setIsSelected, using bit 0x10 and property id 14.
	 */
	override fun setSelectionMode(IsFolded: Boolean?) {
		mSelectionMode = IsFolded
		synchronized(this) {
			mDirtyFlags = mDirtyFlags or 0x10L
		}
		notifyPropertyChanged(14)
		requestRebind()
	}

	companion object {
		private val sIncludes: ViewDataBinding.IncludedLayouts
		private val sViewsWithIds: SparseIntArray
		init {
			// The root (index 0) includes home_button_delete, and that include's binding lands in
			// slot 6.
			sIncludes = ViewDataBinding.IncludedLayouts(11)
			sIncludes.setIncludes(
				0, 
				arrayOf("home_button_delete"), 
				intArrayOf(6), 
				intArrayOf(R.layout.home_button_delete))
			// Views that have ids but no expressions take slots 7 to 10.
			sViewsWithIds = SparseIntArray()
			sViewsWithIds.put(R.id.view_widget, 7)
			sViewsWithIds.put(R.id.txt_et, 8)
			sViewsWithIds.put(R.id.txt_lt, 9)
			sViewsWithIds.put(R.id.txt_st, 10)
		}
	}
}
