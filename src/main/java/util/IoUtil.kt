@file:JvmName("IoUtil")

package util

import app.pageflip.CoverAnimation
import app.pageflip.FadeFlipAnimation
import app.pageflip.ShadowSlideAnimation
import app.pageflip.VerticalCoverAnimation
import app.pager.PageEffect

/**
 * The page effect for a reader setting code (AppState.pageEffectOptions, reader_prefs): 0 none (pages change at
 * once), 2 simulation and 7 curl (the page curls over), 3 cover, 4 slide, 5 scroll (pages move up and down).
 * Any other code gives the cover effect.
 */
fun pageEffectOf(code: Int): PageEffect =
    when (code) {
        0 -> CoverAnimation().apply { enabled = false }
        2, 7 -> FadeFlipAnimation()
        4 -> ShadowSlideAnimation()
        5 -> VerticalCoverAnimation()
        else -> CoverAnimation()
    }
