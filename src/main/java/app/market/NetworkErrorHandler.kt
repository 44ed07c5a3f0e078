/*
 * Routes a failed request to the presenter's view. API errors are shown with a
 * CharacterFetchListener. Connection, unknown host and timeout errors ask for login when settings
 * hold a character. Any other error, and those network errors with no stored character, are shown
 * with a CharacterRefreshListener.
 */
package app.market

import com.quanefen.sight.common.util.SettingUtil
import com.quanefen.sight.dto.common.ApiException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

class NetworkErrorHandler(private val myId: BasePresenter) : (Exception) -> Unit {

    override fun invoke(t: Exception) {
        if (t is ApiException) {
            myId.view.showError(
                t,
                CharacterFetchListener(
                    myId))
            return
        }
        if ((t is ConnectException || t is UnknownHostException || t is SocketTimeoutException)
            && SettingUtil.getAppCharacter() != null
        ) {
            myId.view.showLoginRequired()
        } else {
            myId.view.showError(t, CharacterRefreshListener(
                myId))
        }
    }
}
