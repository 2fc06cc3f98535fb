// Stand-in for the Play billing library's acknowledge listener (not the real library).
package p

import com.android.billingclient.api.e_2

fun interface b_2 {
    fun a(billingResult: e_2)
}
