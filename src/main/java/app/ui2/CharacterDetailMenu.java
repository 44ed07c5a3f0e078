/*
 * Popup menu anchored on an app icon and inflated from the character detail menu resource, keeping
 * the favorite-add item so callers can adjust it after construction.
 */
package app.ui2;

import android.content.Context;
import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;

import com.quanefen.sight.common.ui.app.QUANEFENAppIcon;
import com.square_enix.android_googleplay.ffxivcomapp_n.R;

public final class CharacterDetailMenu extends PopupMenu {

    public MenuItem favoriteAddItem;

    public CharacterDetailMenu(Context context, QUANEFENAppIcon anchor) {
        super(context, anchor);
        getMenuInflater().inflate(R.menu.character_detail_menu, getMenu());
        favoriteAddItem = getMenu().findItem(R.id.favorite_add);
    }

}
