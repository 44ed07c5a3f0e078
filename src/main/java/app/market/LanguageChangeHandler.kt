/*
 * Sends a language filter change to the presenter as either a default reload or a resource URL
 * request.
 */
package app.market

import app.model.LanguageFilter

class LanguageChangeHandler(val presenter: BasePresenter) :
    (LanguageFilter?) -> Unit {
    override fun invoke(`fun`: LanguageFilter?) {
        // Null filters are ignored.
        if (`fun` == null) return
        if (`fun`.language.isEmpty()) {
            presenter.loadDefault()
        } else {
            presenter.performAction(BasePresenter.CharacterAction.GET_RESOURCE_URL)
        }
    }
}
