package com.priratra.chengziqipao

/** Function adapter that forwards its argument to the bound [receiver], selected by [kind]. */
class ForwardingFunction(
    private val kind: Int,
    private val receiver: Any,
) : (Any?) -> Any? {
    /**
     * Branch 2 discards the call's result and returns Unit; the other branches return the call's
     * result.
     */
    override fun invoke(p1: Any?): Any? = when (kind) {
        0 -> (receiver as BookRepository).openLocalBook(p1 as LocalBookRecord)
        1 -> d3.t0.a(receiver as d3.t0, p1 as Char)
        else -> {
            (receiver as h5.i1_2).j(p1 as Throwable)
            Unit
        }
    }
}
