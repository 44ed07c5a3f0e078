package app.databinding;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.quanefen.sight.common.ui.app.QUANEFENAppIcon;

/**
 * Views of the wallpaper list sheet (fragment_background_selection): the toolbar, the icon that
 * scrolls the list back to the top, and the list of wallpapers.
 */
public abstract class BackgroundListBaseBinding extends ViewDataBinding {
    public final QUANEFENAppIcon btnScrollTop;
    public final RecyclerView recyclerBackgroundList;
    public final Toolbar toolbar;

    protected long mDirtyFlags = -1L;

    protected BackgroundListBaseBinding(Object bindingComponent, View root, QUANEFENAppIcon btnScrollTop,
            RecyclerView recyclerBackgroundList, Toolbar toolbar) {
        super(bindingComponent, root, 0);
        this.btnScrollTop = btnScrollTop;
        this.recyclerBackgroundList = recyclerBackgroundList;
        this.toolbar = toolbar;
    }
}
