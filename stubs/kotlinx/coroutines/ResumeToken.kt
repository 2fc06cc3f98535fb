// Stand-in for the coroutine library's resume token (internal there, so not usable from the served library).
package kotlinx.coroutines

/** The token that a receiver gives when it can be resumed. */
val RESUME_TOKEN: Any = object {
    override fun toString() = "RESUME_TOKEN"
}
