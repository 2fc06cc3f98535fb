// Stand-in for the Play billing library's acknowledge params (not the real library); the object is its own builder.
package p

class a_2 {
    internal var purchaseToken = ""

    fun b(purchaseToken: String) = apply { this.purchaseToken = purchaseToken }

    fun a() = this

    companion object {
        fun b() = a_2()
    }
}
