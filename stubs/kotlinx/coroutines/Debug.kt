// Stand-in for the coroutine library's debug switch (internal there, so not usable from the served library).
package kotlinx.coroutines

/** Whether assertions are enabled. */
val ASSERTIONS_ENABLED = object {}.javaClass.desiredAssertionStatus()
