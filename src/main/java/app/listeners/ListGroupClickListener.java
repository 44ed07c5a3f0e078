/*
 * Group-click handler that consumes every group click in an expandable list, so a tap never
 * expands or collapses a group. Both branches of the mode switch set handled to true, so the value
 * given to the constructor does not change the outcome.
 */
package app.listeners;

import android.view.View;
import android.widget.ExpandableListView;

import com.quanefen.sight.view.CharacterSelectionActivity;
import com.quanefen.sight.view.ScheduleListActivity;

public final class ListGroupClickListener implements ExpandableListView.OnGroupClickListener {
    public final int mode;

    public ListGroupClickListener(final int value) {
        super();
        this.mode = value;
    }

    @Override
    public final boolean onGroupClick(final ExpandableListView parent, final View view, final int groupPosition, final long id) {
        final boolean handled;
        switch (this.mode) {
            case 0:
                int defaultIndex = CharacterSelectionActivity.DEFAULT_INDEX;
                handled = true;
                break;
            default:
                int defaultFlag = ScheduleListActivity.DEFAULT_FLAG7;
                handled = true;
                break;
        }
        return handled;
    }
}
