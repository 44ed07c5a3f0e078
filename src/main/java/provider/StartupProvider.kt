package provider

/**
 * The home screen's start: HomeController initialises and starts it each time a home is built. Nothing in
 * the app reads more of it than when the current home started.
 */
class StartupProvider private constructor() {

    /** When the current home started (System.currentTimeMillis), 0 until start(). */
    var startedAt = 0L
        private set

    fun init() {
        startedAt = 0L
    }

    fun start() {
        startedAt = System.currentTimeMillis()
    }

    companion object {
        private val instance = StartupProvider()

        @JvmStatic
        fun getInstance(): StartupProvider = instance
    }
}
