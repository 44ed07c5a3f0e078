/*
 * Loads the current character's sales notification record from the local database and shows its
 * parameter in the settings view.
 */
package app.market

import app.ui.view.SalesNotificationSettingView
import com.quanefen.sight.SightApplication
import database.SightDatabaseProvider

class SalesNotificationPresenter(val settingsView: SalesNotificationSettingView) {

  fun showSalesNotification() {
    val record =
      SightDatabaseProvider.getInstance().getDatabase().salesNotificationDao()
        .getRecord(SightApplication.instance.myCharacterId)
        ?: return
    val notification = record.toSalesNotification()
    settingsView.showNotification(notification.param)
  }
}
