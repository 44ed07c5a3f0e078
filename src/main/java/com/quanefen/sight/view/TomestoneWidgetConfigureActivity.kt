/*
 * Configures the tomestone home-screen widget on top of WidgetConfigureActivity, with the
 * TomestoneWidget view model serving as the configuration that getConfig returns. Once the config
 * has loaded, a pager shows four layout previews, vertical and horizontal in two sizes, with tabs
 * linked to it. The two widget hooks delegate to TomestoneWidgetProvider's renderer: one redraws
 * the widget layout, the other shows its no-character state.
 */
package com.quanefen.sight.view

import app.ui.adapter.ScheduleTabAdapter
import android.appwidget.AppWidgetManager
import androidx.activity.viewModels
import com.quanefen.sight.db.room.dto.TomestoneWidgetConfig
import com.quanefen.sight.widget.TomestoneWidgetProvider
import com.google.android.material.tabs.TabLayoutMediator
import com.square_enix.android_googleplay.ffxivcomapp_n.R
import app.listeners.WidgetConfigureActivity
import app.home.TomestoneWidget
import app.home.WidgetBase

class TomestoneWidgetConfigureActivity : WidgetConfigureActivity<TomestoneWidgetConfig>() {

    companion object {
        const val DEFAULT_POSITION = 0
    }

    val viewModel: TomestoneWidget by viewModels()

    override fun getConfig(): WidgetBase<TomestoneWidgetConfig> = viewModel

    override fun onConfigLoaded() {
        // Non-null assertion: relies on the base class having set binding before it calls
        // onConfigLoaded.
        val viewPager = binding!!.pager
        // Each pair is a layout resource and its size label; the list order is the page and tab
        // order.
        val layoutItems: List<Pair<Int, String>> = listOf(
            Pair(R.layout.widget_tomestone_layout_vertical_s,   getSizeLabel("widget_size_vertical_s")),
            Pair(R.layout.widget_tomestone_layout_vertical_m,   getSizeLabel("widget_size_vertical_m")),
            Pair(R.layout.widget_tomestone_layout_horizontal_s, getSizeLabel("widget_size_horizontal_s")),
            Pair(R.layout.widget_tomestone_layout_horizontal_m, getSizeLabel("widget_size_horizontal_m")),
        )
        viewPager.adapter = ScheduleTabAdapter(this, "tomestone", layoutItems)
        // The empty configurator sets no tab text here; attach links tab selection and pager
        // scrolling.
        TabLayoutMediator(binding!!.tabLayout, binding!!.pager) { _, _ -> }.attach()
    }

    /**
     * Nothing to set up here, since the pager is built in onConfigLoaded once the config exists.
     */
    override fun initViews() {}

    override fun updateWidget(activity: WidgetConfigureActivity<*>, appWidgetManager: AppWidgetManager, appWidgetId: Int) {
        TomestoneWidgetProvider.renderer.updateWidgetLayout(this, appWidgetManager, appWidgetId, true)
    }

    override fun refreshWidget(activity: WidgetConfigureActivity<*>, appWidgetManager: AppWidgetManager, appWidgetId: Int) {
        TomestoneWidgetProvider.renderer.showNoCharacter(this, appWidgetManager, appWidgetId)
    }

}
