/*
 * Takes the receivers' place once a channel is closed: an offer meeting it gets the marker as its
 * result and throws its closeException, a new IllegalStateException on each read when there is no
 * cause.
 */
package channels

import kotlinx.coroutines.RESUME_TOKEN

/** The marker of a closed channel. */
internal class Closed<in E>(private val closeCause: Throwable?) : ReceiveOrClosed<E> {
    /** What sends and receives throw once the channel is closed. */
    val closeException: Throwable get() = closeCause ?: IllegalStateException("Channel was closed")

    override val offerResult: Any get() = this

    override fun tryResumeReceive(element: E, otherOp: Any?): Any = RESUME_TOKEN

    override fun completeResumeReceive(element: E) {}
}
