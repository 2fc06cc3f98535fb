// Stand-in for the Play billing library's product-details query (not the real library); each object is its own builder.
package com.android.billingclient.api

class h_2 {
    internal var products: List<b_2> = emptyList()

    fun b(products: List<b_2>) = apply { this.products = products }

    fun a() = this

    /** One product asked for. */
    class b_2 {
        internal var productId = ""
        internal var productType = ""

        fun b(productId: String) = apply { this.productId = productId }

        fun c(productType: String) = apply { this.productType = productType }

        fun a() = this

        companion object {
            fun a() = b_2()
        }
    }

    companion object {
        fun a() = h_2()
    }
}
