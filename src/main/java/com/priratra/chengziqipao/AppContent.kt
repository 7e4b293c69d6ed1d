package com.priratra.chengziqipao

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * Wraps the app in a light colour scheme; background and surface are both plain white.
 */
object AppContent {
    @Composable
    fun Content() {
        val primary = Color(0xFFE9B91F)
        val secondary = Color(0xFF2F3437)

        MaterialTheme(
            colorScheme = lightColorScheme(
                primary = primary,
                secondary = secondary,
                background = Color.White,
                surface = Color.White
            )
        ) {
            App()
        }
    }
}
