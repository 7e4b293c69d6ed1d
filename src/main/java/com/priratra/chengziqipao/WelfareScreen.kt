/*
 * Puts a rewarded-ad gate in front of a web page, then puts a second ad-gated popup in front of a
 * text reader. WelfareScreen loads the gate config from AppState and shows WelfareGateDialog until
 * enough rewarded ads have been watched, saving the count after each reward through
 * saveWelfareGateProgress. Past the gate, AdWebView reports three page texts, and those texts
 * raise a popup that cannot be dismissed. A rewarded ad in that popup copies the texts into the
 * line state, which makes AppState.WelfareReader appear, and the reader's callback clears that
 * state again. Each ad flow runs through AdManager.loadAd with an AdCallback whose handlers update
 * Compose state.
 */
package com.priratra.chengziqipao

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import coil3.compose.AsyncImage
import kotlinx.coroutines.delay

/**
 * Stateless gate dialog. Every value comes from the caller, and its two buttons only call onWatch
 * and onDismiss, so the caller decides what watching or leaving does.
 */
@Composable
fun WelfareGateDialog(
    config: WelfareGateConfig,
    watchCount: Int,
    countdown: Int,
    watching: Boolean,
    progress: Int,
    onWatch: () -> Unit,
    onDismiss: () -> Unit,
) {
    // The empty onDismissRequest and both dismiss flags turned off mean back presses and outside
    // taps do nothing. The dialog goes away only when the caller stops composing it.
    Dialog(
        onDismissRequest = {},
        properties = DialogProperties(
            dismissOnBackPress = false,
            dismissOnClickOutside = false
        )
    ) {
        Surface(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 24.dp),
            shape = RoundedCornerShape(24.dp),
            color = Color.White
        ) {
            Column(modifier = Modifier.padding(24.dp), verticalArrangement = Arrangement.spacedBy(14.dp)) {
                Text(
                    text = config.title,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Bold,
                    color = Color(0xFF1A1C1A)
                )
                Text(
                    text = config.body,
                    fontSize = 14.sp,
                    color = Color(0xFF5F6368)
                )
                Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                    Surface(
                        modifier = Modifier.weight(1f),
                        shape = RoundedCornerShape(14.dp),
                        color = Color(0xFFF4F7F1),
                        tonalElevation = 1.dp
                    ) {
                        Column(modifier = Modifier.padding(horizontal = 18.dp, vertical = 16.dp)) {
                            // Shows the watched count over the required count, for example 1/3.
                            Text(
                                text = "观看广告 ${watchCount}/${config.totalCount} 次",
                                fontSize = 14.sp,
                                fontWeight = FontWeight.SemiBold,
                                color = Color(0xFF1A1C1A)
                            )
                        }
                    }
                }
                // While an ad is in flight, the caller's progress counter is shown in seconds;
                // otherwise a fixed hint is shown.
                Text(
                    text = if (watching) "正在加载广告… ${progress}s" else "完成条件后继续阅读",
                    fontSize = 12.sp,
                    color = Color(0xFF75777A),
                    textAlign = TextAlign.Center,
                    modifier = Modifier.fillMaxWidth()
                )
                Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    Text("已完成 ${watchCount}/${config.totalCount} 次", fontSize = 12.sp, color = Color(0xFF75777A))
                }
                // The button is disabled while watching, so a second tap cannot start a parallel
                // ad load. The caller clears watching on load failure, close or reward.
                Button(
                    onClick = onWatch,
                    enabled = !watching,
                    modifier = Modifier.fillMaxWidth(),
                    colors = ButtonDefaults.buttonColors(containerColor = Color(0xFFFFC107), contentColor = Color.Black),
                    shape = RoundedCornerShape(16.dp)
                ) {
                    if (watching) {
                        CircularProgressIndicator(
                            modifier = Modifier.size(18.dp),
                            strokeWidth = 2.dp,
                            color = Color.Black
                        )
                    } else {
                        // The label switches from the start wording to a remaining count after the
                        // first ad. With totalCount 3 and watchCount 1 it shows 2 remaining.
                        Text(if (watchCount == 0) "开始阅读 (${config.totalCount}次广告)" else "继续阅读 (剩余${config.totalCount - watchCount}次)")
                    }
                }
                // Leaving is only possible once the countdown has run out
                TextButton(
                    onClick = onDismiss,
                    enabled = countdown <= 0,
                    modifier = Modifier.fillMaxWidth()
                ) {
                    // Shows the seconds left, for example 7s, and switches to the plain back label
                    // once countdown reaches 0.
                    Text(if (countdown > 0) "${countdown}s 后可返回" else "返回")
                }
            }
        }
    }
}

/**
 * Keeps the gate's watched count; the unlock time starts the wel_time window that
 * AppState.loadWelfareGateConfig checks.
 */
private fun saveWelfareGateProgress(watchCount: Int, unlocked: Boolean) {
    // With no application context, nothing is written and the call returns silently.
    val context = ActivityHolder.appContext ?: return
    val editor = context.getSharedPreferences("welfare_webview_config", Context.MODE_PRIVATE).edit()
        .putInt("cached_welfare_gate_watch_count", watchCount)
    // The unlock time is stamped only when the gate is completed, so earlier partial saves leave
    // any stored unlock time untouched.
    if (unlocked) editor.putLong("cached_welfare_gate_unlock_time", System.currentTimeMillis())
    // apply writes asynchronously; the screen has already updated its own state and does not wait
    // for the write.
    editor.apply()
}

/**
 * Screen composable that owns all gate, popup and reader state. onBack is called when the user
 * leaves from the gate, and it is also handed to AdWebView.
 */
@Composable
fun WelfareScreen(
    adManager: AdManager,
    onBack: () -> Unit
) {
    // The config is read once and kept across recompositions by remember.
    var config by remember { mutableStateOf(AppState.loadWelfareGateConfig()) }

    // The gate starts hidden when the stored config is already unlocked, so the screen goes
    // straight to the web page.
    var showGate by remember { mutableStateOf(!config.isUnlocked) }
    var watchCount by remember { mutableStateOf(config.watchCount) }
    var watching by remember { mutableStateOf(false) }
    // Ten-second countdown that must reach 0 before the gate's back button is enabled.
    var countdown by remember { mutableStateOf(10) }
    var adLoading by remember { mutableStateOf(true) }
    var progress by remember { mutableStateOf(0) }

    var line1 by remember { mutableStateOf<String?>(null) }
    var line2 by remember { mutableStateOf<String?>(null) }
    var line3 by remember { mutableStateOf<String?>(null) }
    var showFloatingView by remember { mutableStateOf(false) }
    var pageTextA by remember { mutableStateOf("") }
    var pageTextB by remember { mutableStateOf("") }
    var pageTextC by remember { mutableStateOf("") }
    var popupOnceTriggered by remember { mutableStateOf(false) }
    var chapterIndex by remember { mutableStateOf(0) }

    // Ticks once a second only while the gate is visible. Hiding the gate relaunches the effect
    // with showGate false, so the loop exits at once.
    LaunchedEffect(showGate) {
        while (showGate && countdown > 0) {
            delay(1000)
            countdown--
        }
    }

    // Keyed on progress, so each increment cancels and relaunches the effect; the net result is
    // still one step per second up to 10. Setting progress to 0 in onWatch restarts the count from
    // zero.
    LaunchedEffect(progress) {
        while (progress < 10) {
            delay(1000)
            progress++
        }
    }

    // Raises chapterIndex from 0 to 1 after ten seconds. Once it is 1 or more, whether from this
    // timer or from a rewarded popup ad, the loop body does not run.
    LaunchedEffect(chapterIndex) {
        while (chapterIndex < 1) {
            delay(10000)
            chapterIndex++
        }
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .statusBarsPadding()
    ) {
        AsyncImage(
            model = "https://cdn.example/welfareBg/welfare_bg.png",
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop
        )

        if (showGate) {
            WelfareGateDialog(
                config = config,
                watchCount = watchCount,
                countdown = countdown,
                watching = watching,
                progress = progress,
                onWatch = {
                    if (watchCount >= config.totalCount) {
                        // Once the required count is reached, a tap just closes the gate without
                        // loading another ad.
                        showGate = false
                    } else {
                        // watching disables the button and also guards the show step below;
                        // resetting progress restarts the seconds display.
                        watching = true
                        progress = 0
                        adManager.loadAd(object : AdCallback() {
                            override fun onAdLoaded() {
                                // An ad that finishes loading after watching has been cleared is
                                // not shown.
                                if (watching) adManager.showAdNow(false)
                            }
                            override fun onAdLoadFailed(error: String) {
                                watching = false
                            }
                            // A reward is the only path that counts a watch. With totalCount 3,
                            // the third reward makes watchCount 3, saves with unlocked true and
                            // closes the gate.
                            override fun onAdRewarded() {
                                watchCount++
                                watching = false
                                saveWelfareGateProgress(watchCount, watchCount >= config.totalCount)
                                if (watchCount >= config.totalCount) showGate = false
                            }
                            override fun onAdClosed() {
                                watching = false
                            }
                        })
                    }
                },
                onDismiss = {
                    showGate = false
                    onBack()
                }
            )
        } else {
            // Only the first configured URL is used; an empty list gives an empty string.
            val url = config.urls.firstOrNull() ?: ""
            // AdWebView's callback delivers three texts; storing them and setting showFloatingView
            // raises the unlock popup.
            AdWebView(url, onBack) { textA, textB, textC ->
                pageTextA = textA
                pageTextB = textB
                pageTextC = textC
                showFloatingView = true
            }

            // Local copies let the null checks below smart-cast the delegated state. result3 falls
            // back to an empty string because only line1 and line2 decide whether the reader is
            // shown.
            val result1 = line1
            val result2 = line2
            val result3 = line3 ?: ""

            if (showFloatingView) {
                // Uses the same non-dismissable setup as the gate, so this popup closes only
                // through a rewarded ad.
                Dialog(
                    onDismissRequest = {},
                    properties = DialogProperties(
                        dismissOnBackPress = false,
                        dismissOnClickOutside = false
                    )
                ) {
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(vertical = 120.dp, horizontal = 24.dp)
                            .heightIn(max = 400.dp)
                            .shadow(elevation = 16.dp, shape = RoundedCornerShape(12.dp))
                            .background(Color.White, RoundedCornerShape(12.dp))
                            .padding(20.dp),
                        verticalArrangement = Arrangement.spacedBy(12.dp)
                    ) {
                        Text(
                            text = pageTextA,
                            modifier = Modifier.fillMaxWidth(),
                            fontSize = 16.sp,
                            color = Color(0xFF1A73E8),
                            fontWeight = FontWeight.Bold,
                            textAlign = TextAlign.Center
                        )
                        // popupOnceTriggered disables this button while an ad loads. A load
                        // failure or a close sets it back to false so the user can try again.
                        Button(
                            onClick = {
                                popupOnceTriggered = true
                                adManager.loadAd(object : AdCallback() {
                                    override fun onAdLoaded() {
                                        // An ad that loads after the flag has been cleared is not
                                        // shown.
                                        if (popupOnceTriggered) adManager.showAdNow(false)
                                    }
                                    override fun onAdLoadFailed(error: String) {
                                        popupOnceTriggered = false
                                    }
                                    override fun onAdRewarded() {
                                        // Copying the texts into line1 to line3 is what makes the
                                        // reader below appear, and the same handler hides the
                                        // popup.
                                        line1 = pageTextA
                                        line2 = pageTextB
                                        line3 = pageTextC
                                        chapterIndex++
                                        showFloatingView = false
                                    }
                                    override fun onAdClosed() {
                                        popupOnceTriggered = false
                                    }
                                })
                            },
                            enabled = !popupOnceTriggered,
                            modifier = Modifier.fillMaxWidth(),
                            colors = ButtonDefaults.buttonColors(containerColor = Color(0xFFFFC107), contentColor = Color.Black),
                            shape = RoundedCornerShape(16.dp)
                        ) {
                            Text("观看广告解锁")
                        }
                    }
                }
            }

            // The reader covers the web page with a white box, and only while both line1 and line2
            // are set.
            if (result1 != null && result2 != null) {
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(Color.White)
                ) {
                    // The reader's callback clears all three lines, which hides the reader and
                    // leaves the web page visible again.
                    AppState.WelfareReader(result1, result2, result3) {
                        line1 = null
                        line2 = null
                        line3 = null
                    }
                }
            }
        }
    }
}
