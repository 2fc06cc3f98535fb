// Stand-in for the coroutine library's call of an undelivered-element handler (internal there, so not usable
// from the served library), in the shape of a function with a default argument: mask 2 gives [exception] its default, null.
package kotlinx.coroutines.internal

object y_2 {
    /** Calls [handler] on [element]; what it throws comes back inside an m0_2, or added to [exception] when given. */
    @Suppress("UNCHECKED_CAST")
    fun d(handler: (Nothing) -> Unit, element: Any?, exception: m0_2?, mask: Int, marker: Any?): m0_2? {
        val given = if (mask and 2 != 0) null else exception
        try {
            (handler as (Any?) -> Unit)(element)
        } catch (e: Throwable) {
            if (given == null) return m0_2("Exception in undelivered element handler for $element", e)
            given.addSuppressed(e)
        }
        return given
    }
}
