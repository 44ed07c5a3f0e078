/*
 * Key type for Attributes, matched by name alone, plus an empty generic marker class.
 */
package app.attributes

/**
 * 属性键的基类，包含键类型 [Key] 与标记类型 [TypedMarker]。
 */
abstract class TypedKeys {

    /**
     * 以名称标识的键；名称相同即视为同一个键。
     */
    class Key<T>(val name: String) {
        /**
         * The type argument is ignored, so Key<Int>("a") equals Key<String>("a").
         */
        override fun equals(other: Any?): Boolean {
            if (other !is Key<*>) return false
            return name == other.name
        }

        override fun hashCode(): Int = name.hashCode()

        override fun toString() = name
    }

    class TypedMarker<T> {
    }

}
