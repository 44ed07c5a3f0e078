/*
 * Configures a satisfaction home-screen widget by letting the user pick one NPC id from a spinner
 * and storing it in the view model through setLimit. The activity-scoped SatisfactionWidget view
 * model is the shared state: it is read for the NPC list, the ids and the config. initViews and
 * updateViews both rebuild the spinner through populateLevelSpinner and then refresh the save
 * button. showContent swaps between the empty view and the picker. Widget drawing goes to
 * SatisfactionWidgetProvider's renderer.
 */
package com.quanefen.sight.view

import android.appwidget.AppWidgetManager
import android.view.View
import android.widget.AdapterView
import androidx.activity.viewModels
import androidx.core.view.isVisible
import app.home.SatisfactionWidget
import app.home.WidgetBase
import app.callback.DbCallbacks
import app.listeners.ViewClickDispatcher
import app.listeners.WidgetConfigureActivity
import app.ui.adapter.LabeledValue
import app.ui.adapter.ScheduleTabAdapter
import app.ui.adapter.SpinnerItemAdapter
import com.quanefen.sight.db.room.dto.SatisfactionWidgetConfig
import com.quanefen.sight.widget.SatisfactionWidgetProvider
import com.google.android.material.tabs.TabLayoutMediator
import com.square_enix.android_googleplay.ffxivcomapp_n.R

class SatisfactionWidgetConfigureActivity :
    WidgetConfigureActivity<SatisfactionWidgetConfig>() {
    /**
     * Returned from getConfig as well, so the base class and this class read and write the same
     * config state.
     */
    val viewModel: SatisfactionWidget by viewModels()

    override fun getConfig(): WidgetBase<SatisfactionWidgetConfig> = viewModel

    override fun onConfigLoaded() {
        // One pager page per preview layout, vertical then horizontal, each paired with its size
        // label.
        binding!!.pager.adapter = ScheduleTabAdapter(
            this, "satisfaction", listOf(
                Pair(
                    R.layout.widget_satisfaction_layout_vertical_s,
                    getSizeLabel("widget_size_vertical_s")
                ), Pair(
                    R.layout.widget_satisfaction_layout_horizontal_s,
                    getSizeLabel("widget_size_horizontal_s")
                )
            )
        )

        TabLayoutMediator(
            binding!!.tabLayout,
            binding!!.pager,
            DbCallbacks(5)
        ).attach()
    }

    override fun updateViews() {
        super.updateViews()
        // The spinner is rebuilt only when a config is loaded. An empty NPC list falls through to
        // the settings panel instead.
        if (!viewModel.npcList.isEmpty()) {
            binding!!.sectionTwo.isVisible = true
            viewModel.config?.let {
                val isVisible = !viewModel.isSelectedNpc
                binding!!.cardLayoutThree.isVisible = isVisible
                populateLevelSpinner()
                updateSaveButton()
            }
        } else {
            showSettingsPanel()
        }
    }

    override fun initViews() {
        // Clears the limit before populateLevelSpinner sets it to the resolved NPC id.
        viewModel.setLimit(0)
        val isRaid = !viewModel.isSelectedNpc
        binding!!.cardLayoutThree.isVisible = isRaid
        populateLevelSpinner()
        updateSaveButton()
    }

    fun populateLevelSpinner() {
        val npcs = viewModel.npcIds
        val defaultNpc = npcs.firstOrNull() ?: DEFAULT_INDEX
        // A displayNpcId of 0 counts as unset. For example, with 0 and npcIds [12, 40],
        // selectedNpc becomes 12 at index 0. With an empty list it becomes DEFAULT_INDEX, 0.
        var selectedNpc = viewModel.config?.let { if (it.displayNpcId == 0) null else it.displayNpcId } ?: defaultNpc
        var index = npcs.indexOf(selectedNpc)
        // Fall back to the first entry when the configured NPC is not in the list
        if (index == -1 && selectedNpc != 0) {
            selectedNpc = defaultNpc
            index = 0
        }
        // Set before the listener is attached, so the view model already holds the resolved id.
        viewModel.setLimit(selectedNpc)

        if (npcs.isNotEmpty()) {
            showContent(false)

            val npcsList = mutableListOf<LabeledValue<*>>()
            val shownIds = mutableListOf<Int>()
            // Ids with no localized name are dropped. shownIds keeps the same order as npcsList,
            // so a spinner position maps straight to an id.
            npcs.forEach {
                val config = ConfigOptionItem(it)
                if (config.label.isNotEmpty()) {
                    npcsList.add(config)
                    shownIds.add(it)
                }
            }
            val adapter = SpinnerItemAdapter(this, ArrayList(npcsList))

            with(binding!!) {
                secondSpinner.adapter = adapter
                adapter.notifyDataSetChanged()
                // Positions shift when ids are dropped. With npcIds [12, 40, 55] and 12 unnamed,
                // shownIds is [40, 55], so 40 selects position 0. An id that is not found gives
                // -1, which is raised to 0.
                secondSpinner.setSelection(shownIds.indexOf(npcs.getOrNull(index) ?: selectedNpc).coerceAtLeast(0))

                secondSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                    override fun onItemSelected(
                        parent: AdapterView<*>?,
                        view: View?,
                        pos: Int,
                        id: Long
                    ) {
                        viewModel.setLimit(shownIds[pos])
                        updateSaveButton()
                    }

                    override fun onNothingSelected(parent: AdapterView<*>?) {
                        // Do nothing.
                    }
                }
                rightPanel.setOnClickListener(ViewClickDispatcher(this@SatisfactionWidgetConfigureActivity, 2))
            }
        } else {
            showContent(true)
        }
    }

    /**
     * true shows the content layout and first card and hides the picker panel. false does the
     * reverse.
     */
    fun showContent(isEmpty: Boolean) {
        with(binding!!) {
            if (isEmpty) {
                contentLayout.isVisible = true
                cardLayoutOne.isVisible = true
                rightPanel.isVisible = false
            } else {
                contentLayout.isVisible = false
                cardLayoutOne.isVisible = false
                rightPanel.isVisible = true
            }
        }
    }

    fun updateSaveButton() =
        with(binding!!.thirdButton) {
            // A null config passes the first check, because null is not 0. Only an explicit 0 or
            // an empty NPC list disables saving.
            isEnabled = when {
                viewModel.config?.displayNpcId == 0 -> false
                viewModel.npcList.isEmpty() -> false
                else -> true
            }
        }

    inner class ConfigOptionItem(localContentId: Int) : LabeledValue<Int>(localContentId) {
        init {
            // Takes the name of the npcList entry whose key matches. No match gives an empty
            // label, which populateLevelSpinner filters out.
            label = viewModel.npcList.firstOrNull { it.key == localContentId }?.getLocalizedName() ?: ""
        }
    }

    /**
     * Asks the provider's renderer to draw this widget id's layout, passing true as the final
     * flag.
     */
    override fun updateWidget(
        context: WidgetConfigureActivity<*>,
        appWidgetManager: AppWidgetManager,
        appWidgetId: Int
    ) = SatisfactionWidgetProvider.widgetRenderer.updateWidgetLayout(
        this,
        appWidgetManager, appWidgetId, true
    )

    /**
     * Draws the renderer's no-character state for the widget id.
     */
    override fun refreshWidget(
        context: WidgetConfigureActivity<*>,
        appWidgetManager: AppWidgetManager,
        appWidgetId: Int
    ) = SatisfactionWidgetProvider.widgetRenderer.showNoCharacter(this, appWidgetManager, appWidgetId)

    companion object {
        const val DEFAULT_INDEX: Int = 0
    }
}
