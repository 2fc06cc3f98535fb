// Stand-in for the Play billing client (not the real library; no store is reached): it keeps the store's
// catalogue and the account's purchases in memory and answers from them. Its purchase flow answers unpaid.
package com.android.billingclient.api

import android.app.Activity
import android.content.Context
import java.util.UUID

class b_2 private constructor(private val purchasesUpdatedListener: p.i_2) {

    class Builder {
        private var purchasesUpdatedListener: p.i_2? = null

        fun d(listener: p.i_2) = apply { purchasesUpdatedListener = listener }

        /** Enables pending purchases: none are pending here. */
        fun b() = this

        fun a() = b_2(purchasesUpdatedListener!!)
    }

    /** Connects: always at once. */
    fun l(listener: p.c_2) = listener.b(e_2(0, ""))

    /** Answers the catalogue's products of the asked ids and types. */
    fun i(params: h_2, listener: (e_2, MutableList<g_2>) -> Unit) {
        val found = params.products.filter { catalogue[it.productId] == it.productType }
        listener(e_2(0, ""), found.mapTo(ArrayList()) { g_2(it.productId, it.productType) })
    }

    /** The purchase flow: unpaid, the user leaves it; paid (tests only), the account owns the product. */
    fun g(activity: Activity, params: d_2) {
        if (!paid) return purchasesUpdatedListener.a(e_2(1, "user cancelled"), null)
        val product = params.products[0].productDetails
        val purchase = Purchase(product.productId, product.productType, UUID.randomUUID().toString(), System.currentTimeMillis())
        owned += purchase
        purchasesUpdatedListener.a(e_2(0, ""), mutableListOf(purchase))
    }

    fun a(params: p.a_2, listener: p.b_2) {
        val purchase = owned.find { it.i() == params.purchaseToken }
        purchase?.acknowledged = true
        listener.a(if (purchase != null) e_2(0, "") else e_2(8, "item not owned"))
    }

    /** Answers the owned purchases of the asked product type. */
    fun k(params: p.k_2, listener: (e_2, List<Purchase>) -> Unit) =
        listener(e_2(0, ""), owned.filter { it.productType == params.productType })

    companion object {
        /** The store's catalogue: product id to its type, "subs" or "inapp". */
        val catalogue = HashMap<String, String>()

        /** The purchases that the account owns. */
        val owned = ArrayList<Purchase>()

        /** Whether the purchase flow is paid: never, unless a test sets it. */
        internal var paid = false

        fun h(context: Context) = Builder()
    }
}
