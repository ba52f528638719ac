/*
 * Wraps an enum constant array as a read-only serializable list that finds elements by ordinal and
 * identity rather than by scanning.
 */
package app.util.enums

import java.io.Serializable

class EnumEntriesList<E : Enum<E>>(private val entries: Array<out E>) :
    AbstractList<E>(), EnumEntries<E>, Serializable {
    override val size: Int get() = entries.size

    override fun get(index: Int): E {
        if (index < 0 || index >= entries.size) throw IndexOutOfBoundsException("index: $index, size: ${entries.size}")
        return entries[index]
    }

    override fun contains(element: E): Boolean = entries.getOrNull(element.ordinal) === element
    override fun indexOf(element: E): Int {
        val ordinal = element.ordinal
        return if (entries.getOrNull(ordinal) === element) ordinal else -1
    }

    /**
     * indexOf can only return the element's ordinal or -1, so its result also serves as the last
     * index.
     */
    override fun lastIndexOf(element: E): Int = indexOf(element)
}
