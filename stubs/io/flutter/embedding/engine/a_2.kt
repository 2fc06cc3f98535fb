// Stand-in for the Flutter engine (not the real Flutter): it runs no Dart code. Its Dart executor is the
// messenger between the platform's channels and the Dart side, played here by the start's runner or a test.
package io.flutter.embedding.engine

import v4.j_2
import v4.k_2

class a_2 {
    private val dartExecutor = DartExecutor()

    fun i() = dartExecutor
}

class DartExecutor {
    private val handlers = HashMap<String, (j_2, k_2.d_2) -> Unit>()

    /** The Dart side: receives each call that the platform makes, with its channel's name. */
    var dartSide: (String, j_2) -> Unit = { _, _ -> }

    /** The binary messenger: here the executor itself. */
    fun k() = this

    fun setHandler(channel: String, handler: (j_2, k_2.d_2) -> Unit) {
        handlers[channel] = handler
    }

    /** The Dart side sends [call] on [channel]; the platform's handler gets it with a result to answer. */
    fun send(channel: String, call: j_2) {
        handlers[channel]?.invoke(call, object : k_2.d_2 {})
    }

    /** The platform calls the Dart side on [channel]. */
    fun sendToDart(channel: String, call: j_2) = dartSide(channel, call)
}
