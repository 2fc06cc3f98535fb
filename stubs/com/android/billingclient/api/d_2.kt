// Stand-in for the Play billing library's billing-flow params (not the real library); each object is its own builder.
package com.android.billingclient.api

class d_2 {
    internal var products: List<b_2> = emptyList()

    fun d(products: List<b_2>) = apply { this.products = products }

    fun a() = this

    /** One product to buy: each product has one offer here, so the offer token picks nothing. */
    class b_2 {
        internal lateinit var productDetails: g_2

        fun c(productDetails: g_2) = apply { this.productDetails = productDetails }

        fun b(offerToken: String) = this

        fun a() = this

        companion object {
            fun a() = b_2()
        }
    }

    companion object {
        fun a() = d_2()
    }
}
