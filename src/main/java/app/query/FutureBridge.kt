/*
 * Used as a completion handler that copies the final state of a Deferred onto a future's
 * completer. A normal result, a failure and a cancellation each map to the matching completer
 * call.
 */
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
        // A null cause means the deferred completed normally, so getCompleted returns its value
        // without throwing.
        val result = deferred.getCompleted()
        completer.set(result)
      }

      !is CancellationException -> {
        completer.setException(cause)
      }

      else -> {
        // Cancellation marks the future cancelled and does not pass on the exception.
        completer.setCancelled()
      }
    }
  }
}
