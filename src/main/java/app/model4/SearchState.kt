/*
 * Holds a search's mutable text query and product filter.
 */
package app.model4

import app.model.ProductList

class SearchState {
    var filter = ProductList.Product()
    var query = ""
}
