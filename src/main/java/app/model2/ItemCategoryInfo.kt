package app.model2

/** The item UI category under the name the item lists use. */
typealias ItemCategoryInfo = QueryParams
