// Stand-in for Flutter's method channel (not the real Flutter): calls between the platform and the Dart side
// under one channel name, carried by the engine stand-in's messenger.
package io.flutter.plugin.common

import io.flutter.embedding.engine.dart.DartExecutor

/**
 * invokeMethod reaches the Dart side synchronously here, while Flutter's platform channels deliver
 * messages asynchronously.
 */
class MethodChannel(private val messenger: DartExecutor, private val name: String) {

    /** The answer to one call from the Dart side. */
    interface Result

    /** Handles the calls that the Dart side makes on a channel. */
    fun interface MethodCallHandler {
        fun onMethodCall(call: MethodCall, result: Result)
    }

    /** Registers the handler of the calls that the Dart side makes on this channel. */
    fun setMethodCallHandler(handler: MethodCallHandler) = messenger.setHandler(name, handler)

    /** Calls [method] on the Dart side. */
    fun invokeMethod(method: String, arguments: Any?) = messenger.sendToDart(name, MethodCall(method, arguments))
}
