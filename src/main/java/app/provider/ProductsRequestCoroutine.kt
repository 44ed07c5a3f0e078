package app.provider

import com.quanefen.sight.SightApplication

class ProductsRequestCoroutine(
) {
    /**
     * Requests the product list, passing headers straight to the payment service.
     */
    suspend operator fun invoke(headers: Map<String, String>): Any? {
        return SightApplication.instance.paymentService.getProducts(headers)
    }
}
