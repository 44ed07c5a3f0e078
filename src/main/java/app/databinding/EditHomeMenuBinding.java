/*
 * Abstract base binding for a home-menu editing layout. The constructor stores the view references
 * it is given, including a ViewPager2 and several app icons. getMenuItem returns the
 * EditHomeMenuActivity.ViewData held in mMenuItem. That field changes only through an
 * implementation of setMenuItem, so it reads null until one assigns it.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * Abstract holder for the nine views of this layout; subclasses implement setMenuItem and write
 * the menuItem variable.
 */
public abstract class EditHomeMenuBinding extends ViewDataBinding {

    /**
     * Fixed at 0 in the static block and not read by the code shown.
     */
    public static final int NO_VALUE;

    static {
        NO_VALUE = 0;
    }

    // views
    @NonNull
    public final android.widget.ImageView badgeNew;
    @NonNull
    public final com.quanefen.sight.common.ui.app.QUANEFENAppIcon iconPrimary;
    @NonNull
    public final com.quanefen.sight.common.ui.app.QUANEFENAppIcon iconQuaternary;
    @NonNull
    public final com.quanefen.sight.common.ui.app.QUANEFENAppIcon iconTertiary;
    @NonNull
    public final com.quanefen.sight.common.ui.app.QUANEFENAppIcon iconSecondary;
    @NonNull
    public final com.quanefen.sight.common.ui.app.AspectRatioImageView aspectImage;
    @NonNull
    public final com.quanefen.sight.common.ui.app.QUANEFENTextView pagerMenuTitle;
    @NonNull
    public final com.quanefen.sight.common.ui.app.RoundedCornersLinearLayout textIcon;
    @NonNull
    public final androidx.viewpager2.widget.ViewPager2 pager;
    // variables
    @Nullable
    protected com.quanefen.sight.view.EditHomeMenuActivity.ViewData mMenuItem;

    public EditHomeMenuBinding(Object bindingComponent, View root
        , android.widget.ImageView badgeNew
        , com.quanefen.sight.common.ui.app.QUANEFENAppIcon iconPrimary
        , com.quanefen.sight.common.ui.app.QUANEFENAppIcon iconQuaternary
        , com.quanefen.sight.common.ui.app.QUANEFENAppIcon iconTertiary
        , com.quanefen.sight.common.ui.app.QUANEFENAppIcon iconSecondary
        , com.quanefen.sight.common.ui.app.AspectRatioImageView aspectImage
        , com.quanefen.sight.common.ui.app.QUANEFENTextView pagerMenuTitle
        , com.quanefen.sight.common.ui.app.RoundedCornersLinearLayout textIcon
        , androidx.viewpager2.widget.ViewPager2 pager
    ) {
        // The 0 passed as the local field count means this base reserves no observable-field
        // slots.
        super(bindingComponent, root, 0);
        this.badgeNew = badgeNew;
        this.iconPrimary = iconPrimary;
        this.iconQuaternary = iconQuaternary;
        this.iconTertiary = iconTertiary;
        this.iconSecondary = iconSecondary;
        this.aspectImage = aspectImage;
        this.pagerMenuTitle = pagerMenuTitle;
        this.textIcon = textIcon;
        this.pager = pager;
    }
    @Nullable
    public com.quanefen.sight.view.EditHomeMenuActivity.ViewData getMenuItem() {
        return mMenuItem;
    }

    /**
     * Implementations are expected to write mMenuItem; getMenuItem reflects only what they store.
     */
    public abstract void setMenuItem(@Nullable com.quanefen.sight.view.EditHomeMenuActivity.ViewData menuItem);
}
