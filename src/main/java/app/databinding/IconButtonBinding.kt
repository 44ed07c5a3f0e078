/*
 * Binds an icon-button layout that declares no variables and observes nothing, so binding only
 * tags views and tracks the dirty state. The companion's sViewsWithIds maps two layout ids to
 * binding indices 3 and 4 so that mapBindings can find those views by id. executeBindings only
 * clears the dirty bits, because no bound expression exists.
 */
package app.databinding

import android.util.SparseIntArray
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.square_enix.android_googleplay.ffxivcomapp_n.R
import androidx.databinding.library.R as DataBindingR

class IconButtonBinding private constructor(
    bindingComponent: DataBindingComponent?,
    root: View,
    bindings: Array<Any?>
) : BaseIconBinding(
    bindingComponent, root, 0,
    bindings[3] as QUANEFENAppIcon?,
    bindings[1] as QUANEFENAppIcon?,
    bindings[4] as TextView?,
    bindings[2] as TextView?
) {
    // dirty flag; must be declared before the init block that resets it
    @JvmField
    var mDirtyFlags: Long = -1L

    /**
     * Five views are mapped: index 0 is the root LinearLayout, and indices 1 to 4 go to the
     * superclass constructor, with 3 and 4 found through sViewsWithIds.
     */
    constructor(bindingComponent: DataBindingComponent?, root: View) :
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, null, sViewsWithIds))

    init {
        this.secondIcon.setTag(null)
        (bindings[0] as LinearLayout).setTag(null)
        this.secondText.setTag(null)
        root.setTag(DataBindingR.id.dataBinding, this)
        invalidateAll()
    }

    override fun invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x2L
        }
        requestRebind()
    }

    override fun hasPendingBindings(): Boolean {
        return synchronized(this) {
            mDirtyFlags != 0L
        }
    }

    /**
     * No observable is ever registered here, so there is no field change to react to.
     */
    override fun onFieldChange(localFieldId: Int, observable: Any?, fieldId: Int): Boolean {
        return false
    }

    /** The layout declares no variables, so every id is taken and ignored. */
    override fun setVariable(variableId: Int, variable: Any?): Boolean = true

    public override fun executeBindings() {
        val dirtyFlags = synchronized(this) {
            val flags = mDirtyFlags
            mDirtyFlags = 0L
            flags
        }
        // Bit 0x2 from invalidateAll is the only bit set after construction; once it is cleared
        // nothing is applied, so both paths end the same way.
        if ((dirtyFlags and 0x3L) == 0L) {
            return
        }
    }

    companion object {
        @JvmField
        val sViewsWithIds = SparseIntArray()

        init {
            sViewsWithIds.put(R.id.icon_btn_name, 3)
            sViewsWithIds.put(R.id.txt_btn_name, 4)
        }
    }
}
