/*
 * Builds the item context menu from the item_menu resource and keeps handles to its favorite,
 * remove-favorite, search and purchase entries so callers can toggle them. Every handle except
 * search starts hidden. Two static helpers copy text to the clipboard and confirm with a toast.
 * copyName copies the item name as given. copyLink copies the id text from
 * HashUtils.joinWithNewline followed by a localized template filled with the item name.
 */
package app.ui2;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;

import com.quanefen.sight.common.util.ResourceUtil;
import com.quanefen.sight.common.util.ToastUtil;
import com.square_enix.android_googleplay.ffxivcomapp_n.R;

import activity.tracker.GameDataCache;
import app.util.HashUtils;

import java.util.Collections;

public final class ItemPopupMenu extends androidx.appcompat.widget.PopupMenu {
    public MenuItem favoriteItem;
    public MenuItem favoriteDelItem;
    public MenuItem searchItem;
    public MenuItem purchaseItem;

    public ItemPopupMenu(Context context, View anchor) {
        super(context, anchor);

        {
            MenuInflater inflater = getMenuInflater();
            Menu menu = getMenu();
            inflater.inflate(R.menu.item_menu, menu);

            // The handles are looked up once after inflation. The setVisible calls below use them
            // without null checks, so these ids must exist in item_menu.
            favoriteItem = menu.findItem(R.id.item_favorite);
            favoriteDelItem = menu.findItem(R.id.item_favorite_del);
            searchItem = menu.findItem(R.id.item_search);
            purchaseItem = menu.findItem(R.id.item_purchase);
        }

        // 必要なときにのみVISIBLEにする
        favoriteItem.setVisible(false);
        favoriteDelItem.setVisible(false);
        purchaseItem.setVisible(false);

    }

    public static void copyLink(@NonNull final Context context, @NonNull final String itemId, @NonNull final String itemName) {
        final ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        StringBuilder joined = HashUtils.joinWithNewline(itemId, "\n");

        final GameDataCache cache = GameDataCache.instance;
        final String key = "LINK_LDST_EDB_NQ";
        // The game string table is tried first. The general string table is used only when that
        // lookup returns an empty string.
        String linkText = cache.getGameStringByKey(key);

        if (linkText.isEmpty()) {
            linkText = cache.getStringByKey(key);
        }

        // The item name is the template's only argument, and the formatted text is appended after
        // the id text.
        joined = joined.append(ResourceUtil.getTextWithArgs(context, linkText, Collections.singletonList(itemName)));
        final ClipData clip = ClipData.newPlainText("Copied Text", joined.toString());
        clipboard.setPrimaryClip(clip);

        ToastUtil.showFormattedToast("popup_message_item_copy_info", 0, null);
    }

    public static void copyName(@NonNull final Context context, @NonNull final String itemName) {
        final ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The name is copied unchanged, so an empty name puts empty text on the clipboard.
        final ClipData clip = ClipData.newPlainText("Copied Text", itemName);
        clipboard.setPrimaryClip(clip);

        ToastUtil.showFormattedToast("popup_message_item_copy_name", 0, null);
    }
}
