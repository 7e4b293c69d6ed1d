package com.priratra.chengziqipao

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import startup.StartupGate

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

/** The content MainActivity sets at creation: the themed app. */
object MainContent {
    val content: @Composable () -> Unit = { AppContent.Content() }
}

/**
 * The scaffold is composed once MainActivity.showApp has opened the start-up gate, so it reads the
 * ad mode that the start-up configuration settled on; until then the window stays blank.
 */
@Composable
fun App() {
    if (StartupGate.currentState().opened) {
        AppScaffold()
    } else {
        Box(Modifier.fillMaxSize().background(Color.White))
    }
}
