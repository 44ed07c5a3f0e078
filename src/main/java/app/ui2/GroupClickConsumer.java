/*
 * Reports every group click as handled, so the expandable list skips its default expand and
 * collapse.
 */
package app.ui2;

import android.view.View;
import android.widget.ExpandableListView;

public final class GroupClickConsumer implements ExpandableListView.OnGroupClickListener {

    public GroupClickConsumer() {
    }

    @Override
    public final boolean onGroupClick(ExpandableListView expandablelistview, View view, int i, long l) {
        return true;
    }
}
