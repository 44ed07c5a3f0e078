/*
 * Popup menu inflated from the market favorite menu resource, holding its setting and delete items
 * so callers can change their visibility or titles, or match clicks against them.
 */
package app.ui2;

import android.content.Context;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.PopupMenu;

import com.square_enix.android_googleplay.ffxivcomapp_n.R;

public final class MarketFavoriteMenu extends PopupMenu {
    public MenuItem favoriteSettingItem;
    public MenuItem favoriteDeleteItem;

    public MarketFavoriteMenu(Context context, View anchor) {
        super(context, anchor);
        getMenuInflater().inflate(R.menu.favorite_market_menu, getMenu());
        this.favoriteSettingItem = getMenu().findItem(R.id.market_favorite_setting);
        this.favoriteDeleteItem = getMenu().findItem(R.id.market_favorite_delete);
    }
}
