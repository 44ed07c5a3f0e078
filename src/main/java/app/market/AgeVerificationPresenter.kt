/*
 * Fetches billing limits and submits or looks up the user's birth date, and reports the outcome to
 * ageVerificationView. Each request is an ApiRequestData handed to PaymentProvider. Its third,
 * fourth and fifth slots act as the success, failure and completion handlers. loadEntries stores
 * fetched limits through CesaLimitSaver, then reads them back from PurchaseDao for display.
 * submitBirthDate turns the loading indicator on and posts year and month. A duplicate-age error
 * falls through to startVerification, which fetches the stored birth date and lets
 * BirthDateHandler open the shop.
 */
package app.market

import app.chat.serial.SightDatabaseHelper
import app.database.BillingLimitsWriter
import app.database.PurchaseDao
import app.model.BirthInfo
import app.model.CesaLimitInfo
import app.util.CloseUtil
import app.provider.BaseApiProvider
import app.provider.PaymentProvider
import app.provider.postBirthDateRequest
import app.sqlcipher.ProtoUtil
import app.ui.view.AgeVerificationView
import com.quanefen.sight.SightApplication
import com.quanefen.sight.dto.common.ApiException

/**
 * Presenter for age verification. Every request goes through PaymentProvider.getInstance(), and results
 * are passed to ageVerificationView.
 */
class AgeVerificationPresenter(val ageVerificationView: AgeVerificationView) {

    /**
     * Success handler for the billing-limits fetch; a null response is ignored. The updatedAt
     * timestamp is saved under "cesa-limit" before the database write. So if app.db cannot be
     * opened because the helper is null, only the timestamp is stored.
     */
    object CesaLimitSaver : Function1<CesaLimitInfo?, Unit> {
        override fun invoke(param: CesaLimitInfo?) {
            if (param != null) {
                val limits = param.cesaLimit
                val updatedAt = param.updatedAt
                CloseUtil.saveLong(updatedAt.toLong(), "cesa-limit")
                val writer = BillingLimitsWriter(limits)
                val app = SightApplication.R
                val context = app.applicationContext
                val helper = SightDatabaseHelper.getInstance(context, "app.db")
                if (helper != null) {
                    val password = helper.password
                    // The commit is marked only after writer.run returns. If it throws,
                    // setTransactionSuccessful is skipped and endTransaction in the finally block
                    // ends the transaction without committing.
                    val db = ProtoUtil.openDatabase(helper, password, "PRAGMA main.locking_mode = NORMAL")
                    try {
                        writer.run(db)
                        db.setTransactionSuccessful()
                    } finally {
                        db.endTransaction()
                    }
                }
            }
        }
    }

    /**
     * Requests billing limits with a null second argument. Whatever the server returns, the view
     * is filled from the locally stored limits in PurchaseDao, not from the response object.
     */
    fun loadEntries() {
        val provider = PaymentProvider.getInstance()
        val request = BaseApiProvider.ApiRequestData(
            { headers: Map<String, String> -> SightApplication.instance.paymentService.getBillingLimits(headers, null) },
            null,
            CesaLimitSaver,
            { _ ->
                val limits = PurchaseDao.getBillingLimits()
                // On failure the view still shows previously stored limits, if any exist, so an
                // offline user sees the last saved values.
                if (limits != null) {
                    ageVerificationView.showBillingLimits(limits)
                }
            },
            {
                // The completion handler repeats the same read, so limits written by
                // CesaLimitSaver on success reach the view here.
                val limits = PurchaseDao.getBillingLimits()
                if (limits != null) {
                    ageVerificationView.showBillingLimits(limits)
                }
            },
            true
        )
        provider.launchRequest(request)
    }

    /**
     * Turns loading on, then posts the birth date. Loading is turned off by the completion handler
     * or by each error branch except the duplicate one.
     */
    fun submitBirthDate(year: Int, month: Int) {
        ageVerificationView.setLoading(true)

        // Values are sent as plain decimal strings without padding; year 2001 and month 4 become
        // "2001" and "4".
        val yearStr = year.toString()
        val monthStr = month.toString()
        val provider = PaymentProvider.getInstance()
        val request = BaseApiProvider.ApiRequestData(
            { postBirthDateRequest(it, yearStr, monthStr) },
            null,
            {
                // Opens the shop with the submitted values rather than anything from the response.
                ageVerificationView.openCurrencyShop(BirthInfo.Birth(yearStr, monthStr))
            },
            { error: Exception ->
                if (error !is ApiException) {
                    ageVerificationView.hideLoading()
                    ageVerificationView.showError(error) {
                        submitBirthDate(year, month)
                    }
                } else {
                    val errorResp = error.error
                    if (errorResp == null) {
                        ageVerificationView.hideLoading()
                        ageVerificationView.showError(error) {
                            submitBirthDate(year, month)
                        }
                    } else if (errorResp.name == "SERVER_ERROR_PAYMENT_AGE_DUPLICATE") {
                        // Inside the lambda, this is still the presenter, because Kotlin lambdas
                        // do not rebind this. Loading is left on here because startVerification
                        // sets it again.
                        startVerification(this)
                    } else {
                        // Any other named API error gets the same retry dialog as the branches
                        // above.
                        ageVerificationView.hideLoading()
                        ageVerificationView.showError(error) {
                            submitBirthDate(year, month)
                        }
                    }
                }
            },
            {
                ageVerificationView.hideLoading()
            },
            true
        )
        provider.launchRequest(request)
    }

    companion object {
        @JvmStatic
        fun startVerification(presenter: AgeVerificationPresenter) {
            presenter.ageVerificationView.setLoading(true)
            val provider = PaymentProvider.getInstance()
            val request = BaseApiProvider.ApiRequestData(
                { headers: Map<String, String> -> SightApplication.instance.paymentService.getBirthDate(headers) },
                null,
                BirthDateHandler(presenter),
                ExceptionReporter(presenter),
                ViewRefreshCallback(presenter),
                true
            )
            provider.launchRequest(request)
        }
    }
}
