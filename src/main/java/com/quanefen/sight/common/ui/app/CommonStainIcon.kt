package com.quanefen.sight.common.ui.app

/**
 * The dye marks of an item icon (main and sub stain).
 */
class CommonStainIcon {
    /**
     * One stain slot: its colour (empty when the slot has no dye), an optional background colour
     * for dye items, whether the dye palette is to be loaded, and whether a long press shows the
     * dye's details.
     */
    data class StainIconData(
        val bgColor: String? = null,
        val color: String = "",
        val loadPalette: Boolean = false,
        val showLongPressDetail: Boolean = false
    )
}
