/*
 * Popup menu with two copy items. bindCopyEntry shows only the first, titles it from a CopyEntry,
 * and installs a listener that puts the entry's text on the clipboard and shows a toast. The popup
 * holds one click listener, so a later setMenuClickListener replaces the one bindCopyEntry
 * installed.
 */
package app.ui2;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.PopupMenu;

import com.quanefen.sight.common.util.ToastUtil;
import com.square_enix.android_googleplay.ffxivcomapp_n.R;

public final class FellowshipMenu extends PopupMenu {
    public final Context context;
    public MenuItem copy1Item;
    public MenuItem copy2Item;

    public FellowshipMenu(Context context, View anchor) {
        super(context, anchor);
        this.context = context;
        android.view.Menu menu = getMenu();
        getMenuInflater().inflate(R.menu.fellowship_menu, menu);
        this.copy1Item = menu.findItem(R.id.copy1);
        this.copy2Item = menu.findItem(R.id.copy2);
    }

    /**
     * Static and given the outer menu so the anonymous listener can reach its context; the clip
     * label is fixed and the toast is picked by message key.
     */
    public static void copyToClipboard(FellowshipMenu menu, CopyEntry entry) {
        ClipboardManager clipboardManager = (ClipboardManager) menu.context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboardManager.setPrimaryClip(ClipData.newPlainText("Copied Text", entry.text));
        ToastUtil.showFormattedToast("popup_message_copy_clipboard", 0, null);
    }

    public final void bindCopyEntry(final CopyEntry entry) {
        this.copy1Item.setVisible(true);
        this.copy2Item.setVisible(false);
        // This overload takes a string resource id, so labelResId must name a string.
        this.copy1Item.setTitle(entry.labelResId);
        setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public final boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.copy1) {
                    FellowshipMenu.copyToClipboard(FellowshipMenu.this, entry);
                }
                // False reports the click as not consumed, even after a copy.
                return false;
            }
        });
    }

    /**
     * Set only through setMenuClickListener; bindCopyEntry installs its listener without touching
     * this field, so the getter can return a listener that is no longer active.
     */
    private PopupMenu.OnMenuItemClickListener menuClickListener;

    public PopupMenu.OnMenuItemClickListener getMenuClickListener() {
        return menuClickListener;
    }

    /** The listener that handles the copy items' clicks. */
    public void setMenuClickListener(PopupMenu.OnMenuItemClickListener listener) {
        menuClickListener = listener;
        setOnMenuItemClickListener(listener);
    }

    public static final class CopyEntry {
        public final int labelResId;
        public final String text;

        public CopyEntry(int labelResId, String text) {
            this.labelResId = labelResId;
            this.text = text;
        }

        /**
         * Falls back to the fellowship copy-name label when only text is given.
         */
        public CopyEntry(String text) {
            labelResId = R.string.command_fellowship_copy_name;
            this.text = text;
        }
    }
  
}
