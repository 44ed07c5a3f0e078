package app.model

import java.io.Serializable

/**
 * The market's items of one category, as the market service returns them
 * (market/items/category/{categoryId}). Written minimal for the service; its members come with
 * the screens that read them.
 */
class Catalog : Serializable {

    class CatalogItem : Serializable

    class EntryKey : Serializable
}
