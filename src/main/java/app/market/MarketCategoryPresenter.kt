package app.market

import activity.tracker.GameDataCache
import app.callback.DbCallbacks
import app.model2.JobInfo
import app.model2.ProviderKey
import app.model2.ResourceEntry
import app.model4.SearchResult
import app.sight.callback.CallbackDispatcher
import app.sight.callback.QueryHandler
import app.support2.AppUtils
import app.ui.CategorySelectFragment
import com.quanefen.sight.dto.response.CharacterSkill

/**
 * The category page of the market purchase screen: the market's search categories from the game
 * master, grouped under their kinds, and the class and level filters of the item list.
 */
class MarketCategoryPresenter(
    val categoryView: CategorySelectFragment,
    val worldName: String
) : CategorySelectFragment.CategoryPresenter {

    var selectedLevel = 0
    var skill: CharacterSkill? = null
    /** Per class, the class-job categories (ClassJobCategory) it may equip; read once. */
    var classCategories: Map<Int, List<Int>>? = null
    override var isLoaded = false

    override fun init() {
        categoryView.categoryViews?.worldNameText?.text = worldName
        reload()
    }

    /** Each kind (SightItemSearchKind) becomes a section holding its search categories in display order. */
    override fun reload() {
        @Suppress("UNCHECKED_CAST")
        val kinds = AppUtils.withAppDb("game.sqlite") { DbCallbacks(2).loadFromDatabase(it) } as List<ProviderKey>? ?: emptyList()
        @Suppress("UNCHECKED_CAST")
        val categories = AppUtils.withAppDb("game.sqlite") { CallbackDispatcher(6).queryRows(it) } as List<ResourceEntry>? ?: emptyList()
        val sections = kinds.map { kind -> SearchResult(kind, categories.filter { it.meta == kind }) }
            .filter { it.entries.isNotEmpty() }
        categoryView.gridAdapter?.setItems(sections)
        categoryView.listAdapter?.setItems(sections)
        isLoaded = true
    }

    override fun getFilterCategories(): List<JobInfo>? = GameDataCache.instance.getDetailList()

    override fun getJobIdsForClass(classId: Int): List<Int> {
        if (classCategories == null) {
            @Suppress("UNCHECKED_CAST")
            classCategories = AppUtils.withAppDb("game.sqlite") { QueryHandler(7).execute(it) } as Map<Int, List<Int>>? ?: emptyMap()
        }
        return classCategories!![classId] ?: emptyList()
    }

    override fun getMinLevel(): Int = 1

    override fun getMaxLevel(): Int = GameDataCache.instance.getGameIdByName("CLASSJOB_LEVEL_CAP")

    /** The class picked in the class filter; 0 is "all". */
    override fun getJobId(): Int {
        val entry = categoryView.categoryViews?.classSpinner?.selectedItem as? CategorySelectFragment.FilterEntry
        return (entry?.childJob ?: entry?.parentJob)?.id ?: 0
    }

    override fun setLevel(i: Int) {
        selectedLevel = i
    }

    override fun getItemLevel(): Int = selectedLevel

    override fun getJobLevel(): Int = selectedLevel

    override fun getCharacterLevel(): Int = selectedLevel

    override fun getCharacterSkill(): CharacterSkill? = skill

    override fun setLoading(loading: Boolean) {
        categoryView.setLoadingVisible(loading)
    }
}
