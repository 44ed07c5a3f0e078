/*
 * Dispatches a click on an integer mode fixed at construction: mode 0 and unknown modes read a
 * static value and discard it, while modes 1 and 2 return at once.
 */
package app.listeners;

import android.view.View;

import com.quanefen.sight.view.ItemPossessionActivity;

import app.ui.ChatRoomListFragment;

public final class IndexedClickListener implements View.OnClickListener {
    /**
     * Final, so a listener's branch is settled once in the constructor; any value other than 0, 1
     * or 2 takes the default branch.
     */
    public final int mode;

    public IndexedClickListener(final int mode) {
        this.mode = mode;
    }

    @Override
    public final void onClick(final View v) {
        // Each mode only reads static state; the click has no further effect.
        switch (mode) {
            case 0:
                final int position = ItemPossessionActivity.selectedPosition;
                return;
            case 1:
            case 2:
                return;
            default:
                final int state = ChatRoomListFragment.DEFAULT_STATE;
        }
    }
}
