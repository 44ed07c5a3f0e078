/*
 * Runs the shared screen for configuring a home-screen widget, with the widget type supplied by
 * subclasses through getConfig(). onCreate reports a canceled result, binds the widget id from the
 * launching intent to the config, merges characters from three ranking sources into the saved
 * login history, and loads the config. onResume then calls updateViews, which switches between a
 * setup prompt and the settings controls and wires their listeners. getConfig() is called many
 * times, so subclasses decide whether every call returns the same instance.
 */
package app.listeners

import android.app.Activity
import android.appwidget.AppWidgetManager
import android.os.Bundle
import android.view.View
import app.alarm.WidgetProviderRegistry
import app.databinding.MainScreenBinding
import app.home.WidgetBase
import app.model.CharacterProfile
import app.model3.FilterOption
import unnamed.ClickActionListener
import app.sight.ranking.SatisfactionRankingSource
import app.sight.ranking.ScripRankingSource
import app.sight.ranking.TomestoneRankingSource
import app.ui.adapter.AlarmItemDecorAdapter
import com.quanefen.sight.common.util.ResourceUtil
import com.quanefen.sight.common.util.SettingUtil
import com.quanefen.sight.view.SightBaseActivity

abstract class WidgetConfigureActivity<T> : SightBaseActivity() {

    companion object {
        /**
         * Reported until something sets another result, so leaving early makes the widget host
         * drop the new widget.
         */
        private const val DEFAULT_RESULT = Activity.RESULT_CANCELED
    }

    abstract fun getConfig(): WidgetBase<T>?
    abstract fun initViews()
    abstract fun onConfigLoaded()
    abstract fun updateWidget(activity: WidgetConfigureActivity<*>, appWidgetManager: AppWidgetManager, appWidgetId: Int)
    abstract fun refreshWidget(activity: WidgetConfigureActivity<*>, appWidgetManager: AppWidgetManager, appWidgetId: Int)

    /**
     * Set in onCreate; every later use applies !!, so no view work may run before inflation.
     */
    var binding: MainScreenBinding? = null

    final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setResult(DEFAULT_RESULT)

        binding = MainScreenBinding.inflate(layoutInflater)
        setContentView(binding!!.root)

        setNavigationEnabled()

        // A missing extra yields 0, which equals INVALID_APPWIDGET_ID, so it also ends the
        // activity.
        val appWidgetId = intent.getIntExtra(
            AppWidgetManager.EXTRA_APPWIDGET_ID,
            0
        )

        if (appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            finish()
            return
        }

        // Without a config, onCreate stops without finishing, leaving the screen open with a
        // canceled result.
        val config = getConfig() ?: return
        config.widgetId = appWidgetId

        val providerRegistry = WidgetProviderRegistry()
        val saved = SettingUtil.getLoginCharacterHistory()
        val allProfiles = mutableListOf<CharacterProfile>()

        val sources = listOf(
            TomestoneRankingSource(),
            ScripRankingSource(),
            SatisfactionRankingSource()
        )

        // Collect characters from every ranking source; those missing from the saved history are stored
        sources.forEach { source ->
            allProfiles.addAll(source.loadRankings().map { CharacterProfile(0L, 0, it) })
        }

        // Keeps the first profile per contentId in source order, and profiles with a null
        // character collapse into one.
        val uniqueProfiles = allProfiles.distinctBy { it.character?.contentId }

        uniqueProfiles.forEach { profile ->
            if (saved!!.none { it.character?.contentId == profile.character?.contentId }) {
                SettingUtil.saveLoginCharacter(profile)
                saved.add(profile)
            }
        }
        // Entries must be set before load() so it sees the merged list.
        config.entries = saved!!
        config.load()
    }

    final override fun onResume() {
        super.onResume()

        updateViews()
    }

    /**
     * Rebuilt on every resume, so listeners and visibility reflect the config's current state.
     */
    open fun updateViews() {
        val config = getConfig() ?: return

        with(binding!!) {
            secondaryText.text = config.getTitle(this@WidgetConfigureActivity)
            summaryText.text = config.getDescription(this@WidgetConfigureActivity)
        }

        getConfig()?.run {
            // An invalid config shows the rounded prompt and hides the second button; a valid one
            // does the reverse.
            if (!isValid()) {
                with(binding!!) {
                    roundedSection.visibility = View.VISIBLE
                    secondButton.visibility = View.GONE
                    roundedSection.setOnClickListener(unnamed.ViewClickDispatcher(this@WidgetConfigureActivity,5))
                }
            } else {
                with(binding!!) {
                    roundedSection.visibility = View.GONE
                    secondButton.visibility = View.VISIBLE
                    secondButton.setOnClickListener(NavigationClickListener(this@WidgetConfigureActivity, 0))
                }
            }
            with(binding!!) {
                firstButton.setOnClickListener(
                    GuideClickListener(
                        this@WidgetConfigureActivity,
                        0
                    )
                )
            }
        }

        // A valid config returns here after showing the settings panel, so the code below and
        // onConfigLoaded are skipped.
        if (config.isValid()) {

            showSettingsPanel()
            return
        }

        with(binding!!) {
            sectionOne.visibility = View.GONE
            cardLayoutOne.visibility = View.VISIBLE
        }

        getConfig()?.run {
            val options = entries
            val currentIndex = options.indexOfFirst {
                it.character?.contentId == characterId
            }
            // Example: entries A,B with characterId matching B give index 1, which the spinner
            // preselects; no match gives -1 and falls back to the settings panel.
            if (currentIndex == -1 || options.isEmpty()) {
                showSettingsPanel()
            } else {
                val allDisplayItems = options.map { FilterOption(it) }
                val spinnerAdapter = AlarmItemDecorAdapter(this@WidgetConfigureActivity, ArrayList(allDisplayItems))
                // Falls back to 0 when there is no app character; the same value filters the
                // adapter and goes to the selection listener.
                val accountId = SettingUtil.getAppCharacter()?.character?.accountId ?: 0
                spinnerAdapter.filterIndex = accountId
                with(binding!!) {
                    firstSpinner.adapter = spinnerAdapter
                    spinnerAdapter.notifyDataSetChanged()

                    firstSpinner.setSelection(currentIndex)
                    firstSpinner.onItemSelectedListener =     SpinnerItemSelectListener(
                        this@WidgetConfigureActivity,
                        accountId,
                        options,
                        this@run
                    )
                    leftPanel.setOnClickListener(
                        NavigationClickListener(
                            this@WidgetConfigureActivity,
                            1
                        )
                    )
                }
            }
        }

        getConfig()?.run {
            with(binding!!) {
                firstSwitch.setChecked(isShowTitle())
                firstSwitch.setOnClickListener(
                    ClickActionListener(2, this@WidgetConfigureActivity, this@run)
                )
            }
        }
        getConfig()?.run {
            // The name-format row is filled only when this config's own config is set.
            if (this.config != null) {
                binding!!.labelText.text = WidgetBase.getNameFormatLabel(this@WidgetConfigureActivity, getNameDisplayPolicy())
                binding!!.centerPanel.setOnClickListener(
                    OptionClickListener(
                        this,
                        this@WidgetConfigureActivity
                    )
                )
            }
        }
        getConfig()?.run {
            with(binding!!) {
                secondSwitch.setChecked(isShowDescription())
                secondSwitch.setOnClickListener(
                    OptionClickListener(
                        this@WidgetConfigureActivity,
                        this@run
                    )
                )
            }
        }

        onConfigLoaded()
    }

    /**
     * Resolves sizeType as a resource name, then inserts that text into the widget_size_caption
     * string.
     */
    fun getSizeLabel(sizeType: String): String {
        val rrr = ResourceUtil.resolveString(this, sizeType, null)
        return ResourceUtil.resolveString(this, "widget_size_caption", listOf(rrr))
    }

    /**
     * Reveals the first section and hides both cards, so the screen shows the settings guide
     * instead of the character picker.
     */
    fun showSettingsPanel() {
        with(binding!!) {
            sectionOne.visibility = View.VISIBLE
            cardLayoutFour.visibility = View.GONE
            cardLayoutOne.visibility = View.GONE
            headerLayout.setOnClickListener(
                GuideClickListener(this@WidgetConfigureActivity, 1)
            )
        }
    }
}
