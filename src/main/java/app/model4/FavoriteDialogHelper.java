/*
 * Supports market favorites by counting entries not in merchant state 2, filling favorites from
 * loaded item configs, and building the add, change or delete dialog. showFavoriteDialog picks a
 * dialog message by mode and inflates the favorite layout for the dialog's bottom container. It
 * then either shows stored values as read-only text (delete) or wires editable inputs to the
 * caller's listeners (add, change). The class holds no state, and all input handling stays with
 * the caller's listeners.
 */
package app.model4;

import android.app.Activity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.quanefen.sight.common.ui.app.QUANEFENTextView;
import com.quanefen.sight.common.ui.app.TextInput;
import com.quanefen.sight.common.util.NumberUtil;
import com.quanefen.sight.common.util.ResourceUtil;
import com.square_enix.android_googleplay.ffxivcomapp_n.R;

import activity.tracker.GameDataCache;
import app.chat.stamp.DialogMessage;
import app.database.GameDataLoader;
import app.model.FavoriteMarketItem;
import app.model.InventoryModels;
import app.model2.ItemConfig;
import app.ui2.MessageDialog;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;

public final class FavoriteDialogHelper implements Serializable {
    /**
     * Walks the list once and counts entries whose item merchant state is not 2. For example,
     * states 0, 2, 1 give 2, and an empty list gives 0.
     */
    public static int countActive(List<InventoryModels.ItemEntry> activeItems) {
        Iterator<InventoryModels.ItemEntry> it = activeItems.iterator();
        int count = 0;
        while (it.hasNext()) {
            if (it.next().getItem().getMerchantState() != 2) {
                count++;
            }
        }
        return count;
    }

    /**
     * Fills each favorite in place from its loaded config; hqDisabled is true only when hq is
     * 0.
     */
    public static void bindItems(List<FavoriteMarketItem> favoriteItems) {
        for (FavoriteMarketItem favoriteItem : favoriteItems) {
            // Each favorite costs its own lookup by catalogId, and the one returned config
            // supplies both itemName and itemConfig.
            ItemConfig config = GameDataLoader.loadItemById(favoriteItem.catalogId);
            favoriteItem.itemName = config.title;
            favoriteItem.hqDisabled = favoriteItem.hq == 0;
            favoriteItem.itemConfig = config;
        }
    }

    // mode 0 adds a favorite, 1 changes it, 2 confirms its deletion
    public static void showFavoriteDialog(Activity activity, int mode, ItemConfig config, FavoriteMarketItem item, TextInput.TextChangedListener textChangedListener, CompoundButton.OnCheckedChangeListener onCheckedChangeListener, CompoundButton.OnCheckedChangeListener changeListener, View.OnClickListener onClickListener, View.OnClickListener onClickListener2) {
        String dialogName;
        // Any mode other than 1 or 2, including values outside 0 to 2, falls through to the Add
        // dialog name.
        if (mode != 1) {
            if (mode != 2) {
                dialogName = "Market_Favorite_Confirm_Add";
            } else {
                dialogName = "Market_Favorite_Confirm_Delete";
            }
        } else {
            dialogName = "Market_Favorite_Confirm_Change";
        }
        DialogMessage message = GameDataCache.instance.findDialogByName(dialogName);
        MessageDialog dialog = new MessageDialog(activity, message, null);
        // Inflated with the bottom container as parent so its layout params apply, but not
        // attached; addToBottomContainer adds it once every view is set up.
        View viewInflate = ((LinearLayout) activity.getLayoutInflater().inflate(R.layout.dialog_favorite_market, dialog.bottomContainer, false));
        ((QUANEFENTextView) viewInflate.findViewById(R.id.txt_price_before)).setText(ResourceUtil.ResourceHelper.resolveString(activity, "market_favorite_add_price_before", null));
        ((QUANEFENTextView) viewInflate.findViewById(R.id.txt_price_after)).setText(ResourceUtil.ResourceHelper.resolveString(activity, "market_favorite_add_price_after", null));
        TextView textViewItemName = (TextView) viewInflate.findViewById(R.id.txt_item_name);
        TextInput textInput = (TextInput) viewInflate.findViewById(R.id.input_target_price);
        textInput.setSelectAllOnFocus(true);
        textInput.setEnabledInputClear(false);
        QUANEFENTextView textViewPriceBefore = (QUANEFENTextView) viewInflate.findViewById(R.id.txt_price_before);
        QUANEFENTextView textViewTargetPrice = (QUANEFENTextView) viewInflate.findViewById(R.id.txt_target_price);
        QUANEFENTextView textViewPriceAfter = (QUANEFENTextView) viewInflate.findViewById(R.id.txt_price_after);
        textViewPriceBefore.setText(ResourceUtil.ResourceHelper.resolveString(activity, "market_favorite_add_price_before", null));
        textViewPriceAfter.setText(ResourceUtil.ResourceHelper.resolveString(activity, "market_favorite_add_price_after", null));
        Switch hqSwitch = (Switch) viewInflate.findViewById(R.id.switch_hq);
        Switch notificationSwitch = (Switch) viewInflate.findViewById(R.id.switch_notification);
        QUANEFENTextView textViewHqState = (QUANEFENTextView) viewInflate.findViewById(R.id.txt_switch_hq);
        QUANEFENTextView textViewNotificationValue = (QUANEFENTextView) viewInflate.findViewById(R.id.txt_switch_notification);
        // Add mode reads the title from config, and item is never read in mode 0, so it may be
        // null there; config is read in every mode for stepValue.
        if (mode != 0) {
            textViewItemName.setText(item.itemName);
        } else {
            textViewItemName.setText(config.title);
        }
        // A stepValue of 0 means HQ does not apply, so every mode then shows the 'none' HQ text
        // instead of a switch or an on/off state.
        Integer stepValue = config.stepValue;
        // Delete mode is read-only: the price input and both switches are hidden, and text views
        // show the stored price, HQ and notify values.
        if (mode == 2) {
            textViewTargetPrice.setVisibility(View.VISIBLE);
            textInput.setVisibility(View.GONE);
            hqSwitch.setVisibility(View.GONE);
            notificationSwitch.setVisibility(View.GONE);
            textViewNotificationValue.setVisibility(View.VISIBLE);
            // A watch price of 0 or less counts as unset, which shows the 'none' text and hides
            // the after-price label; 1500 would be formatted by NumberUtil with the label kept.
            if (item.watchPrice > 0) {
                textViewTargetPrice.setText(NumberUtil.formatInt(item.watchPrice.intValue()));
                textViewPriceAfter.setVisibility(View.VISIBLE);
            } else {
                textViewTargetPrice.setText(R.string.market_favorite_add_price_none);
                textViewPriceAfter.setVisibility(View.GONE);
            }
            if (stepValue != 0) {
                // Only hq 1 shows HQ on; any other value shows off.
                textViewHqState.setText(item.hq == 1 ? R.string.market_favorite_add_hq_on : R.string.market_favorite_add_hq_off);
            } else {
                textViewHqState.setText(R.string.market_favorite_add_hq_none);
            }
            if (item.notify) {
                textViewNotificationValue.setText(R.string.format_switch_on);
            } else {
                textViewNotificationValue.setText(R.string.format_switch_off);
            }
        } else {
            // Add and change modes are editable. The switch listeners are attached before the
            // setChecked calls below, so a preset that changes a switch's state also reaches the
            // caller's listener.
            textViewTargetPrice.setVisibility(View.GONE);
            textInput.setVisibility(View.VISIBLE);
            textInput.setHint(R.string.market_favorite_add_price_none);
            textInput.setOnTextChangedListener(textChangedListener);
            hqSwitch.setOnCheckedChangeListener(onCheckedChangeListener);
            notificationSwitch.setOnCheckedChangeListener(changeListener);
            if (stepValue != 0) {
                hqSwitch.setVisibility(View.VISIBLE);
                textViewHqState.setVisibility(View.GONE);
            } else {
                hqSwitch.setVisibility(View.GONE);
                textViewHqState.setVisibility(View.VISIBLE);
                textViewHqState.setText(R.string.market_favorite_add_hq_none);
            }
            // Add mode starts with notifications off. Change mode restores the stored notify flag
            // and HQ state, and fills the price only when it is above 0, leaving the hint visible
            // otherwise.
            if (mode != 1) {
                notificationSwitch.setChecked(false);
            } else {
                int price = item.watchPrice;
                if (price > 0) {
                    textInput.setText(String.valueOf(item.watchPrice));
                }
                hqSwitch.setChecked(item.hq == 1);
                notificationSwitch.setChecked(item.notify);
            }
        }
        // Only delete mode labels the main button with the common OK text; onClickListener2 is
        // stored as the dialog's confirm listener rather than bound to a button here.
        dialog.setMainButton(mode != 2 ? R.string.dialog_market_favorite_add_submit : R.string.common_button_ok, onClickListener);
        dialog.onConfirmListener = onClickListener2;
        dialog.addToBottomContainer(viewInflate);
        dialog.show();
    }
}
