package app.model2

import java.io.Serializable

/**
 * A currency or item type of the master data (SightBridgeItem): its tag, its name in the app
 * language and the font icon it shows (string ICON_<iconName>).
 */
data class CategoryIconInfo(
    val typeName: String?,
    val displayName: String?,
    val iconName: String?,
) : Serializable
