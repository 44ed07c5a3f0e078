/*
 * Holds the views of a spinner's closed row, whose layout binds no data. The constructor maps the
 * root layout, the icon and the label, clears their tags and schedules a first rebind. Each rebind
 * only clears the dirty flag, so no view value is ever set here, and the icon and label keep what
 * other code sets on them.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon;
import com.quanefen.sight.common.ui.app.QUANEFENTextView;

/**
 * Binding of spinner_selected_item_with_alert: a spinner's closed row with its alert icon and label.
 */
public class SpinnerSelectedItemWithAlertBinding extends SpinnerSelectedItemBinding {
    private long mDirtyFlags = -1;

    public SpinnerSelectedItemWithAlertBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots are mapped: 0 is the root LinearLayout, 1 is the icon and 2 is the label,
        // with no includes or id-only views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, null));
    }

    private SpinnerSelectedItemWithAlertBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, (QUANEFENAppIcon) bindings[1], (QUANEFENTextView) bindings[2]);
        ((LinearLayout) bindings[0]).setTag(null);
        this.icon.setTag(null);
        this.text.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Any nonzero value makes hasPendingBindings report true until executeBindings resets
            // it to 0.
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
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
