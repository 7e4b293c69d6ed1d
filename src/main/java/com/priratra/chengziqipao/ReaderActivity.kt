/*
 * Hosts a Compose reader screen for one book described by intent extras and keeps itself
 * registered in ActivityHolder.currentActivity while alive. onCreate reads the extras, ends the
 * activity when the URL is absent, then hands URL, title and cover to AppState.WelfareReader along
 * with a back callback that finishes this activity. onResume claims the holder slot again, and
 * onDestroy releases it only if this instance still owns it.
 */
package com.priratra.chengziqipao

import android.os.Bundle
import android.util.Log
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.core.view.WindowCompat

class ReaderActivity : ComponentActivity() {
    private val TAG = "ReaderActivity"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ActivityHolder.currentActivity = this
        
        val insetsController = WindowCompat.getInsetsController(window, window.decorView)
        // True makes the status bar icons dark, for use over a light background.
        insetsController.isAppearanceLightStatusBars = true

        val bookUrl: String
        val bookTitle: String
        val bookCover: String
        try {
            // A missing book_url finishes the activity before any content is set; title and cover
            // fall back to empty strings.
            bookUrl = intent.getStringExtra("book_url") ?: return finish()
            bookTitle = intent.getStringExtra("book_title") ?: ""
            bookCover = intent.getStringExtra("book_cover") ?: ""
        } catch (e: Exception) {
            Log.e(TAG, "params error", e)
            finish()
            return
        }
        Log.d(TAG, "open: url=$bookUrl, title=$bookTitle")

        setContent {
            contentComposable(bookUrl, bookTitle, bookCover, activity = this)
        }
    }
    @Composable
    private fun contentComposable(bookUrl: String, bookTitle: String, bookCover: String, activity: ReaderActivity) {
        // Keyed on the activity so recompositions reuse one lambda instance instead of passing a
        // new onBack each time.
        val finishActivity = remember(activity) { { activity.finish() }}

        AppState.WelfareReader(
            key = bookUrl,
            title = bookTitle,
            cover = bookCover,
            onBack = finishActivity
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        // The identity check keeps a later activity that has already taken the slot from being
        // cleared when this one is destroyed afterwards.
        if (ActivityHolder.currentActivity == this) {
            ActivityHolder.currentActivity = null
        }
    }

    override fun onResume() {
        super.onResume()
        // Takes the slot back on return to the foreground, in case another activity set it
        // meanwhile.
        ActivityHolder.currentActivity = this
    }

    override fun onPause() {
        super.onPause()
    }
}
