/*
 * Implements c_2 by logging in a() and, in b(), logging and then running the onSetupFinished
 * callback given at construction; the e_2 argument is ignored.
 */
package com.obrolio.ai_art.ai_art_generator

import android.util.Log
import com.android.billingclient.api.e_2
import p.c_2

class BillingSetupListener(
    private val onSetupFinished: () -> Unit
) : c_2 {

    override fun a() {
        Log.e("TAG", "onBillingServiceDisconnected")
    }

    override fun b(billingResult: e_2) {
        Log.e("TAG", "onBillingSetupFinished")
        onSetupFinished()
    }
}
