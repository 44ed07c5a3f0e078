/*
 * Saves a language filter for the given product type with an empty list of integers, then has the
 * owner refresh its list. The Void argument is unused.
 */
package app.market

import app.database.NewsNotificationSettingRepository
import app.model.LanguageFilter

class ProductListLambda(private val productType: String, private val owner: BasePresenter) : (Void?) -> Unit {
    override fun invoke(p1: Void?) {
        NewsNotificationSettingRepository.saveFilter(LanguageFilter(productType, ArrayList<Int>()))
        owner.refreshList()
    }
}
