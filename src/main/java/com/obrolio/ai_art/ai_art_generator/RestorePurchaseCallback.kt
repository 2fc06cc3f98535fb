/*
 * Has the same shape as CheckPurchaseCallback: each invocation is reported through
 * MainActivity.sendPurchaseEvent under the originating call's method name, here restore_purchase.
 */
package com.obrolio.ai_art.ai_art_generator

import io.flutter.plugin.common.MethodCall

class RestorePurchaseCallback(
    private val activity: MainActivity,
    private val call: MethodCall,
) : (Boolean, String?, Long?) -> Unit {

    override fun invoke(success: Boolean, purchaseKey: String?, timestamp: Long?) {
        activity.sendPurchaseEvent(
            success = success,
            purchaseKey = purchaseKey,
            method = call.method,
            timestamp = timestamp,
        )
    }
}
