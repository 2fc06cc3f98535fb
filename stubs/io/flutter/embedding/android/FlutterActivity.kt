// Stand-in for the Flutter embedding's activity (not the real Flutter): an Activity whose onCreate creates
// the engine and hands it to configureFlutterEngine, as Flutter does, before the rest of the subclass's onCreate runs.
package io.flutter.embedding.android

import android.app.Activity
import android.os.Bundle
import io.flutter.embedding.engine.FlutterEngine

open class FlutterActivity : Activity() {

    /** The engine, where the Dart side reaches the app's channels. */
    lateinit var flutterEngine: FlutterEngine

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        flutterEngine = FlutterEngine()
        configureFlutterEngine(flutterEngine)
    }

    /** Configures the engine: the app registers its channels here. */
    open fun configureFlutterEngine(flutterEngine: FlutterEngine) {}
}
