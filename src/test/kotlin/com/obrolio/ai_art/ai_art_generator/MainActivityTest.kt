/*
 * Drives MainActivity's purchase handling as the Dart side would. Each test sends a call on the
 * ai_art channel, runs the main looper's tasks and expects exactly one reply call back, whose map
 * holds purchase_key, purchase_status and timestamp. b_2's catalogue, owned list and paid flag are
 * static and shared across tests, so they are reset before each one, with premium offered as a
 * subscription and credits as a one-time product.
 */
package com.obrolio.ai_art.ai_art_generator

import com.android.billingclient.api.Purchase
import com.android.billingclient.api.b_2
import io.flutter.plugin.common.MethodCall
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/** The purchase jobs through MainActivity, this test playing the Dart side on the "ai_art" channel. */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private val replies = ArrayList<Pair<String, Map<*, *>>>()
    private lateinit var activity: MainActivity

    @Before
    fun start() {
        b_2.catalogue.clear()
        b_2.owned.clear()
        b_2.paid = false
        b_2.catalogue["premium"] = "subs"
        b_2.catalogue["credits"] = "inapp"
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Replies on other channels are ignored; the cast expects every ai_art reply to carry a
        // map.
        activity.flutterEngine.dartExecutor.binaryMessenger.dartSide = { channel, call ->
            if (channel == "ai_art") replies += call.method to call.arguments as Map<*, *>
        }
    }

    /** Sends [method] from the Dart side and gives the one reply that comes back. */
    private fun call(method: String, key: String? = null, type: Int = 0): Pair<String, Map<*, *>> {
        // Without a key the arguments are null, as check_purchase and restore_purchase are sent.
        val arguments = key?.let { hashMapOf("purchase_key" to it, "purchase_type" to type) }
        activity.flutterEngine.dartExecutor.binaryMessenger.send("ai_art", MethodCall(method, arguments))
        ShadowLooper.runUiThreadTasksIncludingDelayedTasks()
        // Exactly one reply per call: none, or a second one, fails here.
        assertEquals(1, replies.size)
        return replies.removeAt(0)
    }

    private fun reply(method: String, status: Boolean, key: String?, timestamp: Long?) =
        method to mapOf("purchase_key" to key, "purchase_status" to status, "timestamp" to timestamp)

    /** Unpaid, buying [key] answers false; paid, the purchase is acknowledged and answers true with its id and time. */
    private fun assertPurchase(key: String, type: Int) {
        assertEquals(reply("in_app_purchase", false, null, null), call("in_app_purchase", key, type))
        // From here b_2's purchase flow succeeds, adding to owned a new Purchase with a random
        // token and the current time.
        b_2.paid = true
        val answer = call("in_app_purchase", key, type)
        val purchase = b_2.owned.single()
        assertTrue(purchase.l())
        assertEquals(reply("in_app_purchase", true, key, purchase.h()), answer)
    }

    @Test
    fun subscriptionPurchase() {
        // An id missing from the catalogue gets the same reply as an unpaid purchase: false with
        // null key and timestamp.
        assertEquals(reply("in_app_purchase", false, null, null), call("in_app_purchase", "unknown", 0))
        assertPurchase("premium", 0)
    }

    @Test
    fun oneTimePurchase() = assertPurchase("credits", 1)

    @Test
    fun checkPurchase() {
        assertEquals(reply("check_purchase", false, null, null), call("check_purchase"))
        // Owned outside the purchase flow and with a fixed time, so the reply's timestamp can be
        // compared exactly.
        val subscription = Purchase("premium", "subs", "token-1", 1_700_000_000_000)
        b_2.owned += subscription
        assertEquals(reply("check_purchase", true, "premium", 1_700_000_000_000), call("check_purchase"))
        assertTrue(subscription.l())
    }

    @Test
    fun restorePurchase() {
        assertEquals(reply("restore_purchase", false, null, null), call("restore_purchase"))
        val oneTime = Purchase("credits", "inapp", "token-2", 1_600_000_000_000)
        b_2.owned += oneTime
        assertEquals(reply("restore_purchase", true, "credits", 1_600_000_000_000), call("restore_purchase"))
        assertTrue(oneTime.l())
    }
}
