/*
 * Holds what all the channels share: a lock-guarded queue of suspended receivers and the close
 * state. On top of that it builds offer, poll, receive and close, while a subclass keeps the
 * buffer behind offerInternal and pollInternal. Results travel as Any (an element, POLL_FAILED,
 * OFFER_SUCCESS or a Closed marker), and the public methods turn them into values or exceptions. A
 * receive that finds nothing queues a Receiver, which an offer takes through
 * takeFirstReceiveOrPeekClosed or close resumes with the close exception. Once set, closedForSend
 * is never cleared.
 */
package channels

import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * Base of the channels: the queue of waiting receivers, the close state and the public operations.
 * Subclasses keep the buffer.
 */
@Suppress("UNCHECKED_CAST")
internal abstract class AbstractChannel<E>(
    @JvmField protected val onUndeliveredElement: ((E) -> Unit)?
) {
    private val lock = ReentrantLock()
    /**
     * Receivers waiting in arrival order. The deque stays empty once the channel is closed, since
     * close drains it and enqueueReceive then refuses.
     */
    private val receivers = ArrayDeque<Receiver<E>>()

    /** The [Closed] marker once the channel is closed, else null. */
    @Volatile
    protected var closedForSend: Closed<E>? = null
        private set

    /** Hands [element] to a waiting receiver or to the buffer: OFFER_SUCCESS or a [Closed] marker. */
    protected abstract fun offerInternal(element: E): Any

    /** The buffer's element, else [Closed] once closed, else POLL_FAILED. */
    protected abstract fun pollInternal(): Any?

    protected abstract val isBufferAlwaysFull: Boolean
    protected abstract val isBufferEmpty: Boolean
    protected abstract val bufferDebugString: String

    /** The first waiting receiver, taken from the queue, or the [Closed] marker once closed, or null. */
    protected fun takeFirstReceiveOrPeekClosed(): ReceiveOrClosed<E>? =
        lock.withLock { closedForSend ?: receivers.removeFirstOrNull() }

    /** Queues [receiver]; false when the buffer isn't empty or the channel is closed, so that the caller polls again. */
    protected open fun enqueueReceive(receiver: Receiver<E>): Boolean = lock.withLock {
        // The check and the add happen under the lock that close takes, so a receiver either sees
        // the close here or is in the list that close resumes. ArrayDeque.add always gives true.
        isBufferEmpty && closedForSend == null && receivers.add(receiver)
    }

    /** Sends [element] without waiting: true, or throws once the channel is closed. */
    fun offer(element: E): Boolean {
        // Anything but a Closed marker counts as sent, so offer never returns false: it either
        // sends or throws.
        val result = offerInternal(element)
        if (result is Closed<*>) throw result.closeException
        return true
    }

    /** The element, or null when there is none; throws once the channel is closed and empty. */
    fun poll(): E? = pollInternal().let { if (it === ChannelSentinels.POLL_FAILED) null else received(it) }

    /** The element, waiting for an offer when there is none; throws once the channel is closed. */
    suspend fun receive(): E {
        while (true) {
            val result = pollInternal()
            if (result !== ChannelSentinels.POLL_FAILED) return received(result)
            // When the receiver isn't queued, the block resumes at once with POLL_FAILED,
            // suspendCoroutine returns it without suspending, and the loop polls again. A queued
            // receiver returns here with its element, or the close exception is thrown from this
            // call.
            val element = suspendCoroutine { continuation ->
                if (!enqueueReceive(Receiver(continuation))) continuation.resume(ChannelSentinels.POLL_FAILED)
            }
            if (element !== ChannelSentinels.POLL_FAILED) return element as E
        }
    }

    /** Closes the channel and wakes the waiting receivers with the close exception; false when already closed. */
    fun close(cause: Throwable? = null): Boolean {
        val closed = Closed<E>(cause)
        val waiting = lock.withLock {
            if (closedForSend != null) return false
            closedForSend = closed
            receivers.toList().also { receivers.clear() }
        }
        // The receivers are resumed after the lock is released, so their continuations, which may
        // run inline on this thread, don't run under it.
        waiting.forEach { it.resumeReceiveClosed(closed) }
        return true
    }

    private fun received(result: Any?): E = if (result is Closed<*>) throw result.closeException else result as E

    override fun toString() = "${javaClass.simpleName}$bufferDebugString"
}
