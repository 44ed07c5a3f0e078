/*
 * Sets a decoded NPC bitmap, which may be null, on the img_npc view of the held RemoteViews and
 * sends it as a partial update for the given widget through the shared renderer.
 */
package com.quanefen.sight.widget

import android.appwidget.AppWidgetManager
import android.graphics.Bitmap
import android.widget.RemoteViews
import com.square_enix.android_googleplay.ffxivcomapp_n.R

class NpcBitmapHandler(
    val widgetId: Int,
    val manager: AppWidgetManager,
    val views: RemoteViews
) : Function1<Bitmap?, Unit> {
    override fun invoke(bitmap: Bitmap?) {
        val targetViews: RemoteViews = views
        targetViews.setImageViewBitmap(R.id.img_npc, bitmap)
        SatisfactionWidgetProvider.widgetRenderer.partiallyUpdateWidget(widgetId, manager, targetViews)
    }
}
