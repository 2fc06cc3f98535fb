/*
 * Keeps at most one buffered element behind a single lock, so a new send overwrites whatever is
 * waiting instead of being refused. offerInternal first hands the element straight to a queued
 * receiver when the buffer is empty. Otherwise it stores the element through updateState, which
 * passes any overwritten element to onUndeliveredElement. pollInternal takes the stored element
 * and resets the slot to the EMPTY sentinel. enqueueReceive, offerInternal and pollInternal all
 * take the same lock, so a receiver cannot be queued while an offer is choosing between the
 * receive queue and the buffer.
 */
package channels

import kotlinx.coroutines.ASSERTIONS_ENABLED
import kotlinx.coroutines.RESUME_TOKEN
import kotlinx.coroutines.internal.UndeliveredElementException
import kotlinx.coroutines.internal.callUndeliveredElementCatchingException
import java.util.concurrent.locks.Lock
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

/**
 * Channel that buffers at most one element and conflates all subsequent sends,
 * so that only the last sent element is kept in the buffer.
 */
internal open class ConflatedChannel<E>(
    onUndeliveredElement: ((E) -> Unit)?
) : AbstractChannel<E>(onUndeliveredElement) {
    private val lock: Lock = ReentrantLock()
    /**
     * Holds either ChannelSentinels.EMPTY or the single buffered element, and is read and written
     * only while lock is held.
     */
    private var value: Any? = ChannelSentinels.EMPTY

    // stores the new element; a replaced element is handed to onUndeliveredElement
    @Suppress("UNCHECKED_CAST")
    private fun updateState(element: Any?): UndeliveredElementException? {
        val old = value
        var exception: UndeliveredElementException? = null
        // Nothing is reported when the slot was EMPTY. For example, with A buffered, offering B
        // hands A to the handler and then stores B.
        if (old !== ChannelSentinels.EMPTY) {
            val onUndelivered = onUndeliveredElement
            if (onUndelivered != null) {
                exception = onUndelivered.callUndeliveredElementCatchingException(old as E)
            }
        }
        value = element
        return exception
    }

    // result is `OFFER_SUCCESS`, `Closed` or the receiver's offer result
    override fun offerInternal(element: E): Any {
        var receive: ReceiveOrClosed<E>? = null
        // check if a receiver is present (yet). In that case we can send the element to it.

        lock.withLock {
            closedForSend?.let { return it }
            if (value === ChannelSentinels.EMPTY) {
                // the buffer is empty, so hand the element to a waiting receiver if there is one
                loop@ while (true) {
                    receive = takeFirstReceiveOrPeekClosed() ?: break@loop
                    if (receive is Closed<*>) return receive
                    // A null token means this receiver did not take the element, so the loop tries
                    // the next queued one. When the queue runs out, the element is buffered
                    // instead.
                    val token = receive.tryResumeReceive(element, null)
                    if (token != null) {
                        // debug assertion: the token must be the resume token
                        if (ASSERTIONS_ENABLED && token !== RESUME_TOKEN) throw AssertionError()
                        return@withLock
                    }
                }
            }
            // The new element is already stored by the time a handler failure for the overwritten
            // one is thrown.
            updateState(element)?.let { throw it }
            return ChannelSentinels.OFFER_SUCCESS
        }
        // breaks out of withLock
        // we found a receiver then we finish and return it
        receive!!.completeResumeReceive(element)
        return receive.offerResult
    }

    override fun enqueueReceive(receiver: Receiver<E>): Boolean =
        lock.withLock { super.enqueueReceive(receiver) }

    final override val isBufferAlwaysFull: Boolean get() = false
    final override val isBufferEmpty: Boolean get() = lock.withLock { value === ChannelSentinels.EMPTY }

    override fun pollInternal(): Any? {
        var state: Any? = null
        lock.withLock {
            state = value
            // With nothing buffered, a closed channel reports its Closed token and an open one
            // reports POLL_FAILED.
            if (state === ChannelSentinels.EMPTY) return closedForSend ?: ChannelSentinels.POLL_FAILED
            // we set to empty but return the last state
            this.value = ChannelSentinels.EMPTY
        }
        return state
    }

    override val bufferDebugString: String
        get() = lock.withLock { "(value=$value)" }
}
