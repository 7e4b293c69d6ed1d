/*
 * Shows a full-screen gate where the user watches a set number of rewarded ads, drawing a
 * background image, a progress bar and either a play button or a pulsing "初始化中" label. Compose
 * state drives everything: currentAd counts rewarded views, and several LaunchedEffect blocks
 * keyed on that state poll ad readiness and reset the click locks. A click sets both locks, then
 * calls AdManager.showAd. Its callback clears adLoading and, on a reward, advances currentAd. That
 * restarts the readiness polling and calls onSkipAd once the count reaches info.numberOfAds.
 */
package com.priratra.chengziqipao

import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.drawText
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import coil3.compose.AsyncImage

import kotlinx.coroutines.delay

/**
 * PreAdScreen  —  开屏广告页
 *
 * 显示背景图、观看进度条与播放按钮；
 * 初始化期间以"初始化中"文字代替按钮。
 */
@Composable
fun PreAdScreen(
    info:         AdInfo,
    adManager:    AdManager,
    onSkipAd:     () -> Unit
) {
    // Number of ads the user has been rewarded for so far. It sets the progress bar width, decides
    // whether the button is enabled, and keys the readiness and error-clearing effects.
    var currentAd   by remember { mutableStateOf(0) }
    // loading = true 表示用户刚点击，正在等待广告
    var loading     by remember { mutableStateOf(false) }
    // 每次发起加载时递增
    var loadAttempt by remember { mutableStateOf(0) }
    // Text for the error line near the bottom of the column, which is shown only while this string
    // is non-empty.
    var adError     by remember { mutableStateOf("") }
    // adLoading = true 表示广告加载中
    var adLoading   by remember { mutableStateOf(false) }
    // initializing = true 时显示"初始化中"，隐藏按钮
    var initializing by remember { mutableStateOf(true) }

    // ── 初始化中动画 ──
    val initInf = rememberInfiniteTransition("initAnim")
    // Alpha for the fill layer of the initializing label, swinging from 0.4 to 1.0 over 700 ms and
    // then back, repeating for as long as the screen is shown.
    val initAlpha by initInf.animateFloat(0.4f, 1.0f,
        animationSpec = infiniteRepeatable(tween(700), RepeatMode.Reverse), label = "initAlpha")

    val density  = LocalDensity.current
    val initEm   = rememberTextMeasurer()
    val initEmSp = 26.sp
    // 描边与填充两层文字
    val initStroke = initEm.measure("初始化中", TextStyle(fontSize = initEmSp, fontWeight = FontWeight.Black,
        drawStyle = Stroke(width = with(density) { 2.dp.toPx() }, join = StrokeJoin.Round)))
    // Both layouts are measured with the same size and weight, so the fill lines up exactly over
    // the stroke when both are drawn at the origin.
    val initFill = initEm.measure("初始化中", TextStyle(fontSize = initEmSp, fontWeight = FontWeight.Black))

    // ── 进度变化时清除错误提示 ──
    LaunchedEffect(currentAd) {
        // The error clears only for progress strictly between 0 and the total. With numberOfAds =
        // 3, values 1 and 2 clear it, while 0 (first composition) and 3 (completion) leave it as
        // is.
        if (currentAd > 0 && currentAd < info.numberOfAds) {
            adError = ""
        }
    }

    // ── 进度变化后等待广告就绪 ──
    LaunchedEffect(currentAd) {
        // This reruns after every reward because it is keyed on currentAd. If preloadAd returns
        // true, the button appears at once; otherwise the loop below keeps the label up. A new
        // currentAd value cancels any loop still running.
        initializing = !adManager.preloadAd()
        // 广告尚未加载好时每 500ms 再查一次（同 LoadAdLaunchEffect.awaitRewardAd）
        while (initializing) {
            delay(500)
            // The loop exits on the first poll where isRewardAdReady returns true, so readiness is
            // checked at most every 500 ms.
            initializing = !adManager.isRewardAdReady()
        }
    }

    // ── 每次发起加载后解除点击锁定 ──
    LaunchedEffect(loadAttempt) {
        // The click handler increments loadAttempt in the same step that sets loading, so this
        // effect clears loading right after the next composition. From then on, adLoading alone
        // keeps the button disabled.
        if (loadAttempt > 0) loading = false
    }

    // ── 复位广告加载状态 ──
    LaunchedEffect(adLoading) {
        if (adLoading) {
            // Fallback timeout: after 3 seconds adLoading is cleared even if showAd has not called
            // back yet. The callback also clears it sooner, and a true-to-true write does not
            // restart this timer.
            delay(3000)
            adLoading = false
        }
    }

    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        // ── 背景图 ──
        if (info.imageOfAds.isNotEmpty()) {
            // Background priority is imageOfAds first, then openScreenImage, then a plain dark
            // fill when both strings are empty.
            AsyncImage(
                model = info.imageOfAds, contentDescription = "广告背景",
                modifier = Modifier.fillMaxSize(), contentScale = ContentScale.Crop
            )
        } else if (info.openScreenImage.isNotEmpty()) {
            AsyncImage(
                model = info.openScreenImage, contentDescription = "开屏背景",
                modifier = Modifier.fillMaxSize(), contentScale = ContentScale.Crop
            )
        } else {
            Box(modifier = Modifier.fillMaxSize().background(Color(0xFF1A1A2E)))
        }

        // ── 渐变蒙层 ──
        Box(
            modifier = Modifier.fillMaxSize().background(
                Brush.verticalGradient(listOf(Color.Black.copy(alpha = 0.3f), Color.Black.copy(alpha = 0.2f), Color.Black.copy(alpha = 0.1f)))
            )
        )

        // ── 装饰层 ──
        Box(
            modifier = Modifier.fillMaxSize().drawBehind {
                // A radial gradient from transparent at the centre to 40% black at the edge
                // darkens the corners behind the content.
                drawRect(Brush.radialGradient(listOf(Color.Transparent, Color.Black.copy(alpha = 0.4f))))
            }
        )

        // ── 主 UI 区域 ──
        Column(
            modifier = Modifier.fillMaxSize().padding(horizontal = 24.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // ── 标题 ──
            Text(
                text = info.titleOfAds,
                color = Color.White,
                fontSize = 22.sp,
                fontWeight = FontWeight.Bold,
                modifier = Modifier
                    .background(Color(0x80000000), RoundedCornerShape(20.dp))
                    .padding(horizontal = 24.dp, vertical = 12.dp)
                    .padding(bottom = 10.dp)
            )

            // ── 进度条 ──
            Box(modifier = Modifier.width(280.dp)) {
                Box(
                    modifier = Modifier.fillMaxWidth().height(8.dp)
                        .background(Color.White.copy(alpha = 0.3f), RoundedCornerShape(4.dp))
                )
                Box(
                    modifier = Modifier
                        .fillMaxWidth(currentAd.toFloat() / info.numberOfAds)
                        .height(8.dp)
                        .background(
                            Brush.horizontalGradient(listOf(Color(0xFFFFD700), Color(0xFFFFA500))),
                            RoundedCornerShape(4.dp)
                        )
                )
            }

            Spacer(modifier = Modifier.height(20.dp))

            // ── 按钮区域 ──
            if (initializing) {
                // 初始化期间显示"初始化中"，按钮隐藏
                Text(
                    text = "",
                    fontSize = 26.sp,
                    fontWeight = FontWeight.Black,
                    modifier = Modifier.height(56.dp).drawWithContent {
                        // The gold outline is drawn first and the animated black fill on top of
                        // it. The Text above has empty content, so it only reserves the 56 dp
                        // height, and drawContent is never called.
                        drawText(initStroke, Color(0xFFFFD700))
                        drawText(initFill, Color.Black.copy(alpha = initAlpha))
                    }
                )
            } else {
                Button(
                    onClick = {
                            if (!initializing) {
                                // Setting both flags before showAd disables the button and
                                // switches it to the grey "..." state for the whole time the ad is
                                // being shown.
                                loading = true
                                adLoading = true
                                loadAttempt++
                                adManager.showAd { rewarded ->
                                        adLoading = false
                                        if (rewarded) {
                                            // The count advances only when the callback reports a
                                            // reward. When it reaches the total, for example the
                                            // third reward with numberOfAds = 3, onSkipAd is
                                            // called, and the enabled check also turns false.
                                            currentAd++
                                            if (currentAd >= info.numberOfAds) onSkipAd()
                                        }
                                }
                            }
                    },
                    modifier = Modifier.width(120.dp).height(56.dp),
                    enabled  = !loading && !adLoading && currentAd < info.numberOfAds,
                    shape    = RoundedCornerShape(28.dp),
                    colors   = ButtonDefaults.buttonColors(
                        containerColor = if (!loading && !adLoading) {
                            // The container is transparent while idle and grey while either lock
                            // is set, matching the "..." label below.
                            Color.Transparent
                        } else Color(0xFF666666),
                        contentColor = Color.White
                    ),
                    contentPadding = PaddingValues(0.dp)
                ) {
                    // While idle, the button repeats the ad title from info as its own label.
                    Text(text = if (loading || adLoading) "..." else info.titleOfAds)
                }
            }

            // 状态提示
            Text(
                text     = if (initializing) "广告初始化中，请稍候..."
                           else if (adLoading) "广告加载中，请稍候..."
                           else            "观看短视频即可解锁全部功能",
                color    = Color.White.copy(alpha = 0.7f),
                fontSize = 16.sp,
                modifier = Modifier.padding(top = 36.dp)
            )

            // 错误提示
            if (adError.isNotEmpty()) {
                // Shown in gold under the status hint, and only while adError is non-empty.
                Text(
                    text = adError, color = Color(0xFFFFD700), fontSize = 15.sp,
                    fontWeight = FontWeight.Medium, modifier = Modifier.padding(top = 8.dp)
                )
            }
        }

        // ── 底部装饰线 ──
        Box(
            modifier = Modifier.fillMaxWidth().height(4.dp)
                .align(Alignment.BottomCenter)
                .background(Brush.horizontalGradient(listOf(Color.Transparent, Color(0xFFFFD700), Color.Transparent)))
        )
    }
}
