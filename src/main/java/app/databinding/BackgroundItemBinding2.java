/*
 * Binds a background list item: mapBindings resolves the layout's views into a nine-slot array
 * using viewIndices, and the private constructor casts each slot and passes it to
 * ItemDetailBinding. No data is bound. dirtyFlags is the only state: invalidateAll sets it to 1,
 * executeBindings clears it and hasPendingBindings reads it, each under the binding's own lock.
 */
package app.databinding;

import androidx.annotation.Nullable;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.quanefen.sight.common.ui.app.AspectRatioImageView;
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon;
import com.quanefen.sight.common.ui.app.QUANEFENTextView;
import com.square_enix.android_googleplay.ffxivcomapp_n.R;

public final class BackgroundItemBinding2 extends ItemDetailBinding {

    /**
     * Maps view ids to slots 1 to 8 of the bindings array; slot 0 is not listed, and the
     * constructor reads it as the root ConstraintLayout.
     */
    public static final SparseIntArray viewIndices = new SparseIntArray();
    /**
     * -1 sets every bit, but the constructor's invalidateAll call replaces it with 1 before
     * construction finishes.
     */
    public long dirtyFlags = -1L;

    static {
        viewIndices.put(R.id.view_background, 1);
        viewIndices.put(R.id.img_background, 2);
        viewIndices.put(R.id.icon_selected, 3);
        viewIndices.put(R.id.txt_background_name, 4);
        viewIndices.put(R.id.icon_locked, 5);
        viewIndices.put(R.id.txt_locked, 6);
        viewIndices.put(R.id.txt_error, 7);
        viewIndices.put(R.id.progress_bar, 8);
    }

    public BackgroundItemBinding2(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // 9 is the slot count and must exceed the largest index in viewIndices, which is 8.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, null, viewIndices));
    }

    private BackgroundItemBinding2(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The argument order matches the parent constructor, not the slot order. Both QUANEFENAppIcon
        // slots (5 and 3) share a type, so swapping them still compiles but binds the wrong icon.
        super(
            bindingComponent, root,
            (QUANEFENAppIcon) bindings[5],
            (QUANEFENAppIcon) bindings[3],
            (AspectRatioImageView) bindings[2],
            (ProgressBar) bindings[8],
            (QUANEFENTextView) bindings[4],
            (TextView) bindings[7],
            (TextView) bindings[6]
        );
        ((ConstraintLayout) bindings[0]).setTag(null);
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        // Marks the binding dirty and schedules its first rebind.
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
        // Returns true for any id without storing the value.
        return true;
    }


    @Override
    protected final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        boolean result = false;
        return result;
    }
}
