/*
 * Declares the abstract view holder for a background-category row. The constructor stores three
 * icon views and two text views in final fields. A concrete subclass implements setViewModel,
 * which fills the viewModel field and drives the icons' visibility.
 */
package app.databinding;

import app.listeners.WallpaperCategoryData;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.quanefen.sight.common.ui.app.QUANEFENAppIcon;
import com.quanefen.sight.common.ui.app.QUANEFENTextView;

public abstract class BackgroundItemBinding extends ViewDataBinding {

    public BackgroundItemBinding(Object _bindingComponent, View _root, QUANEFENAppIcon firstIcon, QUANEFENAppIcon secondIcon, QUANEFENAppIcon thirdIcon, QUANEFENTextView categoryNameText, TextView selectedNameText) {
        // The 1 reserves one observed-field slot, which the subclass uses to watch the view
        // model's isSelected LiveData.
        super(_bindingComponent, _root, 1);
        this.firstIcon = firstIcon;
        this.secondIcon = secondIcon;
        this.thirdIcon = thirdIcon;
        this.categoryNameText = categoryNameText;
        this.selectedNameText = selectedNameText;
    }

    public abstract void setViewModel(WallpaperCategoryData viewModel);

    public final QUANEFENAppIcon firstIcon;
    public final QUANEFENAppIcon secondIcon;
    public final QUANEFENAppIcon thirdIcon;
    public final QUANEFENTextView categoryNameText;

    public final TextView selectedNameText;

    public WallpaperCategoryData viewModel;

    public static final int DEFAULT_INDEX = 0x0;
}
