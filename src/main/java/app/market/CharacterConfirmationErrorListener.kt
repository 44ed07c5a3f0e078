/*
 * Bridges a schedule dialog's callbacks to a service status check. Reset and dismiss each launch
 * presenter.checkServiceStatus with the stored URL in a new coroutine on the IO dispatcher, and
 * refresh does nothing.
 */
package app.market

import app.image.ScheduleCallback
import com.quanefen.sight.presenter.CharacterConfirmationPresenter
import java.net.URL
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class CharacterConfirmationErrorListener(
    private val presenter: CharacterConfirmationPresenter,
    private val url: URL
) : ScheduleCallback {
    override fun onReset() {
        CoroutineScope(Dispatchers.IO).launch {
            presenter.checkServiceStatus(url)
        }
    }

    override fun onRefresh() {

    }

    override fun onDismiss() {
        CoroutineScope(Dispatchers.IO).launch {
            presenter.checkServiceStatus(url)
        }
    }
}
