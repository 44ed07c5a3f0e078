/*
 * Click handler for a character row that can't be selected. It picks a dialog message by the
 * character's status and shows it in a MessageDialog with the character's name as the title value.
 */
package app.ui.adapter;

import android.view.View;

import activity.tracker.GameDataCache;

import app.chat.stamp.DialogMessage;

import app.model.AccountList;

import app.ui2.MessageDialog;

import java.util.Collections;
import java.util.HashMap;

/**
 * Shows the rename or invalid notice for a character that cannot be selected
 */
public final class RenameClickListener implements View.OnClickListener {
    public final AccountList.CharacterEntry character;
    public final CharacterListAdapter parent;

    public RenameClickListener(CharacterListAdapter parent, AccountList.CharacterEntry character) {
        this.parent = parent;
        this.character = character;
    }

    @Override
    public void onClick(View view) {
        GameDataCache gameDataCache = GameDataCache.instance;
        // Status 0 shows the invalid notice; any other status reaches here only for a renamed
        // character and shows the rename notice.
        String messageKey = character.status == 0 ? 
            "Boot_CharacterList_Invalid" : 
            "Boot_CharacterList_Rename";
        DialogMessage dialogMessage = gameDataCache.findDialogByName(messageKey);

        HashMap map = new HashMap<>();
        // The Title key holds a one-element list with the character name, and the parent adapter's
        // context hosts the dialog.
        map.put("Title", Collections.singletonList(character.name));
        new MessageDialog(parent.context, dialogMessage, map).show();
    }
}
