/*
 * Runs the app's purchase channel by hand under Robolectric. System properties fill b_2's
 * catalogue and list the calls to send, and every call MainActivity makes back on ai_art is
 * printed. Each call is sent and the main looper drained before the next, so the printed replies
 * keep the calls' order.
 */
package com.obrolio.ai_art.ai_art_generator

import com.android.billingclient.api.b_2
import io.flutter.plugin.common.MethodCall
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/**
 * The start: Robolectric hosts MainActivity and this runner plays the app's Dart side and the store's catalogue.
 * -Dproducts=id:type,... (type subs or inapp) fills the billing stand-in's catalogue; each call of
 * -Dcalls=method[:purchase_key:purchase_type];... goes out on the "ai_art" channel, and each call that comes
 * back on it is printed with its map. The store stays unpaid.
 */
@RunWith(RobolectricTestRunner::class)
class StartRunner {
    @Test
    fun run() {
        for (product in System.getProperty("products", "").split(',').filter { it.isNotEmpty() }) {
            // An entry without a colon gives a one-element list, and the destructuring throws,
            // stopping the run.
            val (id, type) = product.split(':')
            b_2.catalogue[id] = type
        }
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val messenger = activity.flutterEngine.dartExecutor.binaryMessenger
        messenger.dartSide = { channel, call -> if (channel == "ai_art") println("${call.method} ${call.arguments}") }
        for (call in System.getProperty("calls", "").split(';').filter { it.isNotEmpty() }) {
            val parts = call.split(':')
            // With fewer than three parts the arguments are null. For example,
            // in_app_purchase:premium:0 sends purchase_key premium and purchase_type 0, and a
            // non-numeric type throws.
            val arguments = if (parts.size < 3) null
            else hashMapOf<String, Any>("purchase_key" to parts[1], "purchase_type" to parts[2].toInt())
            messenger.send("ai_art", MethodCall(parts[0], arguments))
            ShadowLooper.runUiThreadTasksIncludingDelayedTasks()
        }
    }
}
