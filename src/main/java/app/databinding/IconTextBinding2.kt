/*
 * Binds a layout with two icons and two texts from change bits: local field 0 sets bit 0x1, field
 * 1 (subtitle) sets 0x2, field 2 (title) sets 0x4, and invalidateAll sets 0x10. executeBindings
 * takes and clears the bits under the lock, then uses masks to pick which views to refresh. Mask
 * 0x19 refreshes the first icon's login-status icon, 0x1e sets the second icon's text from the
 * ICON_app_world_wanderer string, and 0x1c sets the second text. Each refresh resets the matching
 * registrations to null, and every value applied is either null or that fixed string.
 */
package app.databinding

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import androidx.databinding.Observable
import androidx.databinding.ObservableField
import androidx.databinding.ViewDataBinding
import androidx.databinding.library.baseAdapters.BR
import app.image.setLoginStatusIcon
import app.image.setWorldName
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.square_enix.android_googleplay.ffxivcomapp_n.R
import androidx.databinding.adapters.TextViewBindingAdapter
import androidx.databinding.library.R as DataBindingR

class IconTextBinding2 private constructor(
    bindingComponent: DataBindingComponent?,
    root: View,
    bindings: Array<Any?>
) : BaseIconBinding(
    bindingComponent, root, 3,
    bindings[1] as QUANEFENAppIcon?,
    bindings[3] as QUANEFENAppIcon?,
    bindings[2] as TextView?,
    bindings[4] as TextView?
) {
    // dirty flag; must be declared before the init block that resets it
    @JvmField
    var mDirtyFlags: Long = -1L

    /**
     * The 3 passed to the superclass reserves local fields 0 to 2 for onFieldChange; mapBindings
     * collects five views, with index 0 being the root LinearLayout.
     */
    constructor(bindingComponent: DataBindingComponent?, root: View) :
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, null, null))

    init {
        this.firstIcon.setTag(null)
        this.secondIcon.setTag(null)
        (bindings[0] as LinearLayout).setTag(null)
        this.firstText.setTag(null)
        this.secondText.setTag(null)
        root.setTag(DataBindingR.id.dataBinding, this)
        invalidateAll()
    }

    override fun invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x10L
        }
        requestRebind()
    }

    override fun hasPendingBindings(): Boolean {
        return synchronized(this) {
            mDirtyFlags != 0L
        }
    }

    override fun onFieldChange(localFieldId: Int, observable: Any?, fieldId: Int): Boolean {
        when (localFieldId) {
            0 -> {
                observable as ObservableField<*>?
                if (fieldId != BR._all) {
                    return false
                }
                synchronized(this) {
                    mDirtyFlags = mDirtyFlags or 0x1L
                }
                return true
            }
            // Fields 1 and 2 delegate to onChangeSubtitle and onChangeTitle, which accept only
            // whole-object changes (BR._all).
            1 -> {
                observable as ObservableField<*>?
                return onChangeSubtitle(fieldId)
            }
            2 -> {
                observable as ObservableField<*>?
                return onChangeTitle(fieldId)
            }
        }
        return false
    }

    /** The layout declares no variables, so every id is taken and ignored. */
    override fun setVariable(variableId: Int, variable: Any?): Boolean = true

    fun onChangeTitle(fieldId: Int): Boolean {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x4L
            }
            return true
        }
        return false
    }

    fun onChangeSubtitle(fieldId: Int): Boolean {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x2L
            }
            return true
        }
        return false
    }

    public override fun executeBindings() {
        var dirtyFlags = synchronized(this) {
            val flags = mDirtyFlags
            mDirtyFlags = 0L
            flags
        }

        var brAppWorldWanderer: String? = null

        // Mask 0x1f covers every bit this class sets; the inner checks reset registrations 0 to 2
        // to null for the bits that touch them.
        if ((dirtyFlags and 0x1fL) != 0L) {
            if ((dirtyFlags and 0x19L) != 0L) {
                updateRegistration(0, null as Observable?)
            }
            if ((dirtyFlags and 0x1eL) != 0L) {
                updateRegistration(1, null as Observable?)
                updateRegistration(2, null as Observable?)
                if ((dirtyFlags and 0x1eL) != 0L) {
                    dirtyFlags = dirtyFlags or 0x20L
                }
                brAppWorldWanderer = this.secondIcon.resources.getString(R.string.ICON_app_world_wanderer)
            }
        }
        if ((dirtyFlags and 0x19L) != 0L) {
            setLoginStatusIcon(this.firstIcon, null)
        }
        // Example: a title change sets 0x4. 0x4 and 0x1e is non-zero, so the second icon gets the
        // string, and 0x4 and 0x1c clears the second text. 0x4 and 0x19 is zero, so the first icon
        // is left alone. The 0x10 from invalidateAll passes all three masks.
        if ((dirtyFlags and 0x1eL) != 0L) {
            TextViewBindingAdapter.setText(this.secondIcon, brAppWorldWanderer)
        }
        if ((dirtyFlags and 0x1cL) != 0L) {
            TextViewBindingAdapter.setText(this.secondText, null)
        }
    }
}
