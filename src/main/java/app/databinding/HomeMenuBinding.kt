/*
 * Binds an EditHomeMenuActivity.ViewData to a paging header of four icons and two page counters.
 * The secondary constructor collects the layout's views into a 13-slot array, and the primary
 * constructor hands the typed views to EditHomeMenuBinding. setMenuItem and setVariable record a
 * change in dirtyFlags and request a rebind. executeBindings then takes and clears those flags and
 * sets the alpha, clickability and counter text. All access to dirtyFlags is guarded by
 * synchronized(this).
 */
package app.databinding

import android.os.Build
import android.util.SparseIntArray
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.viewpager2.widget.ViewPager2
import com.quanefen.sight.common.ui.app.AspectRatioImageView
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.quanefen.sight.common.ui.app.QUANEFENTextView
import com.quanefen.sight.common.ui.app.RoundedCornersLinearLayout
import com.quanefen.sight.view.EditHomeMenuActivity
import com.square_enix.android_googleplay.ffxivcomapp_n.R

/**
 * Each array slot is cast to the type the superclass expects, so slot numbers here must match the
 * mapping done by mapBindings.
 */
class HomeMenuBinding private constructor(
    component: DataBindingComponent?,
    view: View,
    os: Array<Any?>
) : EditHomeMenuBinding(component, view, os[12] as ImageView, os[6] as QUANEFENAppIcon, os[5] as QUANEFENAppIcon, os[2] as QUANEFENAppIcon, os[1] as QUANEFENAppIcon, os[7] as AspectRatioImageView, os[11] as QUANEFENTextView, os[10] as RoundedCornersLinearLayout, os[9] as ViewPager2) {

    /**
     * Slots 7 to 12 are resolved by view id through viewIndices.
     */
    constructor(component: DataBindingComponent?, view: View) : this(
        component,
        view,
        ViewDataBinding.mapBindings(component, view, 13, null, viewIndices)
    )

    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            return dirtyFlags != 0L
        }
    }

    /**
     * Bit 2 forces a full rebind: executeBindings tests mask 3, so either this bit or the menuItem
     * bit (1) triggers the update.
     */
    override fun invalidateAll() {
        synchronized(this) {
            dirtyFlags = 2L
        }
        requestRebind()
    }

    @JvmField
    var dirtyFlags: Long = -1

    @JvmField
    val leftCounter: QUANEFENTextView

    @JvmField
    val rightCounter: QUANEFENTextView

    init {
        val layout = os[8] as LinearLayout
        this.iconPrimary.run {
            setTag(null)
        }
        this.iconSecondary.run {
            setTag(null)
        }
        this.iconTertiary.run {
            setTag(null)
        }
        this.iconQuaternary.run {
            setTag(null)
        }
        (os[0] as FrameLayout).run {
            setTag(null)
        }
        leftCounter = os[3] as QUANEFENTextView
        leftCounter.setTag(null)
        rightCounter = os[4] as QUANEFENTextView
        rightCounter.setTag(null)
        // Stores this binding on the root view under the data-binding tag.
        view.setTag(androidx.databinding.library.R.id.dataBinding, this)
        // Runs last in init, so the first executeBindings applies the state even before any menu
        // item is set.
        invalidateAll()
    }

    override fun setMenuItem(menuItem: EditHomeMenuActivity.ViewData?) {
        this.mMenuItem = menuItem
        synchronized(this) {
            // Bit 1 marks menuItem as changed, and notifyPropertyChanged uses the same id 17 that
            // setVariable accepts.
            dirtyFlags = dirtyFlags or 1
        }
        notifyPropertyChanged(17)
        requestRebind()
    }

    override fun executeBindings() {
        var dirtyFlags: Long
        // The flags are copied and cleared under the lock, so a change made during this pass sets
        // fresh bits for the next one.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags
            this.dirtyFlags = 0L
        }

        var currentPage = 0
        var totalPage = 0
        var maxPage = 0
        val menuItem = mMenuItem
        // With a null item, every page value stays 0, so all four conditions are false: every icon
        // is dimmed and the counters show "0".
        if (menuItem != null) {
            currentPage = menuItem.currentPage
            totalPage = menuItem.totalPage
            maxPage = menuItem.maxPage
        }
        // Example: currentPage 2, totalPage 3, maxPage 5 makes all four conditions true, while 1,
        // 1, 1 makes all four false.
        val isNotFirst = currentPage > 1
        val isntLast = totalPage < maxPage
        val isBeforeLast = currentPage < totalPage
        val isMultiPage = totalPage > 1

        if (dirtyFlags and 3L != 0L) {
            // Each condition sets one bit of a pair in the local copy, the higher bit when it
            // holds.
            dirtyFlags = if (isNotFirst) dirtyFlags or 512L else dirtyFlags or 256L
            dirtyFlags = if (isntLast) dirtyFlags or 32L else dirtyFlags or 16L
            dirtyFlags = if (isBeforeLast) dirtyFlags or 8L else dirtyFlags or 4L
            dirtyFlags = if (isMultiPage) dirtyFlags or 128L else dirtyFlags or 64
        }

        // Enabled icons are drawn at full opacity and disabled ones at a quarter.
        val englueLeft = if (isNotFirst) 1.0f else 0.25f
        val englueRight = if (isntLast) 1.0f else 0.25f
        val englueTop = if (isBeforeLast) 1.0f else 0.25f
        val englueBottom = if (isMultiPage) 1.0f else 0.25f

        val currentPageText = currentPage.toString()
        val lastPageText = totalPage.toString()

        if (dirtyFlags and 3L != 0L) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                this@HomeMenuBinding.iconPrimary.setAlpha(englueTop)
                this@HomeMenuBinding.iconSecondary.setAlpha(englueRight)
                this@HomeMenuBinding.iconTertiary.setAlpha(englueBottom)
                this@HomeMenuBinding.iconQuaternary.setAlpha(englueLeft)
            }
            this@HomeMenuBinding.iconPrimary.setClickable(isBeforeLast)
            this@HomeMenuBinding.iconTertiary.setClickable(isMultiPage)
            this@HomeMenuBinding.iconQuaternary.setClickable(isNotFirst)
            // The left counter shows the current page and the right counter shows the total page
            // count.
            this@HomeMenuBinding.leftCounter.setText(currentPageText)
            this@HomeMenuBinding.rightCounter.setText(lastPageText)
        }
    }

    override fun onFieldChange(localFieldId: Int, obj: Any?, fieldId: Int): Boolean {
        // No observable fields are bound, so no field change triggers a rebind.
        return false
    }

    /** Variable 17 is menuItem, the only variable of this layout. */
    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        // Returning false tells the caller this binding does not own the variable.
        if (variableId != 17) return false
        setMenuItem(variable as EditHomeMenuActivity.ViewData?)
        return true
    }

    companion object {
        @JvmField
        val viewIndices = SparseIntArray().apply {
            put(R.id.img_background_blur, 7)
            put(R.id.view_container, 8)
            put(R.id.viewpager_pages, 9)
            put(R.id.view_new_feature_count, 10)
            put(R.id.txt_new_feature_count, 11)
            put(R.id.badge_new, 12)
        }
    }
}
