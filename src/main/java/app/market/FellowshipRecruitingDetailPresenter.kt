/*
 * Holds the recruiting detail view for callbacks that must reach it.
 */
package app.market

import app.ui.view.FellowshipRecruitingDetailView

class FellowshipRecruitingDetailPresenter(val view: FellowshipRecruitingDetailView)
