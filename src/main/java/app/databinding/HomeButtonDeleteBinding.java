package app.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;

/**
 * Base binding of home_button_delete: the delete badge that the home buttons include and show in
 * edit mode.
 */
public abstract class HomeButtonDeleteBinding extends ViewDataBinding {

    public final RelativeLayout btnDelete;

    protected HomeButtonDeleteBinding(Object bindingComponent, View root, RelativeLayout btnDelete) {
        super(bindingComponent, root, 0);
        this.btnDelete = btnDelete;
    }
}
