/*
 * Captures an activity, a URL, a parameter map and a ScheduleCallback at construction, then passes
 * all four unchanged to ErrorDialogs.showErrorDialog when run.
 */
package app.listeners;

import java.util.HashMap;
import java.util.Map;

import app.image.ErrorDialogs;
import app.image.ScheduleCallback;
import com.quanefen.sight.view.SightBaseActivity;

public final class DeferredRequestRunnable implements Runnable {
  public final SightBaseActivity activity;

  public final String url;

  public final Map params;

  public final ScheduleCallback callback;

  public DeferredRequestRunnable(SightBaseActivity context,
                                 String url,
                                 HashMap params,
                                 ScheduleCallback callback) {
    activity = context;
    this.url = url;
    // The map is stored by reference, so any change made to it before run executes is seen by the
    // dialog call.
    this.params = params;
    this.callback = callback;
  }

  @Override
  public final void run() {
    ErrorDialogs.showErrorDialog(activity, url, params, callback);
  }
}
