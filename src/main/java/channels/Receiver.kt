/*
 * Wraps the continuation that receive suspended on. Its offerResult is OFFER_SUCCESS, and it is
 * resumed with the element or with the close exception. A continuation resumes once only, so each
 * Receiver serves a single hand-over or close.
 */
package channels

import kotlinx.coroutines.RESUME_TOKEN
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/** A waiting receive: resumed with the element that an offer hands it, or with the close exception. */
internal class Receiver<in E>(private val continuation: Continuation<Any?>) : ReceiveOrClosed<E> {
    override val offerResult: Any get() = ChannelSentinels.OFFER_SUCCESS

    override fun tryResumeReceive(element: E, otherOp: Any?): Any = RESUME_TOKEN

    override fun completeResumeReceive(element: E) = continuation.resume(element)

    fun resumeReceiveClosed(closed: Closed<*>) = continuation.resumeWithException(closed.closeException)
}
