package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * Abstract holder for the nine views of this layout; subclasses implement setView and write the
 * view variable.
 */
public abstract class EditHomeMenuBinding extends ViewDataBinding {

    public static final int NO_VALUE;

    static {
        NO_VALUE = 0;
    }

    // views
    @NonNull
    public final android.widget.ImageView icon_clown;
    @NonNull
    public final com.quanefen.sight.common.ui.app.QUANEFENAppIcon iconPrimary;
    @NonNull
    public final com.quanefen.sight.common.ui.app.QUANEFENAppIcon icon_quaternary;
    @NonNull
    public final com.quanefen.sight.common.ui.app.QUANEFENAppIcon icon_tertiary;
    @NonNull
    public final com.quanefen.sight.common.ui.app.QUANEFENAppIcon icon_secondary;
    @NonNull
    public final com.quanefen.sight.common.ui.app.AspectRatioImageView aspectImage;
    @NonNull
    public final com.quanefen.sight.common.ui.app.QUANEFENTextView pagerMenuTitle;
    @NonNull
    public final com.quanefen.sight.common.ui.app.RoundedCornersLinearLayout textIcon;
    @NonNull
    public final androidx.viewpager2.widget.ViewPager2 itemSlidePadding;
    // variables
    @Nullable
    public com.quanefen.sight.view.EditHomeMenuActivity.ViewData view;

    public EditHomeMenuBinding(Object bindingComponent, View root
        , android.widget.ImageView icon_clown
        , com.quanefen.sight.common.ui.app.QUANEFENAppIcon iconPrimary
        , com.quanefen.sight.common.ui.app.QUANEFENAppIcon icon_quaternarynessMethod
        , com.quanefen.sight.common.ui.app.QUANEFENAppIcon icon_tertiary
        , com.quanefen.sight.common.ui.app.QUANEFENAppIcon icon_secondary
        , com.quanefen.sight.common.ui.app.AspectRatioImageView aspectImage
        , com.quanefen.sight.common.ui.app.QUANEFENTextView pagerMenuTitle
        , com.quanefen.sight.common.ui.app.RoundedCornersLinearLayout textIcon
        , androidx.viewpager2.widget.ViewPager2 itemSlidePadding
    ) {
        // 0 means no observable local fields are tracked.
        super(bindingComponent, root, 0);
        this.icon_clown = icon_clown;
        this.iconPrimary = iconPrimary;
        // The parameter icon_quaternarynessMethod is stored as icon_quaternary; callers pass it
        // fourth, between iconPrimary and icon_tertiary.
        this.icon_quaternary = icon_quaternarynessMethod;
        this.icon_tertiary = icon_tertiary;
        this.icon_secondary = icon_secondary;
        this.aspectImage = aspectImage;
        this.pagerMenuTitle = pagerMenuTitle;
        this.textIcon = textIcon;
        this.itemSlidePadding = itemSlidePadding;
    }
    /**
     * The parameter is named ContentDescription but carries the EditHomeMenuActivity.ViewData
     * value for the view variable.
     */
    public abstract void setView(@Nullable com.quanefen.sight.view.EditHomeMenuActivity.ViewData ContentDescription);
}
