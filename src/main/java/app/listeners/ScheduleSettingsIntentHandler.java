/*
 * Forwards a result Intent from SightBaseActivity's result mechanism to the settings activity's
 * handleResultIntent. It also declares the date-picker change listener type, so the same object
 * can be registered there.
 */
package app.listeners;

import android.content.Intent;

import app.ui2.ScheduleDatePicker;
import com.quanefen.sight.view.ScheduleSettingsActivity;
import com.quanefen.sight.view.SightBaseActivity;

public final class ScheduleSettingsIntentHandler implements SightBaseActivity.IntentResultCallback,
                                                            ScheduleDatePicker.DateChangeListener {
  public final ScheduleSettingsActivity activity;

  public ScheduleSettingsIntentHandler(ScheduleSettingsActivity settingsActivity) {
    activity = settingsActivity;
  }

  @Override
  public final void onResult(Intent resultIntent) {
    activity.handleResultIntent(resultIntent);
  }
}
