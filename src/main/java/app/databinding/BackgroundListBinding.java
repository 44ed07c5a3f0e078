/*
 * Binding for a background-list layout that has no variables. The constructor lets mapBindings
 * collect six views by the slot indices in sViewsWithIds. It hands the sort icon, recycler and
 * toolbar to the base class, tags the root with this binding and schedules a first pass. The only
 * dirty state is bit 0x1, which executeBindings clears without touching any view.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.quanefen.sight.common.ui.app.QUANEFENAppIcon;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.square_enix.android_googleplay.ffxivcomapp_n.R;

public final class BackgroundListBinding extends BackgroundListBaseBinding {

    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // Each value is a slot in the bindings array. Slots 0 and 1, the coordinator and
        // collapsing layouts, are not in this table.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.appbar, 2);
        sViewsWithIds.put(R.id.toolbar, 3);
        sViewsWithIds.put(R.id.icon_sort, 4);
        sViewsWithIds.put(R.id.recycler_background_list, 5);
    }

    public BackgroundListBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 6 is the length of the bindings array, covering slots 0 to 5.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
    }
    private BackgroundListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root,
            ((QUANEFENAppIcon) bindings[4]),
            ((RecyclerView) bindings[5]),
            ((Toolbar) bindings[3])
        );
        ((CoordinatorLayout) bindings[0]).setTag(null);
        ((CollapsingToolbarLayout) bindings[1]).setTag(null);
        // Tagging the root with this binding lets the data binding library find this instance from
        // the view later.
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // A single bit is enough because executeBindings only clears the flags and has nothing
            // to recompute.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns true for every variable id even though nothing is stored.
        return true;
    }


    @Override
    protected final boolean onFieldChange(int localFieldId, Object variable, int fieldId) {
        return false;
    }

    @Override
    protected final void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
}
