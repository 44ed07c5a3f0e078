/*
 * Group-click handler for an expandable list whose return value decides whether the list's default
 * expand and collapse runs. Mode 0 returns false, so the list toggles the group. Any other mode
 * returns true to consume the click and leave the group as it is.
 */
package app.listeners;

import android.view.View;
import android.widget.ExpandableListView;

import app.ui.ScheduleMembersFragment;
import com.quanefen.sight.view.ChatRoomIconSettingActivity;

public final class GroupClickListener implements ExpandableListView.OnGroupClickListener {
  public final int integerArgument;

  public GroupClickListener(int listenerFlags) {
    integerArgument = listenerFlags;
  }

  @Override
  public final boolean onGroupClick(ExpandableListView menu, View anchor, int position, long id) {
    int flags = integerArgument;
    boolean result = switch (flags) {
      case 0 -> {
        int requestNone = ChatRoomIconSettingActivity.REQUEST_NONE;
        yield false;
      }
      default -> {
        int defaultFlags = ScheduleMembersFragment.DEFAULT_FLAGS;
        yield true;
      }
    };

    return result;
  }
}
