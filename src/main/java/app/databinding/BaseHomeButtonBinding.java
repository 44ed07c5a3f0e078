package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.quanefen.sight.common.ui.app.QUANEFENTextView;

/**
 * Base binding of home_layout_spacer: the included delete badge, the label, and two variables:
 * isSelected (edit mode: delete badge and label shown) and selectionMode (label shown in the
 * selection list).
 */
public abstract class BaseHomeButtonBinding extends ViewDataBinding {

    @NonNull
    public final HomeButtonDeleteBinding deleteButton;
    @NonNull
    public final QUANEFENTextView label;

    @Nullable
    protected Boolean mIsSelected;
    @Nullable
    protected Boolean mSelectionMode;

    protected BaseHomeButtonBinding(Object bindingComponent, View root, HomeButtonDeleteBinding deleteButton,
            QUANEFENTextView label) {
        // One observed local field: the included delete binding.
        super(bindingComponent, root, 1);
        this.deleteButton = deleteButton;
        this.label = label;
    }

    public abstract void setIsSelected(@Nullable Boolean isSelected);

    public abstract void setSelectionMode(@Nullable Boolean selectionMode);

    @Nullable
    public Boolean getIsSelected() {
        return mIsSelected;
    }

    @Nullable
    public Boolean getSelectionMode() {
        return mSelectionMode;
    }
}
