package collections

/**
 * Copies of collections: each form returns a new ArrayList holding the same elements, so that
 * later changes to the source don't reach the copy.
 */
object CollectionUtils2 {

    @JvmStatic
    fun <T> copyOf(source: Collection<T>): ArrayList<T> = ArrayList(source)

    @JvmStatic
    fun <T> copyToList(source: Collection<T>): ArrayList<T> = ArrayList(source)

    @JvmStatic
    fun <T> toMutableList(source: Collection<T>): ArrayList<T> = ArrayList(source)

    @JvmStatic
    fun <T> toArrayList(source: Collection<T>): ArrayList<T> = ArrayList(source)
}
