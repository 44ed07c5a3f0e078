/*
 * Builds an asynchronous Handler for a given Looper, picking the reflective route by API level,
 * and creates the main-thread dispatcher once when the object is loaded.
 */
package dispatch

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer

internal object HandlerCompat {

    @JvmStatic
    fun createMainHandler(looper: Looper): Handler {
        // On API 28 and above the static Handler.createAsync is called reflectively; below that a
        // three-argument constructor is tried with its async flag set to true.
        if (Build.VERSION.SDK_INT >= 28) {
            val factoryMethod =    Handler::class.java.getDeclaredMethod("createAsync", Looper::class.java)
            return factoryMethod.invoke(null, looper) as Handler
        }
        val constructor =        try {
            Handler::class.java.getDeclaredConstructor(
                Looper::class.java, Handler.Callback::class.java, Boolean::class.javaPrimitiveType)
        } catch (e: NoSuchMethodException) {
            // Hidden constructor absent. Fall back to non-async constructor.
            return Handler(looper)
        }
        return constructor.newInstance(looper, null, true)
    }

    @Volatile
    private var choreographer: Choreographer? = null

    @JvmField
    val mainDispatchFlag = 0

    /**
     * Any failure while building the handler leaves mainDispatcher null instead of breaking object
     * initialisation.
     */
    val mainDispatcher: HandlerDispatcher? = try {
        HandlerContext(createMainHandler(Looper.getMainLooper()))
    } catch (t: Throwable) {
        null
    }
}
