/*
 * Presenter that only holds the service usage view it was given.
 */
package app.market

import app.ui.view.ServiceUsageView

class ServiceUsagePresenter(val serviceUsageView: ServiceUsageView)
