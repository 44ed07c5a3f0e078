/*
 * Binds home_edit_selection_header, a layout with no variables, to the heading view that
 * EditHomeSelectionHeaderBinding exposes. The constructor finds the heading by id, tags the root
 * and marks one pass pending. That pass only clears the flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.quanefen.sight.common.ui.app.QUANEFENTextView;
import com.square_enix.android_googleplay.ffxivcomapp_n.R;

/**
 * Binding of home_edit_selection_header. The layout declares no variables; the heading is found by
 * its id.
 */
public class HomeEditSelectionHeaderBinding extends EditHomeSelectionHeaderBinding {
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // The heading goes to slot 1; slot 0 holds the root FrameLayout.
        sViewsWithIds.put(R.id.selection_heade, 1);
    }

    private long mDirtyFlags = -1;

    public HomeEditSelectionHeaderBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Two slots: the root and the heading.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, sViewsWithIds));
    }

    private HomeEditSelectionHeaderBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, (QUANEFENTextView) bindings[1]);
        ((FrameLayout) bindings[0]).setTag(null);
        // Stores this binding on the root, so a binding lookup on the root returns it.
        setRootTag(root);
        // Marks one pass pending; until it runs, hasPendingBindings returns true.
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

    /** The layout declares no variables, so no id is set. */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Unlike HomeButtonDeleteBindingImpl, which returns true for every id, this returns false
        // for every id.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observables are registered, so no field change asks for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Nothing is bound; clearing the flag ends the pass.
            mDirtyFlags = 0;
        }
    }
}
