/*
 * Holds one wallpaper category's data; isSelected starts as LiveData holding false so observers
 * can follow selection, and displayName and displayVersion are the only reassignable fields.
 */
package app.listeners

import androidx.lifecycle.MutableLiveData

data class WallpaperCategoryData(
    val category: String,
    val categoryStringTag: String,
    val isMyCharacter: Boolean = false,
    val isSelected: MutableLiveData<Boolean> = MutableLiveData(false),
    var displayName: String = "",
    var displayVersion: String = "",
    val unLocked: Boolean = false,
    val wallpaperDataList: List<WallpaperData> = emptyList(),
    val emptyStringList: List<String> = emptyList()
)
