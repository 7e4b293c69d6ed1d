/*
 * Draws a fixed-width white rounded dialog with a title, a one-line explanation and two
 * side-by-side buttons that each run a prebuilt action object. The composable changes no state
 * itself. It reads countdownSeconds during composition, so each change to that value recomposes
 * the dialog and re-evaluates both buttons' enabled flags and the unlock button's colour. The
 * dismiss action gets only chapterIndex, pageIndex, showDialog and the constant 1. The unlock
 * action receives every state holder and service passed in.
 */
package com.priratra.chengziqipao

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.CoroutineScope

/**
 * Callers own all the MutableState and list holders. Whatever the action objects write into them
 * is seen by every other composable that reads the same holders.
 */
@Composable
fun UnlockDialogContent(
    countdownSeconds: MutableState<Int>,
    chapterIndex: MutableState<Int?>,
    pageIndex: MutableState<Int>,
    showDialog: MutableState<Boolean>,
    isWatching: MutableState<Boolean>,
    adReady: MutableState<Boolean>,
    adError: MutableState<String?>,
    rewardGranted: MutableState<Boolean>,
    unlockedCount: MutableState<Int>,
    isProcessing: MutableState<Boolean>,
    toastMessage: MutableState<String?>,
    retryCount: MutableState<Int>,
    isLoading: MutableState<Boolean>,
    errorMessage: MutableState<String?>,
    selectedId: MutableState<String?>,
    lastTimestamp: MutableState<Long>,
    totalCount: MutableState<Int>,
    scrollOffset: MutableState<Int>,
    isPlaying: MutableState<Boolean>,
    speed: MutableState<Float>,
    volume: MutableState<Float>,
    progressValue: MutableState<Float>,
    finished: MutableState<Boolean>,
    chapterList: SnapshotStateList<String?>,
    unlockedChapters: SnapshotStateList<String?>,
    adManager: AdManager,
    repository: BookRepository,
    viewModel: BookListStore,
    navController: AppNavigator,
    scope: CoroutineScope
) {
    // The background comes before the padding, so the 20dp inset falls inside the white rounded
    // area and leaves 240dp of the 280dp width for content.
    Box(modifier = Modifier
        .width(280.dp)
        .background(Color.White, RoundedCornerShape(12.dp))
        .padding(20.dp)
    ) {
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            Text(text = "听书提示", modifier = Modifier.padding(bottom = 12.dp), color = Color(0xFF222222), fontSize = 18.sp, fontWeight = FontWeight.Bold)
            Text(text = "仅需观看一次激励视频，即可解锁所有章节", modifier = Modifier.padding(bottom = 20.dp), color = Color(0xFF666666), fontSize = 14.sp, textAlign = TextAlign.Center)
            // Both buttons use weight 1, so they split what is left after the 16dp gap equally:
            // 240 minus 16 gives 224dp, which is 112dp each.
            Row(horizontalArrangement = Arrangement.spacedBy(16.dp), verticalAlignment = Alignment.Top) {
                // The remember call has no keys, so this lambda is built once for this composition
                // position and keeps the state holders passed on the first composition.
                val dismissAction = remember<() -> Unit> { ButtonStateAction(chapterIndex, pageIndex, showDialog, 1) }
                // The button is enabled only when the countdown is exactly zero, so it stays
                // inactive for as long as any seconds remain.
                Button(onClick = dismissAction,
                    modifier = Modifier.weight(1.0f).height(40.dp),
                    enabled = countdownSeconds.value == 0,
                    shape = RoundedCornerShape(8.dp),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = Color(0xFFEEEEEE),
                        contentColor = Color(0xFF666666)
                    ),
                    content = BookstoreComposables2.tabContentLambda
                )
                // The cached action is rebuilt only when one of the five service objects changes.
                // Passing different state holders alone leaves the earlier ones captured.
                val unlockAction = remember<() -> Unit>(viewModel, adManager, scope, repository, navController) {
                    UnlockAction(countdownSeconds, showDialog, isWatching, chapterIndex, adReady, adError,
                        rewardGranted, unlockedCount, isProcessing, toastMessage, retryCount,
                        isLoading, errorMessage, selectedId, pageIndex, lastTimestamp, totalCount,
                        scrollOffset, isPlaying, speed, volume, progressValue, finished,
                        chapterList, unlockedChapters, adManager, repository, viewModel,
                        navController, scope)
                }
                // Both the enabled flag and the grey or yellow container colour derive from the
                // same countdown value, so they switch together once it reaches zero.
                Button(onClick = unlockAction,
                    modifier = Modifier.weight(1.0f).height(40.dp),
                    enabled = countdownSeconds.value == 0,
                    shape = RoundedCornerShape(8.dp),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = if (countdownSeconds.value > 0) Color(0xFFCCCCCC) else Color(0xFFE9B91F),
                        contentColor = Color(0xFF222222)
                    )
                ) {
                    // The label is built from countdownSeconds and invoked within this RowScope
                    // with the current composer, so it recomposes along with the button as the
                    // countdown changes.
                    DialogHeaderLambda(0, countdownSeconds).invoke(this, currentComposer, 0)
                }
            }
        }
    }
}
