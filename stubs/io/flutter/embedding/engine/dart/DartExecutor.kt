// Stand-in for the Flutter engine's Dart executor (not the real Flutter): the messenger that hands calls between
// the platform's channels and the Dart side, played here by the start's runner or a test.
package io.flutter.embedding.engine.dart

import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

class DartExecutor {
    private val handlers = HashMap<String, MethodChannel.MethodCallHandler>()

    /** The Dart side: receives each call that the platform makes, with its channel's name. */
    var dartSide: (String, MethodCall) -> Unit = { _, _ -> }

    /** The binary messenger: here the executor itself. */
    val binaryMessenger get() = this

    fun setHandler(channel: String, handler: MethodChannel.MethodCallHandler) {
        handlers[channel] = handler
    }

    /** The Dart side sends [call] on [channel]; the platform's handler gets it with a result to answer. */
    fun send(channel: String, call: MethodCall) {
        // This stub's result has no methods, unlike Flutter's MethodChannel.Result with success,
        // error and notImplemented.
        handlers[channel]?.onMethodCall(call, object : MethodChannel.Result {})
    }

    /** The platform calls the Dart side on [channel]. */
    fun sendToDart(channel: String, call: MethodCall) = dartSide(channel, call)
}
