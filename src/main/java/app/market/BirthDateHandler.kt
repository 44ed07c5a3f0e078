/*
 * Success handler for the birth-date fetch: it opens the currency shop with the returned birth
 * value. It does nothing when the response or its birth is null.
 */
package app.market

import app.model.BirthInfo

class BirthDateHandler(private val presenter: AgeVerificationPresenter) : Function1<BirthInfo?, Unit> {
    override fun invoke(birthInfo: BirthInfo?) {
        val birth = birthInfo?.birth
        if (birth != null) {
            presenter.ageVerificationView.openCurrencyShop(birth)
        }
    }
}
