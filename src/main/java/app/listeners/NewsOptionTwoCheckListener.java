/*
 * Check-change listener that asks the activity to toggle one numbered setting and ignores the new
 * checked state. Mode 0 toggles setting 2, and any other mode toggles setting 5.
 */
package app.listeners;

import android.widget.CompoundButton;

import com.quanefen.sight.view.NewsNotificationSettingActivity;

public final class NewsOptionTwoCheckListener implements CompoundButton.OnCheckedChangeListener {
  public final int flags;

  public final NewsNotificationSettingActivity activity;

  public NewsOptionTwoCheckListener(NewsNotificationSettingActivity notificationSettings,
                                    int listenerFlags) {
    flags = listenerFlags;
    activity = notificationSettings;
  }

  @Override
  public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
    int flags = this.flags;
    NewsNotificationSettingActivity activity = this.activity;
    switch (flags) {
      case 0 -> {
        int default_selection = NewsNotificationSettingActivity.INITIAL_SELECTION;
        // Checking and unchecking both reach this call, so each change of the button produces
        // exactly one toggle.
        activity.toggleSetting(2);
      }
      default -> {
        int initial_selection = NewsNotificationSettingActivity.INITIAL_SELECTION;
        activity.toggleSetting(5);
      }
    }
  }
}
