// Stand-in for the Flutter engine (not the real Flutter): it runs no Dart code; its Dart executor carries the calls.
package io.flutter.embedding.engine

import io.flutter.embedding.engine.dart.DartExecutor

class FlutterEngine {
    val dartExecutor = DartExecutor()
}
