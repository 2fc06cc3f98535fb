/*
 * Private Symbol instances give each marker its own identity, compared with ===, and a readable
 * name in toString.
 */
package channels

/** Markers that the channels pass instead of elements. */
internal object ChannelSentinels {
    @JvmField val EMPTY: Any = Symbol("EMPTY")
    @JvmField val OFFER_SUCCESS: Any = Symbol("OFFER_SUCCESS")
    @JvmField val POLL_FAILED: Any = Symbol("POLL_FAILED")

    private class Symbol(private val name: String) {
        override fun toString() = name
    }
}
