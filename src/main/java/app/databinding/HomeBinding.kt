/*
 * Binds an AccountBlacklistState view model to the home screen's header, status icon and status
 * texts. Each change is recorded as a bit in dirtyFlags: setViewModel, invalidateAll and
 * onFieldChange set bits, and requestRebind leads to executeBindings. executeBindings reads the
 * bits under a lock and clears them. It then refreshes only the views whose masks match.
 * Registrations on four observable fields of the view model route their changes back through
 * onFieldChange.
 */
package app.databinding

import android.util.SparseIntArray
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.viewpager2.widget.ViewPager2
import app.image.setLoginStatusIcon
import app.image.setWorldName
import app.listeners.MiscUtils
import app.menu.AccountBlacklistState
import app.util.StringUtils
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.ui.app.AspectRatioImageView
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.quanefen.sight.common.ui.app.NetworkStatusAlert
import com.quanefen.sight.common.ui.app.StrokeTextView
import com.quanefen.sight.common.util.ResourceUtil
import com.google.android.material.tabs.TabLayout
import com.square_enix.android_googleplay.ffxivcomapp_n.R
import androidx.databinding.adapters.TextViewBindingAdapter

class HomeBinding : MainBinding {

    /**
     * Resolves 18 views from the root into an array. viewIndexMap places the views with listed ids
     * at fixed positions, and the private constructor then picks views out of that array by
     * position.
     */
    constructor(bindingComponent: DataBindingComponent?, root: View) : this(
        bindingComponent,
        root,
        ViewDataBinding.mapBindings(bindingComponent, root, 18, null, viewIndexMap)
    )

    // Dirty bits: 0..3 observable fields of the view model, 4 the view model itself, 5 invalidate all.
    var dirtyFlags: Long = -1L

    private constructor(
        bindingComponent: DataBindingComponent?,
        root: View,
        parameters: Array<*>
    ) : super(
        bindingComponent,
        root,
        parameters[17] as NetworkStatusAlert,
        parameters[1] as FrameLayout,
        parameters[13] as TabLayout,
        parameters[2] as QUANEFENAppIcon,
        parameters[3] as StrokeTextView,
        parameters[10] as AspectRatioImageView,
        parameters[8] as AspectRatioImageView,
        parameters[6] as View,
        parameters[4] as StrokeTextView,
        parameters[5] as StrokeTextView,
        parameters[9] as FrameLayout,
        parameters[7] as ConstraintLayout,
        parameters[11] as LinearLayout,
        parameters[12] as ViewPager2
    ) {
        // Clears the tags of the views this binding writes to, before the binding is stored on the
        // root.
        this.contentLayout.setTag(null)
        this.icon.setTag(null)
        this.headerText.setTag(null)
        (parameters[0] as ConstraintLayout).setTag(null)
        this.leftText.setTag(null)
        this.rightText.setTag(null)
        // Stores this binding on the root under the dataBinding id, so lookups from the root view
        // return it.
        root.setTag(androidx.databinding.library.R.id.dataBinding, this)
        // Sets only bit 5, which falls inside every mask in executeBindings, so the first pass
        // refreshes every bound view.
        invalidateAll()
    }

    /** Variable 4 is viewModel, the only variable of this layout. */
    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        // A false return tells the caller this binding has no variable with that id.
        if (variableId != 4) return false
        setViewModel(variable as AccountBlacklistState?)
        return true
    }

    override fun setViewModel(viewModel: AccountBlacklistState?) {
        this.mViewModel = viewModel
        synchronized(this) {
            // Bit 4 (16) is in every mask, so a new view model makes the next pass re-read all
            // four fields and re-register them.
            dirtyFlags = dirtyFlags or 16L
        }
        // Notifies listeners on this binding, and requestRebind then schedules executeBindings.
        notifyPropertyChanged(4)
        requestRebind()
    }

    public override fun executeBindings() {
        var flags: Long
        synchronized(this) {
            // The bits are read and cleared under the lock, so a change arriving during the pass
            // sets fresh bits and leads to another pass instead of being lost.
            flags = dirtyFlags
            dirtyFlags = 0L
        }
        val state = mViewModel
        var level: Int? = null
        var timestamp: Long? = null
        var title: String? = null
        var subtitle: String? = null
        var titleVisibility = 0
        var hasSubtitle = false
        if (flags and 0x3FL != 0L) {
            // Mask 0x33 covers bits 0, 1, 4 and 5. For example, a timestamp change (0x2) re-reads
            // level and timestamp but fails mask 0x31, so the icon is left alone.
            if (flags and 0x33L != 0L) {
                val levelField = state?.level
                val timestampField = state?.timestamp
                // Registration slots 0..3 match the local field ids handled in onFieldChange(), and a null
                // field leaves its slot unregistered.
                updateRegistration(0, levelField)
                updateRegistration(1, timestampField)
                level = levelField?.get()
                timestamp = timestampField?.get()
            }
            if (flags and 0x3CL != 0L) {
                // The home world and the current world, as updateAccount stores them.
                val titleField = state?.avatarUrl
                val subtitleField = state?.region
                updateRegistration(2, titleField)
                updateRegistration(3, subtitleField)
                title = titleField?.get()
                subtitle = subtitleField?.get()
                if (flags and 0x34L != 0L) {
                    val hasTitle = title != null
                    flags = flags or if (hasTitle) 128L else 64L
                    // Uses the View constants VISIBLE (0) and GONE (8): without a title, both
                    // headerText and leftText are hidden.
                    titleVisibility = if (hasTitle) 0 else 8
                }
                hasSubtitle = subtitle != null
                flags = flags or if (hasSubtitle) 512L else 256L
            }
        }
        var text: String? = null
        if (flags and 0x3CL != 0L) {
            // Prefers subtitle. With subtitle null and title "A", leftText shows "A"; when both
            // are null it gets null.
            text = if (hasSubtitle) subtitle else title
        }
        if (flags and 0x31L != 0L) {
            setLoginStatusIcon(icon, level)
        }
        if (flags and 0x34L != 0L) {
            headerText.setVisibility(titleVisibility)
            leftText.setVisibility(titleVisibility)
        }
        if (flags and 0x3CL != 0L) {
            setWorldName(headerText, subtitle, title)
            TextViewBindingAdapter.setText(leftText, text)
        }
        // When only title or subtitle bits are set, the pass ends here and rightText keeps its
        // text.
        if (flags and 0x33L == 0L) {
            return
        }
        val view = rightText
        val context = SightApplication.instance.applicationContext
        if (context != null) {
            // A null view model gives a null level, so the method returns without changing
            // rightText.
            if (level == null) {
                return
            }
            // A negative level starts from the error string and gets no timestamp prefix. No when
            // branch matches a negative value, so the error string is the whole text.
            val isError = level < 0
            var string = if (isError) context.getString(R.string.h006_status_error) else ""
            // Non-error statuses are prefixed with the timestamp when one is known
            if (!isError && timestamp != null) {
                // A non-negative level with a timestamp starts from "[<formatted timestamp>] ".
                // The timestamp text comes from a string resource looked up by name with the
                // timestamp as its arguments.
                string = String.format(
                    "[%s] ",
                    ResourceUtil.getStringByName(
                        context,
                        "h006_status_timestamp_android",
                        null,
                        StringUtils.toFormatArgs(timestamp)
                    )
                )
            }
            // Each listed level appends its status string through MiscUtils.concat. A non-negative
            // level not listed leaves only the prefix, or an empty string.
            when (level) {
                0 -> string = MiscUtils.concat(string, context.getString(R.string.h006_status_logout))
                319201 -> string = MiscUtils.concat(string, context.getString(R.string.h006_status_maintenance))
                319214 -> string = MiscUtils.concat(string, context.getString(R.string.h006_status_login_in_contents))
                319206 -> string = MiscUtils.concat(string, context.getString(R.string.h006_status_logout_in_contents))
                319207 -> string = MiscUtils.concat(string, context.getString(R.string.h006_status_login))
            }
            view.setText(string)
        }
    }

    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            // Any set bit, including one from invalidateAll, counts as a pending binding.
            return dirtyFlags != 0L
        }
    }

    override fun invalidateAll() {
        synchronized(this) {
            dirtyFlags = 32L
        }
        requestRebind()
    }

    override fun onFieldChange(localFieldId: Int, observable: Any?, fieldId: Int): Boolean {

        // localFieldId is the registration slot from executeBindings, and fieldId 0 means the
        // whole observable changed. Slot 0 (level) sets bit 0 here; the other slots go to the
        // helpers below.
        when (localFieldId) {
            0x0 -> {
                if (fieldId != 0x0) {
                    return false
                }
                synchronized(this) {
                    dirtyFlags = dirtyFlags or 0x1L
                }
                // Returning true reports that a rebind is needed; false leaves the change
                // unhandled.
                return true
            }
            0x1 -> return onChangeViewModelTimestamp(fieldId)
            0x2 -> return onChangeViewModelTitle(fieldId)
            0x3 -> return onChangeViewModelSubtitle(fieldId)
        }
        return false
    }

    /**
     * Handles slot 3, the region field read as subtitle, and sets bit 3 (0x8).
     */
    fun onChangeViewModelSubtitle(fieldId: Int): Boolean {
        if (fieldId == 0x0) {
            synchronized(this) {
                dirtyFlags = dirtyFlags or 0x8L
            }
            return true
        }
        return false
    }

    /**
     * Handles slot 1, the timestamp field, and sets bit 1 (0x2).
     */
    fun onChangeViewModelTimestamp(fieldId: Int): Boolean {
        if (fieldId == 0x0) {
            synchronized(this) {
                dirtyFlags = dirtyFlags or 0x2L
            }
            return true
        }
        return false
    }

    /**
     * Handles slot 2, the avatarUrl field read as title, and sets bit 2 (0x4).
     */
    fun onChangeViewModelTitle(fieldId: Int): Boolean {
        if (fieldId == 0x0) {
            synchronized(this) {
                dirtyFlags = dirtyFlags or 0x4L
            }
            return true
        }
        return false
    }

    companion object {

        /**
         * Maps view ids to positions in the array built by mapBindings. Positions 14, 15 and 16
         * are filled in the array but not passed to the superclass constructor.
         */
        val viewIndexMap = SparseIntArray()

        init {
            viewIndexMap.put(R.id.alert_network_status, 17)
            viewIndexMap.put(R.id.img_background, 10)
            viewIndexMap.put(R.id.img_character, 8)
            viewIndexMap.put(R.id.img_character_unknown, 6)
            viewIndexMap.put(R.id.view_background, 9)
            viewIndexMap.put(R.id.view_character, 7)
            viewIndexMap.put(R.id.view_character_face, 15)
            viewIndexMap.put(R.id.view_content, 11)
            viewIndexMap.put(R.id.view_footer, 14)
            viewIndexMap.put(R.id.view_meteor_icon, 16)
            viewIndexMap.put(R.id.viewpager_gridMenuLayout, 12)
            viewIndexMap.put(R.id.home_viewpager_dots, 13)
        }
    }

}
