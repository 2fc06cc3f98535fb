package channels

/** What an offer hands its element to: a waiting [Receiver], or the [Closed] marker. */
internal interface ReceiveOrClosed<in E> {
    /** The result of the offer that hands its element here. */
    val offerResult: Any

    /** A resume token when [element] can be handed over, else null. */
    fun tryResumeReceive(element: E, otherOp: Any?): Any?

    fun completeResumeReceive(element: E)
}
