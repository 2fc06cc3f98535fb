// Stand-in for the coroutine library's debug switch (internal there, so not usable from the served library).
package a6

object p0_2 {
    /** Whether assertions are enabled. */
    fun a() = javaClass.desiredAssertionStatus()
}
