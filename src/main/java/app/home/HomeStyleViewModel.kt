/*
 * Builds the category cards for the home background picker. Background entries are loaded once in
 * init. Each buildCards call reads the character's stored wallpaper key and completed quests,
 * groups the backgrounds by category, and flags each background as selected and unlocked. It then
 * replaces cards with the result plus a leading myCharacter card.
 */
package app.home

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.database.DataQueries
import app.listeners.WallpaperCategoryData
import app.listeners.WallpaperData
import app.model2.SightHomeBackground
import com.quanefen.sight.SightApplication
import database.SightDatabaseProvider
import java.util.regex.Pattern

class HomeStyleViewModel : ViewModel() {

    var tasks = mutableListOf<SightHomeBackground>()
    var cards = arrayListOf<WallpaperCategoryData>()

    init {
        tasks = DataQueries.loadGameEntries().toMutableList()
    }

    fun buildCards(): List<WallpaperCategoryData> {
        val db = SightDatabaseProvider.getInstance()
        val raw =
            db.getDatabase().dutyDao().findByCharacter(SightApplication.getMyCharacterId())
        var category = ""
        // The background matching the stored key gives the selected category; no stored row or no
        // match leaves it empty, which selects myCharacter.
        val keyNex = tasks.firstOrNull { raw != null && it.key == raw!!.wallpaperNexKey }
        if (keyNex != null) {
            category = keyNex.category ?: ""
        } else {
            category = ""
        }

        val completes =
            SightDatabaseProvider.getInstance().getDatabase().itemAcquisitionDateDao()
                .getCompletedQuests(SightApplication.getMyCharacterId())
                .map { it.quest }
        val mapOf = completes.distinct()
        // a background is unlocked when its quest is completed or it needs no quest
        val filterList = tasks.filter { it -> mapOf.contains(it.quest) || it.quest == 0 }
        // A category counts as unlocked if any one of its backgrounds is.
        val mapBlackList = filterList.map { it.category }.distinct()
        // categories ordered by the number in their name, highest first
        val mapCategory = tasks.map { it -> it.category }.distinct().sortedWith { a, b ->
            val va = Integer.parseInt(Pattern.compile("[^0-9]").matcher(a).replaceAll(""))
            // Each name keeps only its digits, so "patch12" sorts before "patch3" (12 vs 3); a
            // name with no digits makes parseInt throw.
            val vb = Integer.parseInt(Pattern.compile("[^0-9]").matcher(b).replaceAll(""))
            vb.compareTo(va)
        }

        cards = mapCategory.map {
            // For each category, its backgrounds in ascending displayOrder, each flagged as
            // selected by the stored key and as unlocked by the same rule as filterList.
            val collect = tasks.filter { nit -> nit.category == it }.map { nit ->
                WallpaperData(
                    raw != null && nit.key == raw!!.wallpaperNexKey,
                    mapOf.contains(nit.quest) || nit.quest == 0,
                    nit
                )
            }.sortedWith { a, b ->
                a.homeBackground.displayOrder.compareTo(b.homeBackground.displayOrder)
            }

            val select = collect.filter(WallpaperData::isSelected)
            val selectedNames =
                if (select.isNotEmpty()) {
                    // The card shows the first selected background's name and version, or empty
                    // strings when none in this category is selected.
                    val firstSelected = collect.filter(WallpaperData::isSelected)[0].homeBackground
                    listOf(firstSelected.displayName, firstSelected.displayVersion)
                } else {
                    listOf("", "")
                }

            WallpaperCategoryData(
                it,
                "home_background_patch_${it}",
                false,
                MutableLiveData(it == category),
                unLocked = mapBlackList.contains(it),
                displayName = selectedNames[0],
                displayVersion = selectedNames[1],
                wallpaperDataList = collect
            )
        }.toCollection(ArrayList())

        // Inserted at index 0 after the rest are built, so it always comes first; it is selected
        // when category is empty and is always unlocked.
        cards.add(
            0,
            WallpaperCategoryData(
                "myCharacter",
                "home_background_character",
                true,
                MutableLiveData(category.isEmpty()),
                unLocked = true,
                wallpaperDataList = emptyList()
            )
        )
        return cards
    }
}
