/*
 * Abstract base binding for the home_menu_button layout. It holds the view references and eight
 * variables: four ObservableField counts and labels, two nullable Booleans, a layout param object
 * and an option param object. Concrete subclasses implement the abstract setters, and each getter
 * returns the stored field as is. inflate creates the binding through DataBindingUtil for that
 * layout.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import app.menu.HomeMenuButtonLayoutParam;
import app.menu.MenuButtonOptionParam;
import com.square_enix.android_googleplay.ffxivcomapp_n.R;

public abstract class HomeButtonWidgetBinding extends ViewDataBinding {

    public static final int NO_VALUE;

    static {
        NO_VALUE = 0;
    }

    // views
    @NonNull
    public final android.widget.ImageView imageView;
    @NonNull
    public final app.databinding.HomeButtonDeleteBinding widgetBinding;
    @NonNull
    public final com.quanefen.sight.common.ui.app.QUANEFENAppIcon icon;
    @NonNull
    public final android.widget.ImageView firstImage;
    @NonNull
    public final android.widget.ImageView secondImage;
    @NonNull
    public final android.widget.TextView labelText;
    @NonNull
    public final com.quanefen.sight.common.ui.app.StrokeTextView strokeText;
    // variables
    @Nullable
    protected ObservableField<Integer> mPrimaryCount;
    @Nullable
    protected Boolean mSelected;
    @Nullable
    protected ObservableField<String> mPrimaryLabel;
    @Nullable
    protected HomeMenuButtonLayoutParam mColorScheme;
    @Nullable
    protected MenuButtonOptionParam mTextStyle;
    @Nullable
    protected ObservableField<String> mSecondaryLabel;
    @Nullable
    protected Boolean mEnabled;
    @Nullable
    protected ObservableField<Integer> mSecondaryCount;

    public HomeButtonWidgetBinding(Object bindingComponent, View root
        , android.widget.ImageView imageView
        , app.databinding.HomeButtonDeleteBinding widgetBinding
        , com.quanefen.sight.common.ui.app.QUANEFENAppIcon icon
        , android.widget.ImageView firstImage
        , android.widget.ImageView secondImage
        , android.widget.TextView labelText
        , com.quanefen.sight.common.ui.app.StrokeTextView strokeText
    ) {
        // 5 is the number of local observable-field slots the base class reserves for the concrete
        // binding to register fields in.
        super(bindingComponent, root, 5);
        this.imageView = imageView;
        // widgetBinding is the included delete-button binding, not an android View.
        this.widgetBinding = widgetBinding;
        this.icon = icon;
        this.firstImage = firstImage;
        this.secondImage = secondImage;
        this.labelText = labelText;
        this.strokeText = strokeText;
    }

    /** Inflates home_menu_button through the data binding mapper. */
    @NonNull
    public static HomeButtonWidgetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // The generic result is cast to this type on return, so the layout must map to a subclass
        // of this class.
        return DataBindingUtil.inflate(inflater, R.layout.home_menu_button, root, attachToRoot);
    }

    /**
     * Each setter is abstract. The matching protected field stays null until an implementation
     * assigns it, and the getters below read it directly.
     */
    public abstract void setPrimaryCount(@Nullable ObservableField<Integer> primaryCount);
    public abstract void setSelected(@Nullable Boolean selected);
    public abstract void setPrimaryLabel(@Nullable ObservableField<String> primaryLabel);
    public abstract void setColorScheme(@Nullable HomeMenuButtonLayoutParam colorScheme);
    public abstract void setTextStyle(@Nullable MenuButtonOptionParam textStyle);
    public abstract void setSecondaryLabel(@Nullable ObservableField<String> secondaryLabel);
    public abstract void setEnabled(@Nullable Boolean enabled);
    public abstract void setSecondaryCount(@Nullable ObservableField<Integer> secondaryCount);

    /**
     * ObservableField getters return the same holder that was passed in, so callers see later
     * changes to its value.
     */
    @Nullable
    public ObservableField<Integer> getPrimaryCount() { return mPrimaryCount; }
    @Nullable
    public Boolean getSelected() { return mSelected; }
    @Nullable
    public ObservableField<String> getPrimaryLabel() { return mPrimaryLabel; }
    @Nullable
    public HomeMenuButtonLayoutParam getColorScheme() { return mColorScheme; }
    @Nullable
    public MenuButtonOptionParam getTextStyle() { return mTextStyle; }
    @Nullable
    public ObservableField<String> getSecondaryLabel() { return mSecondaryLabel; }
    @Nullable
    public Boolean getEnabled() { return mEnabled; }
    @Nullable
    public ObservableField<Integer> getSecondaryCount() { return mSecondaryCount; }
}
