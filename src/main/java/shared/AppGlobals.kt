package shared

import com.priratra.chengziqipao.AppViewModel

/** Process-wide handles that the main scaffold publishes. */
object AppGlobals {
    /** The audio player of the scaffold currently composed. */
    var activeViewModel: AppViewModel? = null
}
