/*
 * Binds an alarm row layout to four variables: an observable alarm detail, an observable integer
 * used as an image resource id, and two booleans that switch between edit and selection overlays.
 * Each setter stores its value, sets a dirty bit under the instance lock and requests a rebind,
 * and onFieldChange sets bits when a registered observable reports a change. executeBindings takes
 * and clears the bits, computes values only for the groups whose bits are set, writes them to the
 * views, and then runs the included delete-button binding. The constructor maps 18 view slots, and
 * init invalidates everything so that the first pass writes every view.
 */
package app.databinding

import android.content.Context
import android.util.SparseIntArray
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import androidx.databinding.ObservableField
import androidx.databinding.ViewDataBinding
import androidx.databinding.library.R
import app.dto.EorzeaAlarm
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.quanefen.sight.common.ui.app.QUANEFENTextView
import com.quanefen.sight.common.ui.app.RoundedCornersLinearLayout
import com.quanefen.sight.common.util.ResourceUtil
import com.quanefen.sight.common.util.SettingUtil
import androidx.databinding.adapters.TextViewBindingAdapter
import app.alarm.TimeFormatter

class HomeEorzeaAlarmBindingImpl private constructor(
    bindingComponent: DataBindingComponent?,
    view: View,
    bindings: Array<Any?>
) : HomeEorzeaAlarmBinding(
    bindingComponent,
    view,
    bindings[12] as HomeButtonDeleteBinding,
    bindings[8] as ImageView,
    bindings[3] as QUANEFENAppIcon,
    bindings[6] as QUANEFENTextView,
    bindings[9] as QUANEFENTextView,
    bindings[7] as TextView,
    bindings[5] as QUANEFENTextView,
    bindings[4] as QUANEFENTextView,
    bindings[11] as FrameLayout
) {

    /**
     * mapBindings walks the view tree into an array of 18 slots using INCLUDES and VIEWS_WITH_IDS,
     * and the primary constructor casts those slots to the view types the superclass expects.
     */
    constructor(bindingComponent: DataBindingComponent?, view: View) :
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 18, INCLUDES, VIEWS_WITH_IDS))

    companion object {
        // Declares that the layout in slot 0 includes home_button_delete, whose binding is placed
        // in slot 12 and passed to the superclass as the delete button binding.
        private val INCLUDES: ViewDataBinding.IncludedLayouts = ViewDataBinding.IncludedLayouts(18).apply {
            setIncludes(
                0,
                arrayOf("home_button_delete"),
                intArrayOf(12),
                intArrayOf(com.square_enix.android_googleplay.ffxivcomapp_n.R.layout.home_button_delete)
            )
        }
        // Places views that have ids but no binding expressions in slots 13 to 17 so that
        // mapBindings can find them; this class does not read those slots.
        private val VIEWS_WITH_IDS: SparseIntArray = SparseIntArray().apply {
            put(com.square_enix.android_googleplay.ffxivcomapp_n.R.id.view_alarm_info, 13)
            put(com.square_enix.android_googleplay.ffxivcomapp_n.R.id.icon_alarm_repeat_preview, 14)
            put(com.square_enix.android_googleplay.ffxivcomapp_n.R.id.txt_alarm_timezone_preview, 15)
            put(com.square_enix.android_googleplay.ffxivcomapp_n.R.id.txt_alarm_time_preview, 16)
            put(com.square_enix.android_googleplay.ffxivcomapp_n.R.id.txt_widget_name, 17)
        }
    }

    // Dirty bits: 0x1 alarm, 0x2 delete button, 0x4 icon resource, 0x8 preview flag, 0x10 paused, 0x20 all
    var dirtyFlags: Long = -1L

    /**
     * Slots 1, 10 and 2 are kept as fields here instead of being passed to the superclass
     * constructor.
     */
    val previewFrame: FrameLayout = bindings[1] as FrameLayout
    val timePreviewContainer: RoundedCornersLinearLayout = bindings[10] as RoundedCornersLinearLayout
    val rootContainer: RoundedCornersLinearLayout = bindings[2] as RoundedCornersLinearLayout

    /**
     * Clears the layout tags that were used to locate the bound views, so those views no longer
     * carry them at runtime.
     */
    init {
        setContainedBinding(deleteButtonBinding)
        alarmIcon.tag = null
        repeatIndicator.tag = null
        (bindings[0] as FrameLayout).tag = null
        previewFrame.tag = null
        timePreviewContainer.tag = null
        rootContainer.tag = null
        amPmText.tag = null
        timezoneIndicator.tag = null
        countText.tag = null
        timeText.tag = null
        iconText.tag = null
        overlayFrame.tag = null
        // Stores this binding on the root view under the dataBinding key, so the binding can be
        // found from its root.
        view.setTag(R.id.dataBinding, this)
        invalidateAll()
    }

    /**
     * Own bits are checked under the lock, but the included binding is asked outside it; either
     * source of pending work is enough to return true.
     */
    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            if (dirtyFlags != 0L) return true
        }
        if (deleteButtonBinding.hasPendingBindings()) return true
        return false
    }

    override fun invalidateAll() {
        synchronized(this) {
            // Assigning 0x20 replaces any other bits, and every group mask in executeBindings
            // includes 0x20, so the next pass recomputes all groups.
            dirtyFlags = 0x20L
        }
        deleteButtonBinding.invalidateAll()
        requestRebind()
    }

    /**
     * Local id 0 is the alarm detail registered by setCurrentDetail and sets bit 0x1, and id 2 is
     * the observable registered by setNotificationCount, which goes through onChangeMinute to set
     * 0x4; field id 0 means the whole value changed, and any other field id returns false without
     * marking anything.
     */
    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean {
        return when (localFieldId) {
            0 -> {
                if (fieldId != 0) return false
                synchronized(this) {
                    dirtyFlags = dirtyFlags or 0x1L
                }
                true
            }
            1 -> onChangeAlarm(fieldId)
            2 -> onChangeMinute(fieldId)
            else -> false
        }
    }

    /** Sets a variable by the id its setter notifies; unknown ids are not set. */
    @Suppress("UNCHECKED_CAST")
    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        // A value whose type does not match the cast throws ClassCastException instead of
        // returning false.
        when (variableId) {
            1 -> setNotificationCount(variable as ObservableField<Int>?)
            5 -> setIsEditMode(variable as Boolean?)
            11 -> setCurrentDetail(variable as ObservableField<EorzeaAlarm>?)
            14 -> setIsSelectionMode(variable as Boolean?)
            else -> return false
        }
        return true
    }

    /**
     * updateRegistration moves the slot-2 listener from any old observable to the new one, so
     * later value changes reach onFieldChange; bit 0x4 refreshes the image resource.
     */
    override fun setNotificationCount(observable: ObservableField<Int>?) {
        updateRegistration(2, observable)
        this.mNotificationCount = observable
        synchronized(this) {
            dirtyFlags = dirtyFlags or 0x4L
        }
        notifyPropertyChanged(1)
        super.requestRebind()
    }

    /**
     * Bit 0x8 feeds two groups: the delete button visibility (mask 0x28) and the overlay frames
     * (mask 0x38).
     */
    override fun setIsEditMode(previewEnabled: Boolean?) {
        this.mIsEditMode = previewEnabled
        synchronized(this) {
            dirtyFlags = dirtyFlags or 0x8L
        }
        notifyPropertyChanged(5)
        super.requestRebind()
    }

    /**
     * Registering slot 0 makes changes to the alarm value reach onFieldChange, and bit 0x1
     * recomputes every alarm text and visibility in the 0x21 group.
     */
    override fun setCurrentDetail(alarm: ObservableField<EorzeaAlarm>?) {
        updateRegistration(0, alarm)
        this.mCurrentDetail = alarm
        synchronized(this) {
            dirtyFlags = dirtyFlags or 0x1L
        }
        notifyPropertyChanged(11)
        super.requestRebind()
    }

    /**
     * Bit 0x10 is read only by the overlay group, mask 0x38.
     */
    override fun setIsSelectionMode(paused: Boolean?) {
        this.mIsSelectionMode = paused
        synchronized(this) {
            dirtyFlags = dirtyFlags or 0x10L
        }
        notifyPropertyChanged(14)
        super.requestRebind()
    }

    /**
     * Marks 0x4 so that the next pass reads the image resource id again from the observable.
     */
    fun onChangeMinute(fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags = dirtyFlags or 0x4L
            }
            return true
        }
        return false
    }

    /**
     * Returns true and sets 0x2 only for a whole-value change, which is field id 0.
     */
    fun onChangeAlarm(fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags = dirtyFlags or 0x2L
            }
            return true
        }
        return false
    }

    override fun executeBindings() {
        var localDirtyFlags: Long
        // Copying and clearing the flags inside the lock means that a setter called during this
        // pass marks bits for the next pass and does not lose them.
        synchronized(this) {
            localDirtyFlags = dirtyFlags
            dirtyFlags = 0L
        }

        val previewVisible = mIsEditMode
        val alarmObservableValue = mCurrentDetail
        val hourObservableValue = mNotificationCount
        val pausedValue = mIsSelectionMode

        // These defaults are written to views only when the mask of their own group is set, so a
        // group that is not dirty leaves its views untouched.
        var deleteButtonVisibility = 0
        var alarmVisibility = 0
        var repeatVisibility = 0
        var timePreviewVisibility = 0
        var countVisibility = 0
        var hour = 0
        var minute = 0
        var timezone: String? = null
        var countLabel: String? = null
        var iconTag = ""
        var iconResource = 0
        var overlayVisibility = 0
        var previewFrameVisibility = 0

        if ((localDirtyFlags and 0x28L) != 0L) {
            // safeUnbox turns a null Boolean into false, so a null edit-mode flag hides the delete
            // button.
            deleteButtonVisibility = if (ViewDataBinding.safeUnbox(previewVisible)) View.VISIBLE else View.GONE
        }

        // With a null alarm, hour, minute and count stay 0 and repeat stays false: the icon and
        // root container become GONE, the time preview becomes VISIBLE, the repeat indicator
        // becomes INVISIBLE and keeps its space, the count is hidden, and iconTag becomes
        // "ICON_null".
        if ((localDirtyFlags and 0x21L) != 0L) {
            val alarmValue = alarmObservableValue?.get()
            alarmVisibility = if (alarmValue != null) View.VISIBLE else View.GONE
            timePreviewVisibility = if (alarmValue == null) View.VISIBLE else View.GONE

            var repeat = false
            var iconName: String? = null
            var count = 0
            if (alarmValue != null) {
                hour = alarmValue.getAlarmHour()
                timezone = alarmValue.description
                minute = alarmValue.mins
                repeat = alarmValue.repeat
                iconName = alarmValue.baseTime
                count = alarmValue.minutesBefore
            }
            repeatVisibility = if (repeat) View.VISIBLE else View.INVISIBLE
            // For example, a baseTime of "X" gives "ICON_X", and a minutesBefore of 3 gives "(3)"
            // with the count visible.
            iconTag = String.format("ICON_%s", iconName)
            countLabel = String.format("(%s)", count)
            countVisibility = if (count > 0) View.VISIBLE else View.GONE
        }

        if ((localDirtyFlags and 0x24L) != 0L) {
            val iconValue = hourObservableValue?.get()
            // A null observable or a null value gives resource id 0.
            iconResource = iconValue ?: 0
        }

        // When selection mode is true, the overlay shows and the preview frame hides whatever edit
        // mode is; edit mode alone also shows the overlay; only when both are false does the
        // preview frame show and the overlay hide, so exactly one of the two frames is visible.
        if ((localDirtyFlags and 0x38L) != 0L) {
            val paused = ViewDataBinding.safeUnbox(pausedValue)
            val preview = if (paused) true else ViewDataBinding.safeUnbox(previewVisible)
            val neither = !paused && !ViewDataBinding.safeUnbox(previewVisible)
            overlayVisibility = if (preview) View.VISIBLE else View.GONE
            previewFrameVisibility = if (neither) View.VISIBLE else View.GONE
        }

        if ((localDirtyFlags and 0x28L) != 0L) {
            deleteButtonBinding.root.visibility = deleteButtonVisibility
        }
        if ((localDirtyFlags and 0x24L) != 0L) {
            alarmIcon.setImageResource(iconResource)
        }
        if ((localDirtyFlags and 0x21L) != 0L) {
            alarmIcon.visibility = alarmVisibility
            repeatIndicator.visibility = repeatVisibility
            timePreviewContainer.visibility = timePreviewVisibility
            // The root container follows the alarm icon and is shown only when an alarm is
            // present.
            rootContainer.visibility = alarmVisibility

            // AM/PM label, hidden in 24-hour mode
            val amPmHour: Int? = hour
            if (amPmHour == null) {
                amPmText.text = ""
                amPmText.visibility = View.GONE
            } else {
                val context: Context = amPmText.context
                var suffix = ""
                // The 24-hour setting defaults to true when it is unset; in 12-hour mode an hour
                // below 12 picks the AM string and, for example, hour 13 picks PM, while in
                // 24-hour mode the label is empty and GONE.
                if (!SettingUtil.getBoolean("time_format_24_hour", true)) {
                    suffix = if (amPmHour < 12) {
                        context.getString(com.square_enix.android_googleplay.ffxivcomapp_n.R.string.common_time_am)
                    } else {
                        context.getString(com.square_enix.android_googleplay.ffxivcomapp_n.R.string.common_time_pm)
                    }
                }
                amPmText.text = suffix
                amPmText.visibility = if (SettingUtil.getBoolean("time_format_24_hour", true)) View.GONE else View.VISIBLE
            }

            TextViewBindingAdapter.setText(timezoneIndicator, timezone)
            TextViewBindingAdapter.setText(countText, countLabel)
            countText.visibility = countVisibility

            val timeHour: Int? = hour
            val timeMinute: Int? = minute
            if (timeHour != null && timeMinute != null) {
                // With a null alarm this still formats hour 0 and minute 0, even though the time
                // preview container is the visible one.
                timeText.text = TimeFormatter.formatHourMinute(timeHour, timeMinute, false)
                timeText.visibility = View.VISIBLE
            } else {
                timeText.text = ""
                timeText.visibility = View.GONE
            }

            // No lookup happens when the alarm or its baseTime is null, so the icon text keeps
            // whatever it showed before.
            if (iconTag != "ICON_null" && iconTag != "") {
                iconText.text = ResourceUtil.getDisplayString(iconText.context, iconTag, null)
            }
        }
        if ((localDirtyFlags and 0x38L) != 0L) {
            previewFrame.visibility = previewFrameVisibility
            overlayFrame.visibility = overlayVisibility
        }
        // Runs the pending work of the included delete binding after this binding's own writes, on
        // every pass.
        executeBindingsOn(deleteButtonBinding)
    }
}
