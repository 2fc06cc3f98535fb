/*
 * Tests the conflated channel's keep-the-latest rule, its undelivered-element handler and its
 * refusals after close. Receive runs without a dispatcher: startCoroutine with
 * EmptyCoroutineContext runs the coroutine on this thread until it suspends, and a later resume
 * runs the rest inline. So each outcome can be asserted right after the call that causes it.
 */
package channels

import kotlinx.coroutines.internal.UndeliveredElementException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Test
import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.startCoroutine

class ConflatedChannelTest {
    /** Starts a receive on [channel]; the result is set once it completes. */
    private fun receiveFrom(channel: ConflatedChannel<String>): () -> Result<String>? {
        var result: Result<String>? = null
        // The returned function reads result later; null means the receive is still suspended.
        suspend { channel.receive() }.startCoroutine(Continuation(EmptyCoroutineContext) { result = it })
        return { result }
    }

    @Test
    fun keepsOnlyTheLatest() {
        val undelivered = ArrayList<String>()
        val channel = ConflatedChannel<String> { undelivered += it }
        assertEquals(true, channel.offer("a"))
        channel.offer("b")
        assertEquals("b", channel.poll())
        assertEquals(listOf("a"), undelivered)
        assertNull(channel.poll())

        val received = receiveFrom(channel)
        assertNull(received())
        channel.offer("c")
        assertEquals("c", received()!!.getOrThrow())
        assertNull(channel.poll())

        val throwing = ConflatedChannel<String> { throw IllegalStateException(it) }
        throwing.offer("x")
        // Offering y over the buffered x makes the handler throw on x, and the exception comes
        // back wrapped, with a cause whose message is x. Yet y is still kept, as the poll below
        // shows.
        val thrown = assertThrows(UndeliveredElementException::class.java) { throwing.offer("y") }
        assertEquals("x", thrown.cause!!.message)
        assertEquals("y", throwing.poll())
    }

    @Test
    fun closedChannelRefuses() {
        val channel = ConflatedChannel<String>(null)
        val waiting = receiveFrom(channel)
        val cause = RuntimeException("closed")
        channel.close(cause)
        assertSame(cause, waiting()!!.exceptionOrNull())
        assertSame(cause, assertThrows(RuntimeException::class.java) { channel.offer("a") })
        assertSame(cause, assertThrows(RuntimeException::class.java) { channel.poll() })
        assertSame(cause, receiveFrom(channel)()!!.exceptionOrNull())
    }
}
