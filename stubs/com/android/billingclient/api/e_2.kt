// Stand-in for the Play billing library's result (not the real library): a response code and its message.
package com.android.billingclient.api

class e_2(private val responseCode: Int, private val debugMessage: String) {
    fun b() = responseCode

    fun a() = debugMessage
}
