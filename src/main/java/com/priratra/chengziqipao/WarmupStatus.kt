package com.priratra.chengziqipao

/** The bookstore warm-up's mark that BookstoreWarmupCollector kind 0 puts into its state. */
object WarmupStatus
