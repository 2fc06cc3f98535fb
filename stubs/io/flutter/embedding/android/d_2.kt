// Stand-in for the Flutter embedding's activity (not the real Flutter): an Activity whose onCreate creates
// the engine and hands it to D(engine), as Flutter does, before the rest of the subclass's onCreate runs.
package io.flutter.embedding.android

import android.app.Activity
import android.os.Bundle
import io.flutter.embedding.engine.a_2

open class d_2 : Activity() {

    /** The engine, where the Dart side reaches the app's channels. */
    lateinit var engine: a_2

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        engine = a_2()
        D(engine)
    }

    /** Configures the engine: the app registers its channels here. */
    open fun D(flutterEngine: a_2) {}
}
