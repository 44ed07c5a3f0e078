package app.chat.stamp

import androidx.databinding.ObservableField
import java.io.Serializable

/**
 * One home menu of the master data (SightHomeMenu): its type, category and sub category, the name in
 * the app language, the grid cells it spans and its font icon. badgeCount is filled at run time.
 */
class ExtraRecordB(
    val type: String,
    val category: String,
    val subCategory: String,
    val displayName: String,
    val columnSpan: Int,
    val rowSpan: Int,
    val iconName: String?,
) : Serializable {
    @Transient
    val badgeCount: ObservableField<Int> = ObservableField(0)
}
