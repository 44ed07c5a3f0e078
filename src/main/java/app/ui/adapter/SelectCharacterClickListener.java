/*
 * Forwards a tap on a selectable character row to the adapter's OnCharacterSelectedListener with
 * that row's entry.
 */
package app.ui.adapter;

import android.view.View;

import app.model.AccountList;

/**
 * Character selection click handler
 */
public final class SelectCharacterClickListener implements View.OnClickListener {
    public final CharacterListAdapter parent;
    public final AccountList.CharacterEntry character;

    public SelectCharacterClickListener(CharacterListAdapter parent, AccountList.CharacterEntry character) {
        this.parent = parent;
        this.character = character;
    }

    @Override
    public void onClick(View view) {
        final CharacterListAdapter.OnCharacterSelectedListener listener = parent.listener;
        // The listener is read at click time, and a null listener makes the tap do nothing.
        if (listener == null) return;
        listener.onCharacterSelected(character);
    }
}
