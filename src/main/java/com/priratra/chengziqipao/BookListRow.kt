package com.priratra.chengziqipao

/** State of the bookstore screen that outlives its composition within one process. */
object BookListRow {
    /** The bookstore's last snapshot; MainActivity clears it on a fresh start. */
    @JvmField
    var banner: BookstoreSnapshot? = null
}
