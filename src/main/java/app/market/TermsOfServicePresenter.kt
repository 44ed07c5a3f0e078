/*
 * Exposes the terms view to the handler that routes navigation.
 */
package app.market

import app.ui.view.TermsOfServiceView

class TermsOfServicePresenter(val view: TermsOfServiceView)
