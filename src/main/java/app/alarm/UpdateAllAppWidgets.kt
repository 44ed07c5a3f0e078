/*
 * Refreshes each placed home-screen widget of every registered provider class, one widget at a
 * time. It suspends, so it must run in a coroutine, and the two-second pause per widget makes
 * total time grow with widget count.
 */
package app.alarm

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import kotlinx.coroutines.delay

suspend fun updateAllAppWidgets(context: Context, providers: WidgetProviderRegistry) {
    val manager = AppWidgetManager.getInstance(context)
    providers.providerClasses.forEach { providerClass ->
        val widgetIds = manager.getAppWidgetIds(ComponentName(context.packageName, providerClass.name))
        // One instance per class is made by reflection, so each provider class needs an accessible
        // no-argument constructor, else this throws.
        val provider = providerClass.getDeclaredConstructor().newInstance()
        widgetIds.indices.forEach { index ->
            provider.updateWidget(context, manager, widgetIds[index], true)
            // Waits two seconds after each widget update.
            delay(2_000L)
        }
    }
}
