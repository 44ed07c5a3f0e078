package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import app.menu.HomeMenuButtonLayoutParam;
import app.menu.MenuButtonOptionParam;

/**
 * Abstract holder for seven views, including the included HomeButtonDeleteBinding, and eight
 * variables. Subclasses implement the setters.
 */
public abstract class HomeButtonWidgetBinding extends ViewDataBinding {

    public static final int NO_VALUE;

    static {
        NO_VALUE = 0;
    }

    // views
    @NonNull
    public final android.widget.ImageView imageView;
    @NonNull
    public final app.databinding.HomeButtonDeleteBinding view;
    @NonNull
    public final com.quanefen.sight.common.ui.app.QUANEFENAppIcon icon_clown;
    @NonNull
    public final android.widget.ImageView imageFrame;
    @NonNull
    public final android.widget.ImageView image;
    @NonNull
    public final android.widget.TextView idButtonCountText;
    @NonNull
    public final com.quanefen.sight.common.ui.app.StrokeTextView label;
    // variables
    @Nullable
    public androidx.databinding.i_2<Integer> preview;
    @Nullable
    public Boolean items;
    @Nullable
    public androidx.databinding.i_2<String> jumble;
    @Nullable
    public HomeMenuButtonLayoutParam guide;
    @Nullable
    public MenuButtonOptionParam timer;
    @Nullable
    public androidx.databinding.i_2<String> DEFAULT;
    @Nullable
    public Boolean compile;
    @Nullable
    public androidx.databinding.i_2<Integer> handleSuccess;

    public HomeButtonWidgetBinding(Object bindingComponent, View root
        , android.widget.ImageView imageView
        , app.databinding.HomeButtonDeleteBinding view
        , com.quanefen.sight.common.ui.app.QUANEFENAppIcon icon_clown
        , android.widget.ImageView imageFrame
        , android.widget.ImageView image
        , android.widget.TextView idButtonCountText
        , com.quanefen.sight.common.ui.app.StrokeTextView label
    ) {
        // 5 is the number of local field slots this binding tracks for observed objects.
        super(bindingComponent, root, 5);
        this.imageView = imageView;
        // view is the included delete-button binding, not an android View.
        this.view = view;
        this.icon_clown = icon_clown;
        this.imageFrame = imageFrame;
        this.image = image;
        this.idButtonCountText = idButtonCountText;
        this.label = label;
    }
    /**
     * Setter parameter names do not match the variables; each setter writes the variable its own
     * name gives, so setPreview writes preview. Boolean variables may be null.
     */
    public abstract void setPreview(@Nullable androidx.databinding.i_2<Integer> platformVarargs);
    public abstract void setItems(@Nullable Boolean remaining);
    public abstract void setJumble(@Nullable androidx.databinding.i_2<String> elapsedTime);
    public abstract void setGuide(@Nullable HomeMenuButtonLayoutParam grantedScopes);
    public abstract void setTimer(@Nullable MenuButtonOptionParam attributes);
    public abstract void setDEFAULT(@Nullable androidx.databinding.i_2<String> actual);
    public abstract void setCompile(@Nullable Boolean months);
    public abstract void setHandleSuccess(@Nullable androidx.databinding.i_2<Integer> limit);
}
