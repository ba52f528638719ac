/*
 * Compares Comparable values in ascending order when order is 0 and in descending order for any
 * other value, with a shared instance for each direction.
 */
package comparator

import java.util.Comparator

class NaturalOrderComparator(val order: Int) : Comparator<Comparable<Any>> {

    override fun compare(a: Comparable<Any>, b: Comparable<Any>): Int {
        return when (order) {
            0 -> a.compareTo(b)
            else -> b.compareTo(a)
        }
    }

    /**
     * Returns the shared opposite instance instead of a new wrapper, so REVERSE.reversed() is
     * NATURAL.
     */
    override fun reversed(): Comparator<Comparable<Any>> = when (order) {
        0 -> REVERSE
        else -> NATURAL
    }

    companion object {
        val NATURAL = NaturalOrderComparator(0)
        val REVERSE = NaturalOrderComparator(1)
    }

}
