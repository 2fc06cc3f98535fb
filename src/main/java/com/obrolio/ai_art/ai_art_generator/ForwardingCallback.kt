/*
 * Wraps another three-argument callback and passes every invocation through to it unchanged.
 */
package com.obrolio.ai_art.ai_art_generator

class ForwardingCallback(
    private val callback: (Boolean, String?, Long?) -> Unit
) : (Boolean, String?, Long?) -> Unit {

    override fun invoke(success: Boolean, purchaseToken: String?, timestamp: Long?) {
        callback(success, purchaseToken, timestamp)
    }
}
