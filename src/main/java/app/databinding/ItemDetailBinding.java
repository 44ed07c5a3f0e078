/*
 * Holds seven views of a row layout (two icons, an aspect-ratio image, a progress bar and three
 * texts) in final fields set once by the constructor. inflate obtains the concrete binding for
 * that layout through DataBindingUtil.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.square_enix.android_googleplay.ffxivcomapp_n.R;

import com.quanefen.sight.common.ui.app.AspectRatioImageView;
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon;
import com.quanefen.sight.common.ui.app.QUANEFENTextView;

public abstract class ItemDetailBinding extends ViewDataBinding {

    public final QUANEFENAppIcon firstIcon;
    public final QUANEFENAppIcon secondIcon;
    public final AspectRatioImageView imageView;
    public final ProgressBar progressBar;
    public final QUANEFENTextView titleText;
    public final TextView subtitleText;
    public final TextView detailText;

    public ItemDetailBinding(Object _bindingComponent, View _root,
                                QUANEFENAppIcon firstIcon, QUANEFENAppIcon secondIcon,
                                AspectRatioImageView imageView, ProgressBar progressBar,
                                QUANEFENTextView titleText, TextView subtitleText, TextView detailText) {
        // Zero observed fields, so this binding registers no LiveData or observables of its own.
        super(_bindingComponent, _root, 0);
        this.firstIcon = firstIcon;
        this.secondIcon = secondIcon;
        this.imageView = imageView;
        this.progressBar = progressBar;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.detailText = detailText;
    }

    public static final int DEFAULT_INDEX = 0x0;

    public static ItemDetailBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The generic result is cast to ItemDetailBinding, so the mapper must return a subclass of
        // this type for the layout, or a ClassCastException follows. With attachToParent true, the
        // root is added to parent.
        return DataBindingUtil.inflate(inflater, R.layout.row_home_background_image, parent, attachToParent);
    }
}
