/*
 * Binds the command-import layout. The constructor finds ten views and hands eight of them to the
 * superclass. It keeps no variables or observers, so invalidateAll and executeBindings only set
 * and clear one dirty bit, and hasPendingBindings reports whether that bit is still set.
 */
package app.databinding;

import androidx.annotation.Nullable;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.quanefen.sight.common.ui.app.QUANEFENTextView;
import com.quanefen.sight.common.ui.app.RoundedCornersLinearLayout;
import com.square_enix.android_googleplay.ffxivcomapp_n.R;

public final class CommandInputBinding extends FragmentEorzeaAlarmImportBinding {
    /**
     * Slots 2 to 9 are found by id. Slots 0 and 1, the root ConstraintLayout and an inner
     * LinearLayout, are found by binding tags.
     */
    public static final SparseIntArray VIEW_ID_MAP;

    static {
        VIEW_ID_MAP = new SparseIntArray();
        VIEW_ID_MAP.put(R.id.txt_title, 2);
        VIEW_ID_MAP.put(R.id.scroll_view, 3);
        VIEW_ID_MAP.put(R.id.txt_alarm_count, 4);
        VIEW_ID_MAP.put(R.id.edit_text_command, 5);
        VIEW_ID_MAP.put(R.id.btn_paste, 6);
        VIEW_ID_MAP.put(R.id.btn_lodestone, 7);
        VIEW_ID_MAP.put(R.id.footer, 8);
        VIEW_ID_MAP.put(R.id.btn_import, 9);
    }

    public CommandInputBinding(DataBindingComponent bindingComponent, View root) {
        // 10 is the slot count, one more than the highest index used.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, null, VIEW_ID_MAP));
    }

    private CommandInputBinding(DataBindingComponent bindingComponent, View root, Object[] viewIds) {
        // Arguments follow the superclass's parameter order, not slot order: import button (9),
        // rounded layout (7), paste (6), edit text (5), footer (8), inner layout (1), scroll view
        // (3), alarm count (4). The title at slot 2 is not passed.
        super(bindingComponent, root, (Button) viewIds[9], (RoundedCornersLinearLayout) viewIds[7], (LinearLayout) viewIds[6], (EditText) viewIds[5], (FrameLayout) viewIds[8], (LinearLayout) viewIds[1], (NestedScrollView) viewIds[3], (QUANEFENTextView) viewIds[4]);
        QUANEFENTextView titleText = (QUANEFENTextView) viewIds[2];
        ((LinearLayout) viewIds[1]).setTag(null);
        ((ConstraintLayout) viewIds[0]).setTag(null);
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Setting 0x1 keeps hasPendingBindings true until the next executeBindings clears it.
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
        // Accepts every id and stores nothing.
        return true;
    }


    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public long mDirtyFlags = -1L;
    /* flag mapping
        flag 0 (0x1L): invalidateAll
    flag mapping end*/
}
