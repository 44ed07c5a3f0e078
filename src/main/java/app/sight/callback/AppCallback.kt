package app.sight.callback

/** Told when the app's database is first created and each time it is opened. */
interface AppCallback {
    fun onCreate()

    fun onOpen()
}
