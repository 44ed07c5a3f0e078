/*
 * Holds the fixed set of widget provider classes and reports whether the home screen shows any
 * widget from them.
 */
package app.alarm

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import app.compat.BaseAppWidgetProvider
import com.quanefen.sight.widget.SatisfactionWidgetProvider
import com.quanefen.sight.widget.ScripWidgetProvider
import com.quanefen.sight.widget.TomestoneWidgetProvider

class WidgetProviderRegistry {
    /**
     * This order is the order in which updateAllAppWidgets refreshes the providers.
     */
    val providerClasses: List<Class<out BaseAppWidgetProvider>> = listOf(
        TomestoneWidgetProvider::class.java,
        ScripWidgetProvider::class.java,
        SatisfactionWidgetProvider::class.java
    )

    fun hasAnyWidget(context: Context): Boolean {
        val manager = AppWidgetManager.getInstance(context)
        // any stops at the first class with at least one widget id, so later classes are not
        // queried.
        return providerClasses.any { providerClass ->
            manager.getAppWidgetIds(ComponentName(context.packageName, providerClass.name)).isNotEmpty()
        }
    }
}
