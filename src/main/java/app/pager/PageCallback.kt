package app.pager

/** The pager callback type CallbackAdapter stands for (its method did not survive). */
interface PageCallback

/** Marks an adapter backed by a Kotlin function (CallbackAdapter.callback). */
interface FunctionBacked
