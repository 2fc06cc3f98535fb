// Stand-in for the Play billing library's purchases query params (not the real library); the object is its own builder.
package p

class k_2 {
    internal var productType = ""

    fun b(productType: String) = apply { this.productType = productType }

    fun a() = this

    companion object {
        fun a() = k_2()
    }
}
