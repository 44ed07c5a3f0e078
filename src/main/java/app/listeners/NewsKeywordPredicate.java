/*
 * Predicate over SettingsChoiceAdapter.SettingOption items that is true when the option's id
 * equals the activity's settings.primary value. Both mode branches run the same comparison, so the
 * flags value does not change the result.
 */
package app.listeners;

import java.util.function.Predicate;
import app.ui.adapter.SettingsChoiceAdapter;
import com.quanefen.sight.view.NewsNotificationSettingActivity;

public final class NewsKeywordPredicate implements Predicate {
  public final int flags;

  public final NewsNotificationSettingActivity activity;

  public NewsKeywordPredicate(NewsNotificationSettingActivity notificationSettings,
                              int listenerFlags) {
    flags = listenerFlags;
    activity = notificationSettings;
  }

  @Override
  public final boolean test(Object item) {
    int flags = this.flags;
    NewsNotificationSettingActivity activity = this.activity;
    boolean result = switch (flags) {
      case 0 -> {
        // Items must be SettingOption instances, or a ClassCastException is thrown. A null option
        // or null id throws NullPointerException, while a null primary simply yields false.
        SettingsChoiceAdapter.SettingOption option = (SettingsChoiceAdapter.SettingOption) item;
        int default_selection = NewsNotificationSettingActivity.INITIAL_SELECTION;
        yield option.id.equals((String) activity.settings.primary);
      }
      default -> {
        SettingsChoiceAdapter.SettingOption option = (SettingsChoiceAdapter.SettingOption) item;
        int initial_selection = NewsNotificationSettingActivity.INITIAL_SELECTION;
        yield option.id.equals((String) activity.settings.primary);
      }
    };
    return result;
  }
}
