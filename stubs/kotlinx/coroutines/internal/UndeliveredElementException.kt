// Stand-in for the coroutine library's undelivered-element exception (internal there, so not usable from the served library).
package kotlinx.coroutines.internal

class UndeliveredElementException(message: String, cause: Throwable) : RuntimeException(message, cause)
