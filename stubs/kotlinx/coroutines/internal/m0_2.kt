// Stand-in for the coroutine library's undelivered-element exception (internal there, so not usable from the served library).
package kotlinx.coroutines.internal

class m0_2(message: String, cause: Throwable) : RuntimeException(message, cause)
