// Stand-in for a library's immutable-list factory (not the real library).
package y1

import java.util.Collections

object g_2 {
    /** A one-element list that can't be changed. */
    fun <E> l(element: E): List<E> = Collections.singletonList(element)
}
