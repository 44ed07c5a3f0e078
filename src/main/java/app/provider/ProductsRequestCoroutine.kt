/*
 * Fetches the product list from the application's payment service, passing the caller's headers
 * through unchanged.
 */
package app.provider

import retrofit2.Response
import app.model.ProductList
import com.quanefen.sight.SightApplication

class ProductsRequestCoroutine(
) {
    suspend operator fun invoke(headers: Map<String, String>): Response<ProductList> {
        return SightApplication.instance.paymentService.getProducts(headers)
    }
}
