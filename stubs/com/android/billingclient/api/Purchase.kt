// Stand-in for the Play billing library's purchase (not the real library): one owned product.
package com.android.billingclient.api

class Purchase(
    private val productId: String,
    internal val productType: String,
    private val purchaseToken: String,
    private val purchaseTime: Long,
) {
    internal var acknowledged = false

    /** Its state: always purchased (1) here. */
    fun g() = 1

    fun l() = acknowledged

    fun f() = listOf(productId)

    fun h() = purchaseTime

    fun i() = purchaseToken
}
