package app.functions

/** A yes/no test on one value. */
fun interface Predicate {
    fun test(obj: Any?): Boolean
}
