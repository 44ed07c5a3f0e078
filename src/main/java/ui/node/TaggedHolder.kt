package ui.node

import java.util.HashMap

/**
 * kind decides what primary and secondary hold. Only kind 5, the news notification settings, is
 * the app's; the library kinds (Play Billing logger, WorkManager start/stop tokens, Compose
 * reference list, Koin instance registry) are left to the served libraries.
 */
class TaggedHolder {

    @JvmField
    val kind: Int

    @JvmField
    var primary: Any?

    @JvmField
    val secondary: Any?

     /**
      * Keys 1 to 5 start false, and each element of source.categories is set true; null categories leave them all
      * false, and a null element throws.
      */
     constructor(source: app.model.LanguageFilter?) {
        kind = 5
        secondary = HashMap<Int, Boolean>()
        (secondary as MutableMap<Int, Boolean>)[1] = false
        (secondary as MutableMap<Int, Boolean>)[2] = false
        (secondary as MutableMap<Int, Boolean>)[3] = false
        (secondary as MutableMap<Int, Boolean>)[4] = false
        (secondary as MutableMap<Int, Boolean>)[5] = false
        this.primary = source!!.language
        val toAdd = source.categories
        if (toAdd != null) {
            for (k: Any? in toAdd) {
                (secondary as MutableMap<Any, Boolean>?)!![k!!] = true
            }
        }
    }

}
