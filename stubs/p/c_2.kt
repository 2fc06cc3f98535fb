// Stand-in for the Play billing library's state listener (not the real library).
package p

import com.android.billingclient.api.e_2

interface c_2 {
    /** The billing service disconnected. */
    fun a()

    /** The billing setup finished with [billingResult]. */
    fun b(billingResult: e_2)
}
