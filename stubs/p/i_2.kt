// Stand-in for the Play billing library's purchases-updated listener (not the real library).
package p

import com.android.billingclient.api.Purchase
import com.android.billingclient.api.e_2

fun interface i_2 {
    fun a(billingResult: e_2, purchases: MutableList<Purchase>?)
}
