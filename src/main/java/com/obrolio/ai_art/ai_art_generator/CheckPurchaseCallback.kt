package com.obrolio.ai_art.ai_art_generator

import v4.j_2

class CheckPurchaseCallback(
    private val activity: MainActivity,
    private val call: j_2,
) : (Boolean, String?, Long?) -> Unit {

    override fun invoke(success: Boolean, purchaseKey: String?, timestamp: Long?) {
        activity.sendPurchaseEvent(
            success = success,
            purchaseKey = purchaseKey,
            method = call.a,
            timestamp = timestamp,
        )
    }
}
