/*
 * Drives a web-view layout from one observed LiveData load state: the loading icon shows for
 * LOADING, the warning for ERROR, and the web view only for LOADED, where it fades in from
 * transparent. setLoadingState registers the LiveData as local field 0 and sets dirty bit 0x1, and
 * onFieldChange sets the same bit on later value changes. invalidateAll sets bit 0x2 instead.
 * executeBindings takes and clears the bits under the object lock, then recomputes all three
 * visibilities from the current value.
 */
package app.databinding

import android.view.View
import android.widget.FrameLayout
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LiveData
import androidx.databinding.library.R
import androidx.databinding.library.baseAdapters.BR
import com.quanefen.sight.common.ui.app.CommonEmbeddedWebView
import com.quanefen.sight.common.ui.app.LoadingIcon
import com.quanefen.sight.common.ui.app.SightWebView
import com.quanefen.sight.common.ui.app.Warning

class EmbeddedWebViewBinding private constructor(
    bindingComponent: DataBindingComponent?,
    root: View,
    bindings: Array<Any?>
) : LoadingWebViewBinding(
    bindingComponent, root,
    bindings[1] as LoadingIcon?,
    bindings[2] as Warning?,
    bindings[3] as SightWebView?
) {
    // dirty flag; must be declared before the init block that resets it
    @JvmField
    var mDirtyFlags: Long = -1L

    /**
     * mapBindings collects four views from the root: index 0 is the root FrameLayout, and indices
     * 1 to 3 go to the superclass as loading icon, warning and web view.
     */
    constructor(bindingComponent: DataBindingComponent?, root: View) :
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, null, null))

    init {
        this.loadingIcon.setTag(null)
        (bindings[0] as FrameLayout).setTag(null)
        this.warning.setTag(null)
        this.webView.setTag(null)
        // Storing the binding on the root view under the dataBinding tag lets the view be mapped
        // back to this binding; invalidateAll then schedules the first full bind.
        root.setTag(R.id.dataBinding, this)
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
     * Only local field 0, the loadingState registration made in setLoadingState, is watched;
     * returning true tells the base class that a rebind is needed.
     */
    override fun onFieldChange(localFieldId: Int, observable: Any?, fieldId: Int): Boolean {
        if (localFieldId == 0) {
            observable as LiveData<*>?
            if (fieldId != BR._all) {
                return false
            }
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x1L
            }
            return true
        }
        return false
    }

    /** Variable 18 is loadingState, the only variable of this layout. */
    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        if (variableId != 18) return false
        @Suppress("UNCHECKED_CAST")
        setLoadingState(variable as LiveData<CommonEmbeddedWebView.LoadState>?)
        return true
    }

    override fun setLoadingState(loadingState: LiveData<CommonEmbeddedWebView.LoadState>?) {
        // Registering under local field 0 routes later value changes of this LiveData to
        // onFieldChange.
        updateLiveDataRegistration(0, loadingState)
        this.loadingState = loadingState
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x1L
        }
        notifyPropertyChanged(18)
        requestRebind()
    }

    public override fun executeBindings() {
        val dirtyFlags = synchronized(this) {
            val flags = mDirtyFlags
            mDirtyFlags = 0L
            flags
        }
        val loadingStateValue = loadingState

        // Bit 0x1 (state set or changed) or bit 0x2 (invalidateAll) must be present; with neither,
        // the views keep their last state.
        if ((dirtyFlags and 0x3L) == 0L) {
            return
        }
        // read loadingState.getValue()
        val loadingStateValueGetValue = loadingStateValue?.value

        // read loadingState.getValue() == LoadState.LOADING
        val loadingStateValueGetValueLOADINGLoadingStateValueGetValue =
            loadingStateValueGetValue == CommonEmbeddedWebView.LoadState.LOADING
        // read loadingState.getValue() == LoadState.LOADED
        val loadingStateValueGetValueLOADEDLoadingStateValueGetValue =
            loadingStateValueGetValue == CommonEmbeddedWebView.LoadState.LOADED
        // read loadingState.getValue() == LoadState.ERROR
        val loadingStateValueGetValueERRORLoadingStateValueGetValue =
            loadingStateValueGetValue == CommonEmbeddedWebView.LoadState.ERROR

        this.loadingIcon.visibility =
            if (loadingStateValueGetValueLOADINGLoadingStateValueGetValue) View.VISIBLE else View.GONE
        this.warning.visibility =
            if (loadingStateValueGetValueERRORLoadingStateValueGetValue) View.VISIBLE else View.GONE
        val webView = this.webView
        // Example: LOADED gives loading icon GONE, warning GONE, and web view VISIBLE with a 300
        // ms fade to full alpha. A null value or null LiveData matches no state, so all three
        // views are GONE and alpha is reset to 0 for the next fade.
        if (loadingStateValueGetValueLOADEDLoadingStateValueGetValue) {
            webView.visibility = View.VISIBLE
            webView.animate().alpha(1.0f).setDuration(300L).start()
        } else {
            webView.visibility = View.GONE
            webView.alpha = 0.0f
        }
    }
}
