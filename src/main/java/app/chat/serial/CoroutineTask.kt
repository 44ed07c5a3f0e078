package app.chat.serial

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainCoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Repeatable coroutine task runner for getting data from a [ValueHolder].
 *
 * The [ValueHolder] value is fetched in a background thread so it can be placed somewhere else and
 * used in the UI thread.
 *
 * @property holder Implementation to get and clear data from.
 */
class CoroutineTask<T>(private val holder: ValueHolder<T>) {
    /**
     * The scope of the task, recreated on every execution.
     *
     */
    @JvmField
    var scope: CoroutineScope? = null

    /**
     * The job of the last execution.
     *
     */
    @JvmField
    var job: Job? = null

    /**
     * The main thread dispatcher.
     *
     */
    private val dispatcher: MainCoroutineDispatcher = Dispatchers.Main

    /**
     * Start the task on a new scope.
     *
     */
    fun execute() {
        // Each call makes a new scope on the main dispatcher, and job keeps only the latest
        // launch, so an earlier run is cancelled here first.
        job?.cancel()
        scope = CoroutineScope(dispatcher)
        job = scope!!.launch {
            coroutineRun()
        }
    }

    /**
     * Clears the holder on the main thread, loads the value in the background and hands it back
     * on the main thread.
     *
     */
    private suspend fun coroutineRun() {
        // Any exception from clear, getValue or setValue ends the run quietly. If getValue throws,
        // setValue never runs and the holder stays cleared.
        try {
            // Clearing on the main thread first means the UI shows the cleared state while the
            // value loads.
            withContext(dispatcher) {
                holder.clear()
            }
            // getValue runs on Default so a slow load stays off the main thread.
            val value: T = withContext(Dispatchers.Default) {
                holder.getValue()
            }
            withContext(dispatcher) {
                holder.setValue(value)
            }
        } catch (ex: Exception) {
            // A failing step ends the run silently.
        }
    }

    /**
     * The basic contract to be fulfilled.
     *
     */
    interface ValueHolder<T> {
        /**
         * Clears the data in the [T] class.
         *
         */
        fun clear()

        /**
         * Loads the data in the [T] class.
         *
         * @return The [T] class to process.
         */
        fun getValue(): T

        /**
         * Sets the [value] to the preset UI component Thread.
         *
         * @param value [T] class to be placed in the UI Thread.
         */
        fun setValue(value: T)
    }
}
