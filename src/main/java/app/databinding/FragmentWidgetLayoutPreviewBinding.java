/*
 * Binds fragment_widget_layout_preview, a layout with no variables. The constructor maps three
 * views, clears their tags and tags the root. The dirty flag only tracks one pending pass, which
 * has nothing to set.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

/**
 * Binding of fragment_widget_layout_preview: the layout's name and the frame the widget preview is drawn in.
 */
public class FragmentWidgetLayoutPreviewBinding extends SimpleFrameBinding {
    /**
     * -1 sets every bit, so the binding reads as pending even before invalidateAll narrows the
     * flag to 1.
     */
    private long mDirtyFlags = -1;

    public FragmentWidgetLayoutPreviewBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots: the root LinearLayout at 0, the text at 1 and the frame at 2. No id table
        // is passed, so views are placed by their binding tags in the layout.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, null));
    }

    private FragmentWidgetLayoutPreviewBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, (TextView) bindings[1], (FrameLayout) bindings[2]);
        ((LinearLayout) bindings[0]).setTag(null);
        // The mapped views' tags are cleared once the views are held in fields.
        this.text.setTag(null);
        this.frame.setTag(null);
        // Stores this binding on the root, so a binding lookup on the root view finds it.
        setRootTag(root);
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
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Nothing is bound, so clearing the flag is the whole pass and hasPendingBindings then
            // returns false.
            mDirtyFlags = 0;
        }
    }
}
