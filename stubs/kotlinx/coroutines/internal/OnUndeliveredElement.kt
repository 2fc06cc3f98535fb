// Stand-in for the coroutine library's call of an undelivered-element handler (internal there, so not usable
// from the served library).
package kotlinx.coroutines.internal

/**
 * Calls this handler on [element]; what it throws comes back inside an UndeliveredElementException, or is added
 * to [undeliveredElementException] when that is given.
 */
fun <E> ((E) -> Unit).callUndeliveredElementCatchingException(
    element: E,
    undeliveredElementException: UndeliveredElementException? = null
): UndeliveredElementException? {
    try {
        invoke(element)
    } catch (e: Throwable) {
        if (undeliveredElementException == null) {
            return UndeliveredElementException("Exception in undelivered element handler for $element", e)
        }
        undeliveredElementException.addSuppressed(e)
    }
    return undeliveredElementException
}
