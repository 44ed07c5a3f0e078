/*
 * Abstract base holding two QUANEFENAppIcon views and a QUANEFENTextView, which a subclass maps
 * from its layout and passes in. It observes no local fields, so the constructor passes 0 to
 * ViewDataBinding.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.quanefen.sight.common.ui.app.QUANEFENAppIcon;
import com.quanefen.sight.common.ui.app.QUANEFENTextView;

public abstract class IconTextBinding extends ViewDataBinding {

    public final QUANEFENAppIcon icon1;
    public final QUANEFENAppIcon icon2;
    public final QUANEFENTextView text;

    public IconTextBinding(Object bindingComponent, View root, QUANEFENAppIcon icon1,
            QUANEFENAppIcon icon2, QUANEFENTextView text) {
        super(bindingComponent, root, 0);
        this.icon1 = icon1;
        this.icon2 = icon2;
        this.text = text;
    }

    public static final int bindingId = 0;
}
