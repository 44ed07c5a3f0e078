/*
 * Abstract base binding for a showcase grid layout. It stores ten view references, including a
 * GridView, an app icon, image views, text views and a rounded container, and exposes a public
 * section variable of CharacterDetailSheet.ViewData. Subclasses implement setSection, which is the
 * method meant for updating that variable.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import app.ui.CharacterDetailSheet;

public abstract class ShowcaseGridBinding extends ViewDataBinding {

    /**
     * Fixed at 0 in the static block and not read by the code shown.
     */
    public static final int NO_VALUE;

    static {
        NO_VALUE = 0;
    }

    // views
    @NonNull
    public final android.widget.GridView gridView;
    @NonNull
    public final com.quanefen.sight.common.ui.app.QUANEFENAppIcon iconPrimary;
    @NonNull
    public final com.quanefen.sight.common.ui.app.AspectRatioImageView aspectImage;
    @NonNull
    public final com.google.android.material.imageview.ShapeableImageView shapeImage;
    @NonNull
    public final com.quanefen.sight.common.ui.app.QUANEFENTextView titleText;
    @NonNull
    public final com.quanefen.sight.common.ui.app.QUANEFENTextView subtitleText;
    @NonNull
    public final android.widget.FrameLayout idLeft;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout rem;
    @NonNull
    public final android.widget.FrameLayout idRight;
    @NonNull
    public final com.quanefen.sight.common.ui.app.RoundedCornersLinearLayout content;
    // variables
    @Nullable
    public CharacterDetailSheet.ViewData section;

    public ShowcaseGridBinding(Object bindingComponent, View root
        , android.widget.GridView gridView
        , com.quanefen.sight.common.ui.app.QUANEFENAppIcon iconPrimary
        , com.quanefen.sight.common.ui.app.AspectRatioImageView aspectImage
        , com.google.android.material.imageview.ShapeableImageView shapeImage
        , com.quanefen.sight.common.ui.app.QUANEFENTextView titleText
        , com.quanefen.sight.common.ui.app.QUANEFENTextView subtitleText
        , android.widget.FrameLayout idLeft
        , androidx.constraintlayout.widget.ConstraintLayout rem
        , android.widget.FrameLayout idRight
        , com.quanefen.sight.common.ui.app.RoundedCornersLinearLayout content
    ) {
        // The 0 passed as the local field count means this base reserves no observable-field
        // slots.
        super(bindingComponent, root, 0);
        this.gridView = gridView;
        this.iconPrimary = iconPrimary;
        this.aspectImage = aspectImage;
        this.shapeImage = shapeImage;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.idLeft = idLeft;
        this.rem = rem;
        this.idRight = idRight;
        this.content = content;
    }
    /**
     * The parameter is named Content but holds the section value.
     */
    public abstract void setSection(@Nullable CharacterDetailSheet.ViewData Content);
}
