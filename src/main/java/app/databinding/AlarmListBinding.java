/*
 * Concrete binding for the alarm list layout: its constructor lets the library's mapBindings walk
 * the root view and fill a twelve-slot array, casts chosen slots into the base class's view
 * fields, then tags the root and schedules a first rebind. The layout has no variables or observed
 * fields, so the dirty-flag methods only track whether a rebind is pending, and executeBindings
 * simply clears the flag.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.square_enix.android_googleplay.ffxivcomapp_n.R;

public final class AlarmListBinding extends AlarmListBaseBinding {

    /**
     * Maps each view ID to its slot in the array mapBindings fills; no ID maps to slot 0, which
     * the constructor reads as the root layout.
     */
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.view_filter, 1);
        sViewsWithIds.put(R.id.icon_filter_clear, 2);
        sViewsWithIds.put(R.id.recycler_basetime_filter, 3);
        sViewsWithIds.put(R.id.recycler_category_filter, 4);
        sViewsWithIds.put(R.id.warning, 5);
        sViewsWithIds.put(R.id.recycler_alarm_list, 6);
        sViewsWithIds.put(R.id.footer, 7);
        sViewsWithIds.put(R.id.btn_alarm_off_all, 8);
        sViewsWithIds.put(R.id.txt_alarm_count, 9);
        sViewsWithIds.put(R.id.btn_alarm_on_all, 10);
        sViewsWithIds.put(R.id.btn_alarm_add, 11);
    }

    public AlarmListBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 12 is the array length, one more than the highest slot index, 11, used above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, null, sViewsWithIds));
    }
    private AlarmListBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root
            , (com.quanefen.sight.common.ui.app.RoundedCornersFrameLayout) bindings[11]
            , (android.widget.Button) bindings[8]
            , (android.widget.Button) bindings[10]
            , (com.quanefen.sight.common.ui.app.QUANEFENAppIcon) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[6]
            , (androidx.recyclerview.widget.RecyclerView) bindings[3]
            , (androidx.recyclerview.widget.RecyclerView) bindings[4]
            , (com.quanefen.sight.common.ui.app.QUANEFENTextView) bindings[9]
            , (com.quanefen.sight.common.ui.app.Warning) bindings[5]
            );
        ((androidx.constraintlayout.widget.ConstraintLayout) bindings[0]).setTag(null);
        // Storing the binding under the library's dataBinding tag lets it be looked up again from
        // the root view.
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                // Because the constructor calls this, the all-ones initial value is overwritten by
                // the single bit, which marks a rebind as pending; requestRebind then schedules
                // executeBindings.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /** The layout declares no variables, so there is none to set. */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
}
