/*
 * Wraps a RetainerVentureTask with extra reading, category, ordering and item values, compared by
 * value.
 */
package app.home

import com.quanefen.sight.dto.response.RetainerVentureTask

data class RetainerVentureTaskDetail(
    val task : RetainerVentureTask,
    val readingJa : String,
    val uiCategoryKindKey:Int,
    val uiCategoryPriority: Int,
    val sortId:Int,
    val itemKey:Int
)
