/*
 * Sets up a scrip widget, using the ScripWidget ViewModel as the config source for the
 * WidgetConfigureActivity hooks that this class overrides. onConfigLoaded fills a pager with four
 * layout previews and links it to a tab row. updateViews shows the extra section, a header naming
 * a size, and the scrip label from the loaded config. refreshWidget and updateWidget pass the
 * widget manager and id on to ScripWidgetProvider's delegate.
 */
package com.quanefen.sight.view

import android.appwidget.AppWidgetManager
import android.view.View
import androidx.lifecycle.ViewModelLazy
import app.callback.DbCallbacks
import app.home.ScripWidget
import app.listeners.ViewClickDispatcher
import app.listeners.WidgetConfigureActivity
import app.ui.adapter.ScheduleTabAdapter
import com.quanefen.sight.common.util.ResourceUtil
import com.quanefen.sight.db.room.dto.ScripWidgetConfig
import com.quanefen.sight.widget.ScripWidgetProvider
import com.google.android.material.tabs.TabLayoutMediator
import com.square_enix.android_googleplay.ffxivcomapp_n.R

class ScripWidgetConfigureActivity : WidgetConfigureActivity<ScripWidgetConfig>() {

    companion object {
        const val DEFAULT_VALUE = 0
    }

    /**
     * Built with this activity's own store, factory and creation extras, so the ViewModel is
     * scoped to this activity; the delegate below creates it on first access.
     */
    private val viewModelProvider = ViewModelLazy(
        viewModelClass = ScripWidget::class,
        storeProducer = { viewModelStore },
        factoryProducer = { defaultViewModelProviderFactory },
        extrasProducer = { defaultViewModelCreationExtras }
    )

    val viewModel: ScripWidget by viewModelProvider

    override fun getConfig() = viewModel

    override fun initViews() {}

    override fun onConfigLoaded() {
        // Four previews, each pairing a layout with the size label looked up by its resource key.
        binding!!.pager.adapter = ScheduleTabAdapter(
            this, "scrip", listOf(
                R.layout.widget_scrip_layout_vertical_s to getSizeLabel("widget_size_vertical_s"),
                R.layout.widget_scrip_layout_vertical_m to getSizeLabel("widget_size_vertical_m"),
                R.layout.widget_scrip_layout_horizontal_s to getSizeLabel("widget_size_horizontal_s"),
                R.layout.widget_scrip_layout_horizontal_m to getSizeLabel("widget_size_horizontal_m"),
            )
        )
        // The mediator needs the pager to have an adapter before attach(), so this must come after
        // the assignment above.
        TabLayoutMediator(binding!!.tabLayout, binding!!.pager, DbCallbacks(7)).attach()
    }

    override fun updateViews() {
        // Base updates run first, so the fields set below are not overwritten by them.
        super.updateViews()
        binding!!.sectionThree.visibility = View.VISIBLE
        binding!!.primaryText.text = ResourceUtil.getString(
            this,
            "widget_config_header_display_by_size",
            listOf(ResourceUtil.getString(this, "widget_size_horizontal_s", null))
        )
        // With no config loaded, the footer text and bottom panel listener are left untouched.
        viewModel.config?.let { config ->
            binding!!.footerText.text = ScripWidget.getScripLabel(this, config.displayScrip)
            binding!!.bottomPanel.setOnClickListener(ViewClickDispatcher(this, 6))
        }
    }

    override fun refreshWidget(activity: WidgetConfigureActivity<*>, mgr: AppWidgetManager, id: Int) {
        // Shows the delegate's no-character state for the given widget id.
        ScripWidgetProvider.delegate.showNoCharacter(this, mgr, id)
    }

    override fun updateWidget(activity: WidgetConfigureActivity<*>, mgr: AppWidgetManager, id: Int) {
        ScripWidgetProvider.delegate.updateWidgetLayout(this, mgr, id, true)
    }
}
