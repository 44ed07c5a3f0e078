/*
 * Bitmap callback that puts the loaded icon, which may be null, into img_icon of iconViews. It
 * then sends widgetViews, a separately held RemoteViews, to the widget as a partial update through
 * the tomestone renderer.
 */
package com.quanefen.sight.widget

import android.appwidget.AppWidgetManager
import android.graphics.Bitmap
import android.widget.RemoteViews
import com.square_enix.android_googleplay.ffxivcomapp_n.R

class TomestoneIconLoadedCallback(
    val iconViews: RemoteViews,
    val appWidgetManager: AppWidgetManager,
    val widgetId: Int,
    val widgetViews: RemoteViews
) : (Bitmap?) -> Unit {
    override fun invoke(icon: Bitmap?) {
        iconViews.setImageViewBitmap(R.id.img_icon, icon)
        TomestoneWidgetProvider.renderer.partiallyUpdateWidget(widgetId, appWidgetManager, widgetViews)
    }
}
