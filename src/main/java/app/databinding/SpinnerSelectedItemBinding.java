package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.quanefen.sight.common.ui.app.QUANEFENAppIcon;
import com.quanefen.sight.common.ui.app.QUANEFENTextView;

/**
 * Binding of a spinner's closed (selected) row: an alert icon and the label.
 */
public abstract class SpinnerSelectedItemBinding extends ViewDataBinding {

    public final QUANEFENAppIcon icon;
    public final QUANEFENTextView text;

    public SpinnerSelectedItemBinding(Object bindingComponent, View root, QUANEFENAppIcon icon, QUANEFENTextView text) {
        super(bindingComponent, root, 0);
        this.icon = icon;
        this.text = text;
    }
}
