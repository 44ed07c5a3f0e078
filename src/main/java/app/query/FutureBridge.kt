package app.query

import androidx.concurrent.futures.CallbackToFutureAdapter
import kotlinx.coroutines.Deferred
import java.util.concurrent.CancellationException

// Passes the outcome of [deferred] on to [completer] once it finishes.
class FutureBridge(
  private val completer: CallbackToFutureAdapter.Completer<Any?>,
  private val deferred: Deferred<Any?>,
) : (Throwable?) -> Unit {
  override fun invoke(cause: Throwable?) {
    when (cause) {
      null -> {
        // A null cause means the deferred finished normally, so getCompleted returns without
        // throwing.
        val result = deferred.getCompleted()
        completer.attemptedSetting = true
        val future = completer.future
        // References are cleared only when this call settled the future; false means it was
        // already done.
        if (future != null && future.delegate.set(result)) {
          completer.tag = null
          completer.future = null
          completer.cancellationFuture = null
        }
      }

      !is CancellationException -> {
        completer.attemptedSetting = true
        val future = completer.future
        if (future != null && future.delegate.setException(cause)) {
          completer.tag = null
          completer.future = null
          completer.cancellationFuture = null
        }
      }

      else -> {
        // A cancelled deferred cancels the future rather than failing it.
        completer.attemptedSetting = true
        val future = completer.future
        if (future != null && future.delegate.cancel(true)) {
          completer.tag = null
          completer.future = null
          completer.cancellationFuture = null
        }
      }
    }
  }
}
