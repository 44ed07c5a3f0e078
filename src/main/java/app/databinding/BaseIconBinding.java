/*
 * Base binding for layouts that show two icons, each paired with a text view.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.quanefen.sight.common.ui.app.QUANEFENAppIcon;

/**
 * Base of the two icon-and-text status bindings (dialog215, dialog216): two icons, each with its
 * text.
 */
public abstract class BaseIconBinding extends ViewDataBinding {

    public final QUANEFENAppIcon firstIcon;
    public final QUANEFENAppIcon secondIcon;
    public final TextView firstText;
    public final TextView secondText;

    /**
     * localFieldCount goes straight to ViewDataBinding, which sizes its listener slots from it;
     * the icons share one type and the texts another, so swapped arguments compile silently.
     */
    protected BaseIconBinding(Object bindingComponent, View root, int localFieldCount,
            QUANEFENAppIcon firstIcon, QUANEFENAppIcon secondIcon, TextView firstText,
            TextView secondText) {
        super(bindingComponent, root, localFieldCount);
        this.firstIcon = firstIcon;
        this.secondIcon = secondIcon;
        this.firstText = firstText;
        this.secondText = secondText;
    }
}
