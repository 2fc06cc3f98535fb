// Stand-in for Flutter's method channel (not the real Flutter): calls between the platform and the Dart side
// under one channel name, carried by the engine stand-in's messenger.
package v4

import io.flutter.embedding.engine.DartExecutor

class k_2(private val messenger: DartExecutor, private val name: String) {

    /** The answer to one call from the Dart side. */
    interface d_2

    /** Registers the handler of the calls that the Dart side makes on this channel. */
    fun e(handler: (j_2, d_2) -> Unit) = messenger.setHandler(name, handler)

    /** Calls [method] on the Dart side. */
    fun c(method: String, arguments: Any?) = messenger.sendToDart(name, j_2(method, arguments))
}
