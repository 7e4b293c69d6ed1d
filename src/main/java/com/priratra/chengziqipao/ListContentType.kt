package com.priratra.chengziqipao

/**
 * The content type of a lazy list's item at an index, as LazyListScope.items(list) gives it: the
 * item is read and no type is set (null), so every item shares the default type. kind names the call site.
 */
class ListContentType(val items: List<*>, val kind: Int) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
