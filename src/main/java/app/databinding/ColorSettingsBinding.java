/*
 * Binds the colour-settings layout, whose views are only looked up and handed to the superclass.
 * It holds no variables and observes nothing, so a binding pass merely clears the dirty flag.
 */
package app.databinding;

import androidx.annotation.Nullable;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.quanefen.sight.common.ui.app.QUANEFENTextView;
import com.square_enix.android_googleplay.ffxivcomapp_n.R;

public final class ColorSettingsBinding extends CategoryPickerBinding {
    /**
     * Ids for slots 1 to 4. Slot 0, the root NestedScrollView, is found by its binding tag.
     */
    public static final SparseIntArray VIEW_ID_MAP;

    static {
        VIEW_ID_MAP = new SparseIntArray();
        VIEW_ID_MAP.put(R.id.txt_text_color, 1);
        VIEW_ID_MAP.put(R.id.spinner_text_color, 2);
        VIEW_ID_MAP.put(R.id.spinner_menu_color, 3);
        VIEW_ID_MAP.put(R.id.recycler_background_category_list, 4);
    }

    public ColorSettingsBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, null, VIEW_ID_MAP));
    }

    private ColorSettingsBinding(DataBindingComponent bindingComponent, View root, Object[] viewIds) {
        // The recycler view comes from slot 4, and the two spinners from slots 3 and 2, in that
        // order.
        super(bindingComponent, root, (RecyclerView) viewIds[4], (AppCompatSpinner) viewIds[3], (AppCompatSpinner) viewIds[2]);
        QUANEFENTextView textColorText = (QUANEFENTextView) viewIds[1];
        ((NestedScrollView) viewIds[0]).setTag(null);
        // Registers this binding on the root so DataBindingUtil.getBinding can return it.
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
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
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns true for any id and stores nothing, so no value reaches the views.
        return true;
    }


    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            // Clearing the flag is all a pass does. hasPendingBindings then stays false until
            // invalidateAll sets 0x1 again.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public long mDirtyFlags = -1L;
    /* flag mapping
        flag 0 (0x1L): invalidateAll
    flag mapping end*/
}
