/*
 * Draws one of six outline icons into a Compose DrawScope, chosen by the MainTab value. Every
 * coordinate is a fraction of the scope's current width and height, so the icon stretches to fill
 * whatever box it is drawn in. The class implements Function1, so an instance can be passed
 * wherever a draw lambda is expected. Its constructor values fix what each invoke call draws,
 * while the size is read fresh on every call. When highlighted, a filled halo is painted first, so
 * the stroked outline lands on top of it.
 */
package com.priratra.chengziqipao

import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.dp
import kotlin.math.PI
import kotlin.math.sin

/**
 * Draws the outline icon for a piece kind, with an optional filled halo behind it.
 */
class PieceDrawer(
    val highlighted: Boolean,
    val haloColor: Color,
    val pieceKind: MainTab,
    val pieceColor: Color,
) : Function1<DrawScope, Unit> {

    override operator fun invoke(drawScope: DrawScope) {
        // run makes the scope the receiver, which gives direct access to size and to the
        // density-aware toPx conversions used below.
        drawScope.run {
            val width = size.width
            val height = size.height
            // Radii use the shorter side so circles stay round and fit inside non-square boxes;
            // for example, a 48 by 40 box gives short 40 and a halo radius of 19.2.
            val short = minOf(width, height)
            val stroke = Stroke(
                width = (if (highlighted) 2.2f.dp else 1.65f.dp).toPx(),
                cap = StrokeCap.Round,
                join = StrokeJoin.Round,
            )
            // drawLine takes a plain width rather than a Stroke, so this value keeps the lines as
            // thick as the stroked outlines.
            val strokeWidth = stroke.width
            // A 3dp corner radius shared by the small rounded rectangles in several icons.
            val dash = CornerRadius(3.dp.toPx(), 3.dp.toPx())

            if (highlighted) {
                // The halo's diameter is 0.96 of the shorter side, and it is drawn before any
                // outline so it sits behind the icon.
                drawCircle(haloColor, short * 0.48f, Offset(width * 0.5f, height * 0.50f))
            }

            when (pieceKind) {
                MainTab.Home -> {
                    // Compose measures angles clockwise from three o'clock, so starting at 198
                    // degrees and sweeping 144 ends at 342 degrees, giving an open arch over the
                    // top; useCenter false leaves the ends unjoined.
                    drawArc(
                        pieceColor,
                        198f,
                        144f,
                        false,
                        Offset(width * 0.22f, height * 0.18f),
                        Size(width * 0.56f, height * 0.54f),
                        style = stroke,
                    )
                    // This rectangle and the next one mirror each other about x 0.5: one spans
                    // 0.17 to 0.34 and the other spans 0.66 to 0.83 of the width.
                    drawRoundRect(
                        pieceColor, Offset(width * 0.17f, height * 0.48f),
                        Size(width * 0.17f, height * 0.25f), dash, style = stroke,
                    )
                    drawRoundRect(
                        pieceColor, Offset(width * 0.66f, height * 0.48f),
                        Size(width * 0.17f, height * 0.25f), dash, style = stroke,
                    )
                    drawLine(
                        pieceColor,
                        Offset(width * 0.50f, height * 0.68f),
                        Offset(width * 0.50f, height * 0.80f),
                        strokeWidth, cap = StrokeCap.Round,
                    )
                    drawLine(
                        pieceColor,
                        Offset(width * 0.42f, height * 0.80f),
                        Offset(width * 0.58f, height * 0.80f),
                        strokeWidth, cap = StrokeCap.Round,
                    )
                }

                MainTab.Bookstore -> {
                    // The two paths mirror each other about x 0.5, and both share the straight
                    // edge from 0.30 to 0.78 of the height; each curved top and bottom edge bows
                    // toward y 0.18 and y 0.66 through its control point.
                    val head = Path().apply {
                        moveTo(width * 0.18f, height * 0.25f)
                        quadraticBezierTo(width * 0.34f, height * 0.18f, width * 0.50f, height * 0.30f)
                        lineTo(width * 0.50f, height * 0.78f)
                        quadraticBezierTo(width * 0.34f, height * 0.66f, width * 0.18f, height * 0.74f)
                        close()
                    }
                    val face = Path().apply {
                        moveTo(width * 0.82f, height * 0.25f)
                        quadraticBezierTo(width * 0.66f, height * 0.18f, width * 0.50f, height * 0.30f)
                        lineTo(width * 0.50f, height * 0.78f)
                        quadraticBezierTo(width * 0.66f, height * 0.66f, width * 0.82f, height * 0.74f)
                        close()
                    }
                    drawPath(head, pieceColor, style = stroke)
                    drawPath(face, pieceColor, style = stroke)
                    drawLine(
                        pieceColor,
                        Offset(width * 0.50f, height * 0.30f),
                        Offset(width * 0.50f, height * 0.78f),
                        strokeWidth, cap = StrokeCap.Round,
                    )
                }

                MainTab.Bookshelf -> {
                    // All three rectangles end at 0.81 of the height: the left one starts 0.07
                    // lower and is 0.07 shorter, so 0.32 plus 0.49 still equals 0.81, and the
                    // right one does the same with 0.14.
                    val tall = height * 0.56f
                    drawRoundRect(
                        pieceColor, Offset(width * 0.24f, height * 0.25f + height * 0.07f),
                        Size(width * 0.15f, tall - height * 0.07f), dash, style = stroke,
                    )
                    drawRoundRect(
                        pieceColor, Offset(width * 0.43f, height * 0.25f),
                        Size(width * 0.18f, tall), dash, style = stroke,
                    )
                    drawRoundRect(
                        pieceColor, Offset(width * 0.65f, height * 0.25f + height * 0.14f),
                        Size(width * 0.14f, tall - height * 0.14f), dash, style = stroke,
                    )
                    // Short marks drawn inside the middle rectangle and inside the right
                    // rectangle.
                    drawLine(
                        pieceColor, Offset(width * 0.47f, height * 0.39f),
                        Offset(width * 0.56f, height * 0.39f), strokeWidth, cap = StrokeCap.Round,
                    )
                    drawLine(
                        pieceColor, Offset(width * 0.68f, height * 0.52f),
                        Offset(width * 0.75f, height * 0.52f), strokeWidth, cap = StrokeCap.Round,
                    )
                }

                MainTab.Category -> {
                    // The centres sit on a 2 by 2 grid 0.32 apart; in a square box, circles with a
                    // diameter of 0.20 leave a gap of 0.12 between them.
                    val r = short * 0.10f
                    drawCircle(pieceColor, r, Offset(width * 0.34f, height * 0.34f), style = stroke)
                    drawCircle(pieceColor, r, Offset(width * 0.66f, height * 0.34f), style = stroke)
                    drawCircle(pieceColor, r, Offset(width * 0.34f, height * 0.66f), style = stroke)
                    drawCircle(pieceColor, r, Offset(width * 0.66f, height * 0.66f), style = stroke)
                }

                MainTab.Welfare -> {
                    drawRoundRect(
                        pieceColor, Offset(width * 0.23f, height * 0.48f),
                        Size(width * 0.54f, height * 0.33f), dash, style = stroke,
                    )
                    // A divider down the box's centre and a band at 0.60 of the height that spans
                    // the box's full width.
                    drawLine(
                        pieceColor,
                        Offset(width * 0.50f, height * 0.48f),
                        Offset(width * 0.50f, height * 0.81f),
                        strokeWidth, cap = StrokeCap.Round,
                    )
                    drawLine(
                        pieceColor,
                        Offset(width * 0.23f, height * 0.60f),
                        Offset(width * 0.77f, height * 0.60f),
                        strokeWidth, cap = StrokeCap.Round,
                    )
                    // The two top loops use a rounder 6dp corner; 0.31 plus towerW 0.19 equals
                    // 0.50, so the left loop ends exactly where the right one begins.
                    val tower = CornerRadius(6.dp.toPx(), 6.dp.toPx())
                    val towerW = width * 0.19f
                    val towerH = height * 0.18f
                    drawRoundRect(
                        pieceColor, Offset(width * 0.31f, height * 0.28f),
                        Size(towerW, towerH), tower, style = stroke,
                    )
                    drawRoundRect(
                        pieceColor, Offset(width * 0.50f, height * 0.28f),
                        Size(towerW, towerH), tower, style = stroke,
                    )
                }

                MainTab.Settings -> {
                    // The centre sits slightly below the middle of the box, at 0.52 of the height.
                    val centre = Offset(width * 0.5f, height * 0.52f)
                    // Each spoke runs from radius outer (0.32 of short) to radius inner (0.39 of
                    // short), leaving a gap of 0.05 of short outside the 0.27 ring.
                    val inner = short * 0.39f
                    val outer = short * 0.32f
                    // Eight radial spokes, one every 45 degrees.
                    repeat(8) { i ->
                        val a = (i * (PI / 4.0)).toFloat()
                        drawLine(
                            pieceColor,
                            Offset(centre.x + kotlin.math.cos(a) * outer, centre.y + sin(a) * outer),
                            Offset(centre.x + kotlin.math.cos(a) * inner, centre.y + sin(a) * inner),
                            strokeWidth, cap = StrokeCap.Round,
                        )
                    }
                    // An outer ring and a small hub, both centred on the same point as the spokes.
                    drawCircle(pieceColor, short * 0.27f, centre, style = stroke)
                    drawCircle(pieceColor, short * 0.095f, centre, style = stroke)
                }
            }
        }
    }
}
