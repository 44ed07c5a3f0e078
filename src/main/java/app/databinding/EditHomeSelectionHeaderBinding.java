package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.quanefen.sight.common.ui.app.QUANEFENTextView;
import com.square_enix.android_googleplay.ffxivcomapp_n.R;

/**
 * Base binding of home_edit_selection_header: the heading of a group in the home menu's selection
 * list. The layout declares no variables.
 */
public abstract class EditHomeSelectionHeaderBinding extends ViewDataBinding {

    @NonNull
    public final QUANEFENTextView selectionHeade;

    protected EditHomeSelectionHeaderBinding(Object bindingComponent, View root, QUANEFENTextView selectionHeade) {
        super(bindingComponent, root, 0);
        this.selectionHeade = selectionHeade;
    }

    /** Inflates home_edit_selection_header through the data binding mapper. */
    @NonNull
    public static EditHomeSelectionHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.home_edit_selection_header, root, attachToRoot);
    }
}
