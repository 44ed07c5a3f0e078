/*
 * Popup-menu click handler that sends one of two copy actions to FellowshipMenu.copyToClipboard
 * along with the owning menu. The copy1 item copies the first entry and the copy2 item copies the
 * second. Other item ids are ignored.
 */
package app.ui2;

import android.view.MenuItem;

import com.square_enix.android_googleplay.ffxivcomapp_n.R;

public final class MenuCopyClickListener implements androidx.appcompat.widget.PopupMenu.OnMenuItemClickListener {

    public final FellowshipMenu owner;
    public final FellowshipMenu.CopyEntry firstCopyAction;
    public final FellowshipMenu.CopyEntry secondCopyAction;

    public MenuCopyClickListener(
        FellowshipMenu create,
        FellowshipMenu.CopyEntry crossWorldFellowshipName,
        FellowshipMenu.CopyEntry crossWorldFellowshipId
    ) {
        this.owner = create;
        this.firstCopyAction = crossWorldFellowshipName;
        this.secondCopyAction = crossWorldFellowshipId;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.copy1:
                FellowshipMenu.copyToClipboard(this.owner, this.firstCopyAction);
                break;
            case R.id.copy2:
                FellowshipMenu.copyToClipboard(this.owner, this.secondCopyAction);
                break;
        }
        // Returns false for every item, so the click is reported as not consumed.
        return false;
    }
}
