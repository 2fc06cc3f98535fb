// Stand-in for Flutter's method call (not the real Flutter): the method's name and its arguments.
package io.flutter.plugin.common

/**
 * Unlike Flutter's MethodCall, this stub has no argument(key) helper.
 */
class MethodCall(val method: String, val arguments: Any?)
