/*
 * Abstract base for a binding with an app icon, two stain icons, three image views, a text view
 * and a label, plus an observable field of ItemIcon.ItemIconState for the stains. Subclasses map
 * the views, pass them in and implement setStainList.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.quanefen.sight.common.ui.app.CommonStainIcon;
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon;
import com.quanefen.sight.common.ui.app.QUANEFENTextView;

import app.icon.ItemIcon;

public abstract class StainSelectBinding extends ViewDataBinding {

    public final QUANEFENAppIcon icon;
    public final CommonStainIcon stainIcon1;
    public final CommonStainIcon stainIcon2;
    public final ImageView image1;
    public final ImageView image2;
    public final ImageView image3;
    public final QUANEFENTextView text;
    public final TextView label;
    /**
     * Public and mutable; it stays null until assigned, and subclasses set it through
     * setStainList.
     */
    public androidx.databinding.ObservableField<ItemIcon.ItemIconState> stains;

    public StainSelectBinding(Object bindingComponent, View root, QUANEFENAppIcon icon,
            CommonStainIcon stainIcon1, CommonStainIcon stainIcon2, ImageView image1,
            ImageView image2, ImageView image3, QUANEFENTextView text, TextView label) {
        // 1 reserves one local field for observation.
        super(bindingComponent, root, 1);
        this.icon = icon;
        this.stainIcon1 = stainIcon1;
        this.stainIcon2 = stainIcon2;
        this.image1 = image1;
        this.image2 = image2;
        this.image3 = image3;
        this.text = text;
        this.label = label;
    }

    public abstract void setStainList(androidx.databinding.ObservableField<ItemIcon.ItemIconState> stainList);
    public static final int bindingId = 0;
}
