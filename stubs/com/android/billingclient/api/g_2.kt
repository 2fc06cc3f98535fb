// Stand-in for the Play billing library's product details (not the real library): a subscription has one offer.
package com.android.billingclient.api

class g_2(internal val productId: String, internal val productType: String) {

    class Offer(private val offerToken: String) {
        fun d() = offerToken
    }

    /** The subscription offers: none for a one-time product. */
    fun f(): List<Offer>? = if (productType == "subs") listOf(Offer("$productId-offer")) else null
}
