/*
 * Maps a tabbed pager layout's five slots and passes the action guide, the content pager and the
 * tab strip to TabPagerBinding. Slots 0 and 1 are not in viewIndices; the constructor reads both
 * as LinearLayouts and clears their tags. As in the other bindings without variables, its only
 * state is dirtyFlags, set by invalidateAll and cleared by executeBindings.
 */
package app.databinding;

import androidx.annotation.Nullable;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.square_enix.android_googleplay.ffxivcomapp_n.R;

public final class ViewPagerBinding extends TabPagerBinding {

    public static final SparseIntArray viewIndices = new SparseIntArray();
    public long dirtyFlags = -1L;

    static {
        viewIndices.put(R.id.viewpager_tabs, 2);
        viewIndices.put(R.id.viewpager_contents, 3);
        viewIndices.put(R.id.btn_action_guide, 4);
    }

    public ViewPagerBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // 5 slots: slots 0 and 1 plus indices 2 to 4 from viewIndices.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, null, viewIndices));
    }

    private ViewPagerBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes the slots in descending order, 4, 3 and 2, to match the parent's parameters:
        // action guide, content pager, then tabs.
        super(bindingComponent, root, (LinearLayout) bindings[4], (ViewPager2) bindings[3], (TabLayout) bindings[2]);
        ((LinearLayout) bindings[0]).setTag(null);
        ((LinearLayout) bindings[1]).setTag(null);
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        // Sets the flag to 1 and requests the first rebind.
        invalidateAll();
    }

    @Override
    protected final void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0;
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
            boolean result = false;
            return result;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 1;
        }
        requestRebind();
    }
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns true for any id without storing a value.
        return true;
    }


    @Override
    protected final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
