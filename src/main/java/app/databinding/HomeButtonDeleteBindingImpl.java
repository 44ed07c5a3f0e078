/*
 * Binds home_button_delete, a layout with no variables. The constructor maps the root and
 * btn_delete and tags the root. The dirty flag only records that one empty pass is pending.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.square_enix.android_googleplay.ffxivcomapp_n.R;

/**
 * Binding of home_button_delete. The layout declares no variables; btn_delete is found by its id.
 */
public class HomeButtonDeleteBindingImpl extends HomeButtonDeleteBinding {
    /**
     * btn_delete is found by id into slot 1; slot 0 holds the root FrameLayout.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.btn_delete, 1);
    }

    private long mDirtyFlags = -1;

    public HomeButtonDeleteBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Two slots: the root and btn_delete.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, sViewsWithIds));
    }

    private HomeButtonDeleteBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, (RelativeLayout) bindings[1]);
        ((FrameLayout) bindings[0]).setTag(null);
        // Stores this binding on the root, so the parent binding that includes this layout can
        // look it up.
        setRootTag(root);
        // Sets the flag to 1, so the first executePendingBindings runs one pass and clears it.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    /** The layout declares no variables, so every id is taken and ignored. */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observables are registered, so no field change leads to a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Nothing is bound; clearing the flag makes hasPendingBindings false.
            mDirtyFlags = 0;
        }
    }
}
