package app.listeners

import androidx.lifecycle.s_2

/**
 * displayName and displayVersion are var so they can be filled in after construction; both start
 * empty.
 */
data class WallpaperCategoryData(
    val category: String,
    val categoryStringTag: String,
    val isMyCharacter: Boolean = false,
    val isSelected: s_2<Boolean> = s_2(false),
    var displayName: String = "",
    var displayVersion: String = "",
    val unLocked: Boolean = false,
    val wallpaperDataList: List<WallpaperData> = emptyList(),
    val emptyStringList: List<String> = emptyList()
)
