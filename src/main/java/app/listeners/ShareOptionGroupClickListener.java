/*
 * Group-click handler that consumes each group click, so the expandable list never toggles a group
 * on tap. The flags value picks a branch, but both branches yield true.
 */
package app.listeners;

import android.view.View;
import android.widget.ExpandableListView;

import app.ui.ScheduleListFragment;
import com.quanefen.sight.view.ScheduleShareOptionSelectActivity;

public final class ShareOptionGroupClickListener implements ExpandableListView.OnGroupClickListener {
  public final int flags;

  public ShareOptionGroupClickListener(int listenerFlags) {
    flags = listenerFlags;
  }

  @Override
  public final boolean onGroupClick(ExpandableListView menu, View view, int position, long id) {
    int flags = this.flags;
    boolean result = switch (flags) {
      case 0 -> {
        int default_code = ScheduleShareOptionSelectActivity.DEFAULT_CODE;
        yield true;
      }
      default -> {
        int initial_flag = ScheduleListFragment.INITIAL_FLAG;
        yield true;
      }
    };
    return result;
  }
}
