// Stand-in for the coroutine library's resume token (internal there, so not usable from the served library).
package a6

object n_2 {
    /** The token that a receiver gives when it can be resumed. */
    val a: Any = object {
        override fun toString() = "RESUME_TOKEN"
    }
}
