package app.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import app.menu.AccountBlacklistState;

import com.quanefen.sight.common.ui.app.QUANEFENAppIcon;
import com.quanefen.sight.common.ui.app.QUANEFENTextView;

/**
 * Base binding of drawer_home_inner: the header of the home drawer (rank badge, world icon and
 * name, region, score, nickname and coin count) bound to the account state.
 */
public abstract class DrawerHomeInnerBindingBase extends ViewDataBinding {

    public final ImageView imgRankBadge;
    public final QUANEFENAppIcon iconWorld;
    public final QUANEFENTextView txtCount;
    public final QUANEFENTextView txtNickname;
    public final QUANEFENTextView txtRegion;
    public final QUANEFENTextView txtScore;
    public final QUANEFENTextView txtWorldName;

    @Nullable
    protected AccountBlacklistState viewModel;

    protected DrawerHomeInnerBindingBase(Object bindingComponent, View root, ImageView imgRankBadge,
            QUANEFENAppIcon iconWorld, QUANEFENTextView txtCount, QUANEFENTextView txtNickname,
            QUANEFENTextView txtRegion, QUANEFENTextView txtScore, QUANEFENTextView txtWorldName) {
        // Seven observable fields of the account state are registered: slots 0 to 6.
        super(bindingComponent, root, 7);
        this.imgRankBadge = imgRankBadge;
        this.iconWorld = iconWorld;
        this.txtCount = txtCount;
        this.txtNickname = txtNickname;
        this.txtRegion = txtRegion;
        this.txtScore = txtScore;
        this.txtWorldName = txtWorldName;
    }

    @Nullable
    public AccountBlacklistState getViewModel() {
        return viewModel;
    }

    public abstract void setViewModel(@Nullable AccountBlacklistState viewModel);
}
