/*
 * Renders a page-curl flip. The front bitmap is bent near the fold, and the lifted flap shows that
 * same bitmap mirrored across the fold line. The back bitmap shows through the rest of the view.
 * updateCurl takes a touch position and from it derives every shared PointF, the three clip paths
 * and both vertex meshes. draw then reads that state to paint the three regions and the gradient
 * shadows along the fold edges. Call setViewSize and setBitmaps before updateCurl and draw,
 * because the mesh grids span viewWidth by viewHeight and draw requires both bitmaps to be
 * non-null.
 */
package jallavo;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Shader;
import android.widget.Scroller;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.priratra.chengziqipao.DefaultValueFactory;

import java.util.Objects;

import geometry.MathUtils;

import model.PageHolder;

import placement.AdPlacementStore;

/**
 * <h2>仿真翻页</h2>
 */
public final class CurlPageRenderer implements FlipRenderer {
    /**
     * Lies on the corner's horizontal edge, at 1.5 times the fold's distance from the corner. For
     * example, corner x 1000 and fold x 750 give 625. It starts the front clip and the back
     * shadow.
     */
    @NonNull
    public final PointF bottomLeftPoint = new PointF();
    @NonNull
    public final PointF startPoint = new PointF();
    /**
     * Lies on the corner's horizontal edge (y equals cornerPoint.y), offset from midPoint along
     * the line through it that is perpendicular to the touch-to-corner direction. It is also the
     * pivot of meshMatrix.
     */
    @NonNull
    public final PointF foldPoint = new PointF();
    /**
     * When not flipped, the far end of the second fold edge, on the corner's vertical edge. When
     * flipped, it lies on the opposite horizontal edge.
     */
    @NonNull
    public final PointF foldEndPoint = new PointF();
    @NonNull
    public final PointF foldBottomEndPoint = new PointF();
    /**
     * Where the line through midPoint along dragVec meets x = cornerPoint.x. It is moved onto the
     * opposite horizontal edge in the flipped case, and the mirror axis runs from foldPoint to it.
     */
    @NonNull
    public final PointF bottomCornerPoint = new PointF();
    /**
     * Equals bottomCornerPoint when not flipped. When flipped, it lies on the horizontal edge
     * opposite the corner and bounds both the front and curl clips.
     */
    @NonNull
    public final PointF rightCornerPoint = new PointF();
    @NonNull
    public final PointF curlPoint = new PointF();
    @NonNull
    public final PointF secondEdgePoint = new PointF();

    /**
     * Finger position after updateCurl's adjustments: x is kept off cornerPoint.x, and the point
     * may be pulled toward the corner so bottomLeftPoint stays at or right of x = 0.
     */
    @NonNull
    public final PointF touchPoint = new PointF();
    /**
     * This class never writes it; updateCurl and both scroll methods read it as the dragged
     * corner. The clip paths treat viewHeight - cornerPoint.y as the opposite horizontal edge,
     * which fits a corner at y 0 or y viewHeight.
     */
    @NonNull
    public final PointF cornerPoint = new PointF();

    @NonNull
    public final PointF midPoint = new PointF();
    /**
     * Intermediate points that updateCurl combines into curlPoint and secondEdgePoint.
     */
    @NonNull
    public final PointF originPoint = new PointF();
    @NonNull
    public final PointF endPoint = new PointF();

    @NonNull
    public final Paint shadowPaint = new Paint();
    /**
     * Row-order values for meshMatrix. updateCurl only writes indices 0, 1, 3 and 4, so the
     * translation and perspective slots stay 0 and the last slot stays 1.
     */
    @NonNull
    public final float[] matrixValues = new float[]{0, 0, 0, 0, 0, 0, 0, 0, 1};
    @NonNull
    public final Matrix meshMatrix = new Matrix();

    /**
     * Gives 41 by 41 vertices with two floats each, (40+1)*2*(40+1) = 3362 floats, which is the
     * length drawBitmapMesh needs for a 40 by 40 cell mesh.
     */
    public final int shadowMeshCols = 40;
    public final int shadowMeshRows = 40;
    @NonNull
    public final float[] shadowMeshVerts = new float[(shadowMeshCols + 1) * 2 * (shadowMeshRows + 1)];
    /**
     * Same sizing as the shadow mesh; these vertices warp the front bitmap inside the front clip.
     */
    public final int meshCols = 40;
    public final int meshRows = 40;
    @NonNull
    public final float[] meshVerts = new float[(meshCols + 1) * 2 * (meshRows + 1)];

    /**
     * Scratch paths that draw rebuilds each frame, each intersected with one region before it is
     * painted.
     */
    @NonNull
    public final Path backShadowPath = new Path();
    @NonNull
    public final Path foldShadowPath = new Path();
    @NonNull
    public final Path topFoldPath = new Path();
    @NonNull
    public final Path bottomFoldPath = new Path();

    /**
     * Its shader is replaced before every shadow path is drawn, so the shader set last does not
     * carry over between shadows.
     */
    @NonNull
    public final Paint gradientPaint = new Paint();
    /**
     * Depth, in canvas units, of the two edge shadows beside the touch point.
     */
    public final float shadowWidth = 20.0f;
    public final int shadowStartColor = Color.argb(60, 0, 0, 0);
    public final int shadowEndColor = Color.argb(0, 0, 0, 0);

    /**
     * True when the fold crosses to the horizontal edge opposite the corner instead of meeting the
     * corner's vertical edge inside the view. It selects the clip-path shapes in updateCurl and
     * the shadow anchors in draw.
     */
    public boolean flipped = false;

    /**
     * Part of the front page that stays flat.
     */
    @NonNull
    public final Path frontClipPath = new Path();
    /**
     * What is left of the view rectangle after removing the curl and front regions; the back
     * bitmap shows here.
     */
    @NonNull
    public final Path backClipPath = new Path();
    /**
     * Lifted flap, minus anything already inside frontClipPath.
     */
    @NonNull
    public final Path curlClipPath = new Path();
    @Nullable
    public Bitmap frontBitmap;
    @Nullable
    public Bitmap backBitmap;
    /**
     * Set only by setViewSize. Until then both are 0, so every mesh vertex collapses onto (0, 0).
     */
    public float viewWidth;
    public float viewHeight;

    public CurlPageRenderer() {
        // A faint 10-alpha black wash that draw lays over the whole curl region.
        shadowPaint.setColor(Color.argb(10, 0, 0, 0));

        gradientPaint.setAntiAlias(true);
        gradientPaint.setStyle(Paint.Style.FILL);
        new PageHolder(new DefaultValueFactory(22));
        new PageHolder(new DefaultValueFactory(23));
    }

    /**
     * Scrolls from the touch point by its offset to cornerPoint, so the animation ends with the
     * touch on the corner and no fold left. The coordinates are truncated to int.
     */
    @Override
    public void startScrollRight(@NonNull Scroller scroller, int duration) {
        scroller.startScroll((int) touchPoint.x, (int) touchPoint.y, (int) (cornerPoint.x - touchPoint.x), (int) (cornerPoint.y - touchPoint.y), duration);
    }

    @Override
    public void setBitmaps(@NonNull Bitmap frontBitmap, @NonNull Bitmap backBitmap) {
        // Both checks run before either field is assigned, so a null argument throws
        // NullPointerException and leaves both bitmaps unchanged.
        Objects.requireNonNull(frontBitmap);
        Objects.requireNonNull(backBitmap);
        this.frontBitmap = frontBitmap;
        this.backBitmap = backBitmap;
    }

    /**
     * dx is -touchPoint.x - cornerPoint.x, so the scroll ends at x = -cornerPoint.x, the corner
     * mirrored across x = 0. For example, touch x 600 and corner x 1080 give dx -1680 and an end x
     * of -1080. The end y is cornerPoint.y.
     */
    @Override
    public void startScrollLeft(@NonNull Scroller scroller, int duration) {
        scroller.startScroll(((int) touchPoint.x), ((int) touchPoint.y), ((int) (-touchPoint.x - cornerPoint.x)), ((int) (cornerPoint.y - touchPoint.y)), duration);
    }

    /**
     * Paints three clipped passes (front mesh, flat back bitmap, mirrored flap mesh) and then the
     * shadows. It relies on updateCurl having built the clip paths and the shadow mesh.
     */
    @Override
    public void draw(@NonNull Canvas canvas) {
        // Each pass restores in finally, so one pass's clip never narrows the next, even if
        // requireNonNull throws.
        int saveCount = canvas.save();
        canvas.clipPath(frontClipPath);
        try {
            // Recomputes the front mesh from the current points before drawing it.
            updateFrontMesh();
            Bitmap frontBitmap1 = frontBitmap;
            Objects.requireNonNull(frontBitmap1);
            canvas.drawBitmapMesh(frontBitmap1, meshCols, meshRows, meshVerts, 0, null, 0, null);
        } finally {
            canvas.restoreToCount(saveCount);
        }
        saveCount = canvas.save();
        canvas.clipPath(backClipPath);
        try {
            Bitmap backBitmap1 = backBitmap;
            Objects.requireNonNull(backBitmap1);
            // The back bitmap is drawn unwarped at the origin; the clip shows it only outside the
            // front and curl regions.
            canvas.drawBitmap(backBitmap1, 0, 0, null);
        } finally {
            canvas.restoreToCount(saveCount);
        }
        saveCount = canvas.save();
        canvas.clipPath(curlClipPath);
        try {
            Bitmap frontBitmap1 = frontBitmap;
            Objects.requireNonNull(frontBitmap1);
            // The shadow mesh from updateCurl is mirrored across the fold line, so the flap shows
            // the front bitmap reversed.
            canvas.drawBitmapMesh(frontBitmap1, shadowMeshCols, shadowMeshRows, shadowMeshVerts, 0, null, 0, null);
        } finally {
            canvas.restoreToCount(saveCount);
        }

        // Unit vector from foldPoint toward touchPoint. If the two points coincide, len is 0 and
        // the divisions yield NaN.
        PointF curlTouchPoint = new PointF(touchPoint.x, touchPoint.y);
        curlTouchPoint.offset(-foldPoint.x, -foldPoint.y);
        float len = (float) Math.sqrt(curlTouchPoint.x * curlTouchPoint.x + curlTouchPoint.y * curlTouchPoint.y);
        curlTouchPoint.x /= len;
        curlTouchPoint.y /= len;
        PointF flippedTouchPoint;
        // The shadow is pushed away from rightCornerPoint when flipped and from bottomCornerPoint
        // otherwise, by a unit vector scaled to shadowWidth.
        if (flipped) {
            flippedTouchPoint = new PointF(touchPoint.x, touchPoint.y);
            flippedTouchPoint.offset(-rightCornerPoint.x, -rightCornerPoint.y);
        } else {
            flippedTouchPoint = new PointF(touchPoint.x, touchPoint.y);
            flippedTouchPoint.offset(-bottomCornerPoint.x, -bottomCornerPoint.y);
        }
        len = (float) Math.sqrt(flippedTouchPoint.x * flippedTouchPoint.x + flippedTouchPoint.y * flippedTouchPoint.y);
        flippedTouchPoint.x /= len;
        flippedTouchPoint.y /= len;
        PointF offsetPoint = new PointF(flippedTouchPoint.x * shadowWidth, flippedTouchPoint.y * shadowWidth);
        PointF curlFoldPoint = new PointF(foldPoint.x, foldPoint.y);
        curlFoldPoint.offset(offsetPoint.x, offsetPoint.y);
        PointF curlTouchPoint2 = new PointF(touchPoint.x, touchPoint.y);
        curlTouchPoint2.offset(offsetPoint.x, offsetPoint.y);
        // The far corner of both edge strips is touchPoint plus offsetPoint plus the fold-to-touch
        // unit vector times 20 * sqrt(2), about 28.3, so the strips reach past the tip.
        float scaledSqrt2 = (float) Math.sqrt(2.0f);
        PointF scaledTouchPoint2 = new PointF(curlTouchPoint.x * scaledSqrt2, curlTouchPoint.y * scaledSqrt2);
        scaledTouchPoint2.x *= shadowWidth;
        scaledTouchPoint2.y *= shadowWidth;
        PointF scaledTouchPoint = new PointF(curlTouchPoint2.x, curlTouchPoint2.y);
        scaledTouchPoint.offset(scaledTouchPoint2.x, scaledTouchPoint2.y);
        // A strip about 20 units deep along the foldPoint-to-touchPoint edge. Intersecting it with
        // frontClipPath keeps it on the flat page.
        topFoldPath.reset();
        topFoldPath.moveTo(foldPoint.x, foldPoint.y);
        topFoldPath.lineTo(touchPoint.x, touchPoint.y);
        topFoldPath.lineTo(scaledTouchPoint.x, scaledTouchPoint.y);
        topFoldPath.lineTo(curlFoldPoint.x, curlFoldPoint.y);
        topFoldPath.close();
        topFoldPath.op(frontClipPath, Path.Op.INTERSECT);

        // The gradient runs across the strip, from foldPoint to its offset, from 60-alpha black to
        // transparent. CLAMP holds the end colours beyond that span.
        LinearGradient gradient = new LinearGradient(foldPoint.x, foldPoint.y, curlFoldPoint.x, curlFoldPoint.y, shadowStartColor, shadowEndColor, Shader.TileMode.CLAMP);
        gradientPaint.setShader(gradient);
        canvas.drawPath(topFoldPath, gradientPaint);

        // The second strip runs along the rightCornerPoint-to-touchPoint edge and is offset by the
        // fold-to-touch unit vector. It shares scaledTouchPoint, so the two strips meet at the
        // tip.
        PointF offsetPoint2 = new PointF(curlTouchPoint.x * shadowWidth, curlTouchPoint.y * shadowWidth);
        PointF middleBottomPoint = new PointF(rightCornerPoint.x, rightCornerPoint.y);
        middleBottomPoint.offset(offsetPoint2.x, offsetPoint2.y);
        bottomFoldPath.reset();
        bottomFoldPath.moveTo(rightCornerPoint.x, rightCornerPoint.y);
        bottomFoldPath.lineTo(touchPoint.x, touchPoint.y);
        bottomFoldPath.lineTo(scaledTouchPoint.x, scaledTouchPoint.y);
        bottomFoldPath.lineTo(middleBottomPoint.x, middleBottomPoint.y);
        bottomFoldPath.close();
        bottomFoldPath.op(frontClipPath, Path.Op.INTERSECT);
        gradient = new LinearGradient(rightCornerPoint.x, rightCornerPoint.y, middleBottomPoint.x, middleBottomPoint.y, shadowStartColor, shadowEndColor, Shader.TileMode.CLAMP);
        gradientPaint.setShader(gradient);
        canvas.drawPath(bottomFoldPath, gradientPaint);

        // Back-page shadow. The originPoint-to-curlPoint vector is passed through
        // AdPlacementStore.perpendicular, scaled to length 50 and added back to that vector. The
        // resulting offset vector is added to bottomLeftPoint and to curlEndPoint.
        PointF curlDirection = new PointF(curlPoint.x, curlPoint.y);
        curlDirection.offset(-originPoint.x, -originPoint.y);
        PointF perpendicularDirection = AdPlacementStore.perpendicular(curlDirection);
        len = (float) Math.sqrt(perpendicularDirection.x * perpendicularDirection.x + perpendicularDirection.y * perpendicularDirection.y);
        perpendicularDirection.x /= len;
        perpendicularDirection.y /= len;
        perpendicularDirection.x *= 50;
        perpendicularDirection.y *= 50;
        PointF curlOriginPoint = new PointF(curlDirection.x, curlDirection.y);
        curlOriginPoint.offset(perpendicularDirection.x, perpendicularDirection.y);
        PointF curlEndPoint = AdPlacementStore.perpendicular(foldEndPoint);
        // When flipped, curlEndPoint is shifted by the 50-unit vector turned a quarter turn, with
        // the sign reversed for a corner at y = 0.
        if (flipped) {
            int mulValue = cornerPoint.y == 0 ? -1 : 1;
            curlEndPoint.x += perpendicularDirection.y * mulValue;
            curlEndPoint.y -= perpendicularDirection.x * mulValue;
        }
        PointF curlRightPoint = new PointF(bottomLeftPoint.x, bottomLeftPoint.y);
        curlRightPoint.offset(curlOriginPoint.x, curlOriginPoint.y);
        PointF topPoint = new PointF(curlEndPoint.x, curlEndPoint.y);
        topPoint.offset(curlOriginPoint.x, curlOriginPoint.y);
        backShadowPath.reset();
        backShadowPath.moveTo(bottomLeftPoint.x, bottomLeftPoint.y);
        backShadowPath.lineTo(curlRightPoint.x, curlRightPoint.y);
        backShadowPath.lineTo(topPoint.x, topPoint.y);
        backShadowPath.lineTo(curlEndPoint.x, curlEndPoint.y);
        backShadowPath.close();
        backShadowPath.op(backClipPath, Path.Op.INTERSECT);

        // A stronger 160-alpha gradient starts at bottomLeftPoint and fades along the offset,
        // clipped to the back region.
        gradient = new LinearGradient(bottomLeftPoint.x, bottomLeftPoint.y, curlRightPoint.x, curlRightPoint.y, Color.argb(160, 0, 0, 0), Color.argb(0, 0, 0, 0), Shader.TileMode.CLAMP);
        gradientPaint.setShader(gradient);
        canvas.drawPath(backShadowPath, gradientPaint);

        canvas.drawPath(curlClipPath, shadowPaint);

        // This local curlPoint hides the field, so the field is read as this.curlPoint. The fold
        // shadow is a strip 60 units deep that steps back from the curlPoint-secondEdgePoint line
        // against the originPoint-to-curlPoint direction. It is clipped to the curl region and
        // fades from 40 alpha.
        PointF curlPoint = new PointF(this.curlPoint.x, this.curlPoint.y);
        curlPoint.offset(-originPoint.x, -originPoint.y);
        len = (float) Math.sqrt(curlPoint.x * curlPoint.x + curlPoint.y * curlPoint.y);
        curlPoint.x /= len;
        curlPoint.y /= len;
        PointF curlPointScaled = new PointF(curlPoint.x * 60, curlPoint.y * 60);
        PointF curlPoint0 = new PointF(this.curlPoint.x, this.curlPoint.y);
        curlPoint0.offset(-curlPointScaled.x, -curlPointScaled.y);
        PointF secondCurlPoint = new PointF(secondEdgePoint.x, secondEdgePoint.y);
        secondCurlPoint.offset(-curlPointScaled.x, -curlPointScaled.y);
        foldShadowPath.reset();
        foldShadowPath.moveTo(this.curlPoint.x, this.curlPoint.y);
        foldShadowPath.lineTo(secondEdgePoint.x, secondEdgePoint.y);
        foldShadowPath.lineTo(secondCurlPoint.x, secondCurlPoint.y);
        foldShadowPath.lineTo(curlPoint0.x, curlPoint0.y);
        foldShadowPath.close();
        foldShadowPath.op(curlClipPath, Path.Op.INTERSECT);
        gradient = new LinearGradient(this.curlPoint.x, this.curlPoint.y, curlPoint0.x, curlPoint0.y, Color.argb(40, 0, 0, 0), Color.argb(0, 0, 0, 0), Shader.TileMode.CLAMP);
        gradientPaint.setShader(gradient);
        canvas.drawPath(foldShadowPath, gradientPaint);
    }

    @Override
    public void destory() {

    }

    @Override
    public void setViewSize(float width, float height) {
        this.viewWidth = width;
        this.viewHeight = height;
    }

    /**
     * Rebuilds a flat grid over the view, then bends only the vertices past distance d along the
     * touch-to-corner direction, wrapping them onto a quarter arc of radius curlLength and
     * shifting everything further along.
     */
    public void updateFrontMesh() {
        int k = 0;
        for (int j = 0; j <= meshRows; j++) {
            float v = viewHeight * j / meshRows;
            for (int i = 0; i <= meshCols; i++) {
                float u = viewWidth * i / meshCols;

                meshVerts[k] = u;
                meshVerts[k + 1] = v;
                k += 2;
            }
        }

        // Unit direction from touchPoint toward cornerPoint, with scale as that distance.
        // updateCurl keeps touchPoint.x off cornerPoint.x, so this distance is not 0 after
        // updateCurl.
        float cosA = cornerPoint.x - touchPoint.x;
        float sinA = cornerPoint.y - touchPoint.y;
        float scale = (float) Math.hypot(cosA, sinA);
        cosA /= scale;
        sinA /= scale;

        // This works out to curlLength = 2 * scale / π minus touchPoint's projected distance from
        // curlPoint.
        float curlLength = scale - (float) Math.abs(sinA * (touchPoint.y - curlPoint.y) + cosA * (touchPoint.x - curlPoint.x)) * (float) Math.PI / 2;
        curlLength /= (float) Math.PI / 2;
        float startX = startPoint.x;
        float startY = startPoint.y;
        float d = sinA * (startY - curlPoint.y) + cosA * (startX - curlPoint.x);
        // d is the t value, measured from startPoint, at which bending begins.
        d = Math.abs(d) - curlLength;

        // Each vertex is expressed in a frame at startPoint: t runs along the direction and r runs
        // across it.
        for (int i = 0; i < meshVerts.length; i += 2) {
            float u = meshVerts[i];
            float v = meshVerts[i + 1];
            float sx = u - startX;
            float sy = v - startY;
            float t = cosA * sx + sinA * sy;
            float r = -sinA * sx + cosA * sy;

            // vertices in front of the curl keep their grid position
            if (!(t < d)) {
                // At alpha = π/2, t = d + curlLength * π/2. The sine branch gives d + curlLength
                // there, and the linear branch gives the same, so the mesh stays continuous. With
                // curlLength 100 and d 0, t 50 maps to about 47.9 and t 157.08 maps to 100.
                double alpha = (t - d) / curlLength;
                float nt;
                if (alpha < Math.PI / 2) {
                    nt = d + curlLength * ((float) Math.sin(alpha));
                } else {
                    nt = t - (float) (Math.PI / 2) * curlLength + curlLength;
                }
                // Rotates (nt, r) back into view coordinates; r is unchanged, so bending only
                // moves vertices along the direction.
                meshVerts[i] = startX + cosA * nt - sinA * r;
                meshVerts[i + 1] = startY + sinA * nt + cosA * r;
            }
        }
    }

    /**
     * Recomputes all geometry for a touch at (x, y): the fold points, the flipped case, the
     * derived points, the three clip paths and then both meshes. cornerPoint and the view size
     * must already be set.
     */
    public void updateCurl(float x, float y) {
        touchPoint.x = x;
        touchPoint.y = y;
        // Keeps touchPoint1.x non-zero, because the fold formula and the slope below divide by it.
        if (touchPoint.x == cornerPoint.x) {
            touchPoint.x = cornerPoint.x - 1;
        }
        PointF touchPoint1 = new PointF(touchPoint.x, touchPoint.y);
        touchPoint1.offset(-cornerPoint.x, -cornerPoint.y);
        float len = (float) Math.sqrt(touchPoint1.x * touchPoint1.x + touchPoint1.y * touchPoint1.y);
        touchPoint1.x /= len;
        touchPoint1.y /= len;

        MathUtils.midpoint(touchPoint, cornerPoint, midPoint);
        // For example, corner (1000, 1000), touch (600, 800) and midPoint (800, 900) give a ratio
        // of 0.5 and fold x = 800 - 0.5 * 100 = 750. That point is 250 from both the corner and
        // the touch.
        foldPoint.x = midPoint.x - touchPoint1.y / touchPoint1.x * (cornerPoint.y - midPoint.y);
        foldPoint.y = cornerPoint.y;

        float bottomLeftX = foldPoint.x - (cornerPoint.x - foldPoint.x) / 2;
        bottomLeftPoint.x = bottomLeftX;
        bottomLeftPoint.y = cornerPoint.y;

        // If bottomLeftX falls left of 0, the touch offset from the corner is scaled by viewWidth
        // / (viewWidth - bottomLeftX). Because the fold offsets scale with that offset, a corner
        // at x = viewWidth brings bottomLeftX to about 0. For example, width 1000 and bottomLeftX
        // -200 shrink the offset by 1000/1200.
        if (touchPoint.x > 0) {
            if (bottomLeftX < 0) {
                // 过left边，和view height的交点
                float newFoldX = viewWidth - bottomLeftX;
                float touchX = Math.abs(cornerPoint.x - touchPoint.x);
                float touchY = Math.abs(cornerPoint.y - touchPoint.y);
                float staticP1 = viewWidth * touchX;
                float staticP2 = staticP1 / newFoldX;
                touchPoint.x = Math.abs(cornerPoint.x - staticP2);
                touchY = staticP2 * touchY / touchX;
                touchPoint.y = Math.abs(cornerPoint.y - touchY);
                touchPoint1 = new PointF(touchPoint.x, touchPoint.y);
                touchPoint1.offset(-cornerPoint.x, -cornerPoint.y);
                len = (float) Math.sqrt(touchPoint1.x * touchPoint1.x + touchPoint1.y * touchPoint1.y);
                touchPoint1.x /= len;
                touchPoint1.y /= len;

                MathUtils.midpoint(touchPoint, cornerPoint, midPoint);
                foldPoint.x = midPoint.x - touchPoint1.y / touchPoint1.x * (cornerPoint.y - midPoint.y);
                bottomLeftX = foldPoint.x - (cornerPoint.x - foldPoint.x) / 2;
                bottomLeftPoint.x = bottomLeftX;
                // Float error can leave a tiny negative value; anything within 0.01 of zero snaps
                // to 0. foldPoint.y stays equal to cornerPoint.y, so it is not recomputed.
                if (bottomLeftX < 0) {
                    if (-bottomLeftX < 0.01) {
                        bottomLeftPoint.x = 0;
                    }
                }
            }
        }
        MathUtils.midpoint(foldPoint, touchPoint, startPoint);

        // The result of AdPlacementStore.perpendicular on the unit touch direction is turned a
        // quarter turn, (x, y) to (-y, x). Its ratio dragVec.y / dragVec.x places
        // bottomCornerPoint and newFoldOffset.
        PointF dragVec = AdPlacementStore.perpendicular(touchPoint1);
        float originX = dragVec.x;
        dragVec.x = -dragVec.y;
        dragVec.y = originX;
        float slope = touchPoint1.y / touchPoint1.x;
        // If the touch is level with the corner, the fold is vertical at foldPoint.x and runs
        // straight to the opposite horizontal edge. The flipped shape is used, with both fold ends
        // under bottomLeftPoint.
        if (slope == 0) {
            bottomCornerPoint.x = foldPoint.x;
            float bottomCornerY = viewHeight - foldPoint.y;
            bottomCornerPoint.y = bottomCornerY;

            float curlEndX = bottomLeftPoint.x;
            foldEndPoint.x = curlEndX;
            foldEndPoint.y = bottomCornerY;
            foldBottomEndPoint.x = curlEndX;
            foldBottomEndPoint.y = bottomCornerY;
            flipped = true;
            rightCornerPoint.x = touchPoint.x;
            rightCornerPoint.y = bottomCornerPoint.y;
        } else {
            bottomCornerPoint.x = cornerPoint.x;
            bottomCornerPoint.y = midPoint.y + dragVec.y / dragVec.x * (cornerPoint.x - midPoint.x);

            MathUtils.midpoint(bottomCornerPoint, touchPoint, foldBottomEndPoint);
            // If foldBottomEndPoint leaves 0..viewHeight, the fold exits across the opposite
            // horizontal edge. rightCornerPoint is taken from MathUtils.intersect of that edge
            // with the touchPoint-bottomCornerPoint line. bottomCornerPoint and foldEndPoint move
            // onto that edge, shifted from foldPoint and bottomLeftPoint by viewHeight times
            // dragVec.x / dragVec.y.
            if (foldBottomEndPoint.y < 0 || foldBottomEndPoint.y > viewHeight) {
                PointF p1 = new PointF();
                p1.x = 0;
                p1.y = viewHeight - foldPoint.y;
                PointF p2 = new PointF();
                p2.x = viewWidth;
                p2.y = viewHeight - foldPoint.y;
                MathUtils.intersect(p1, p2, touchPoint, bottomCornerPoint, rightCornerPoint);
                float newFoldOffset = viewHeight / (dragVec.y / dragVec.x);
                // The sign is kept for a corner at y = 0 and reversed for any other corner y.
                if (cornerPoint.y != 0) {
                    newFoldOffset = -newFoldOffset;
                }
                bottomCornerPoint.x = foldPoint.x + newFoldOffset;
                bottomCornerPoint.y = viewHeight - foldPoint.y;
                foldEndPoint.x = bottomLeftPoint.x + newFoldOffset;
                foldEndPoint.y = viewHeight - foldPoint.y;
                foldBottomEndPoint.x = foldEndPoint.x;
                foldBottomEndPoint.y = foldEndPoint.y;
                flipped = true;
            } else {
                rightCornerPoint.x = bottomCornerPoint.x;
                rightCornerPoint.y = bottomCornerPoint.y;
                foldEndPoint.x = cornerPoint.x;
                // Mirrors the bottomLeftPoint rule on the vertical edge: 1.5 times
                // bottomCornerPoint's distance from the corner.
                foldEndPoint.y = bottomCornerPoint.y - (cornerPoint.y - bottomCornerPoint.y) / 2;
                flipped = false;
            }
        }
        MathUtils.midpoint(bottomLeftPoint, startPoint, originPoint);
        MathUtils.midpoint(foldEndPoint, foldBottomEndPoint, endPoint);
        MathUtils.midpoint(originPoint, foldPoint, curlPoint);
        MathUtils.midpoint(endPoint, bottomCornerPoint, secondEdgePoint);

        // The front edge curves from bottomLeftPoint toward the foldPoint control to startPoint,
        // runs straight to touchPoint, and then goes around the far side of the view to x = 0 on
        // both horizontal edges.
        frontClipPath.reset();
        frontClipPath.moveTo(bottomLeftPoint.x, bottomLeftPoint.y);
        frontClipPath.quadTo(foldPoint.x, foldPoint.y, startPoint.x, startPoint.y);
        frontClipPath.lineTo(touchPoint.x, touchPoint.y);
        if (flipped) {
            frontClipPath.lineTo(rightCornerPoint.x, rightCornerPoint.y);
            frontClipPath.lineTo(0, viewHeight - cornerPoint.y);
            frontClipPath.lineTo(0, cornerPoint.y);
        } else {
            frontClipPath.lineTo(foldBottomEndPoint.x, foldBottomEndPoint.y);
            // When not flipped, a second curve with bottomCornerPoint as its control ends at
            // foldEndPoint on the corner's vertical edge.
            frontClipPath.quadTo(bottomCornerPoint.x, bottomCornerPoint.y, foldEndPoint.x, foldEndPoint.y);
            frontClipPath.lineTo(viewWidth, viewHeight - cornerPoint.y);
            frontClipPath.lineTo(0, viewHeight - cornerPoint.y);
            frontClipPath.lineTo(0, cornerPoint.y);
        }
        frontClipPath.close();
        curlClipPath.reset();
        curlClipPath.moveTo(curlPoint.x, curlPoint.y);
        if (flipped) {
            curlClipPath.lineTo(secondEdgePoint.x, secondEdgePoint.y);
            curlClipPath.lineTo(rightCornerPoint.x, rightCornerPoint.y);
            curlClipPath.lineTo(touchPoint.x, touchPoint.y);
        } else {
            curlClipPath.lineTo(startPoint.x, startPoint.y);
            curlClipPath.lineTo(touchPoint.x, touchPoint.y);
            curlClipPath.lineTo(foldBottomEndPoint.x, foldBottomEndPoint.y);
            curlClipPath.lineTo(secondEdgePoint.x, secondEdgePoint.y);
            curlClipPath.lineTo(curlPoint.x, curlPoint.y);
        }
        curlClipPath.close();
        // Subtracting the front region leaves only the flap outside the flat page, so the passes
        // in draw do not overlap.
        curlClipPath.op(frontClipPath, Path.Op.DIFFERENCE);

        backClipPath.reset();
        backClipPath.moveTo(0, 0);
        backClipPath.lineTo(viewWidth, 0);
        backClipPath.lineTo(viewWidth, viewHeight);
        backClipPath.lineTo(0, viewHeight);
        backClipPath.close();
        backClipPath.op(curlClipPath, Path.Op.DIFFERENCE);
        backClipPath.op(frontClipPath, Path.Op.DIFFERENCE);

        // Builds the front mesh before the mirrored one, so both are ready for draw.
        updateFrontMesh();

        // Reflection across the foldPoint-to-bottomCornerPoint line. The cos2B variable holds
        // -cos(2B), so the matrix is [cos 2B, sin 2B; sin 2B, -cos 2B]. For a vertical fold, cosB
        // = 0 gives [-1, 0; 0, 1], a mirror in x.
        float l = (float) Math.hypot(bottomCornerPoint.x - foldPoint.x, bottomCornerPoint.y - foldPoint.y);
        float cosB = (bottomCornerPoint.x - foldPoint.x) / l;
        float sinB = (bottomCornerPoint.y - foldPoint.y) / l;
        float sin2B = 2 * sinB * cosB;
        float cos2B = 1 - 2 * cosB * cosB;
        matrixValues[0] = -cos2B;
        matrixValues[1] = matrixValues[3] = sin2B;
        matrixValues[4] = cos2B;
        meshMatrix.reset();
        meshMatrix.setValues(matrixValues);
        // Moving foldPoint to the origin first and back afterwards makes the mirror axis pass
        // through foldPoint rather than (0, 0).
        meshMatrix.preTranslate(-foldPoint.x, -foldPoint.y);
        meshMatrix.postTranslate(foldPoint.x, foldPoint.y);

        int k = 0;
        for (int j = 0; j <= shadowMeshRows; j++) {
            float v = viewHeight * j / shadowMeshRows;
            for (int i = 0; i <= shadowMeshCols; i++) {
                float u;
                u = viewWidth * i / shadowMeshCols;
                shadowMeshVerts[k] = u;
                shadowMeshVerts[k + 1] = v;
                k += 2;
            }
        }

        // The direction is reversed here (corner toward touch) and measured from cornerPoint.
        // curlLength is touchPoint's projected distance from curlPoint, and every vertex is bent
        // with no skip.
        float cosA = touchPoint.x - cornerPoint.x;
        float sinA = touchPoint.y - cornerPoint.y;
        float scale = (float) Math.hypot(cosA, sinA);
        cosA /= scale;
        sinA /= scale;

        float startX = cornerPoint.x;
        float startY = cornerPoint.y;
        float curlLength = (float) Math.abs(sinA * (touchPoint.y - curlPoint.y) + cosA * (touchPoint.x - curlPoint.x));
        for (int i = 0; i < shadowMeshVerts.length; i += 2) {
            float u = shadowMeshVerts[i];
            float v = shadowMeshVerts[i + 1];
            float sx = u - startX;
            float sy = v - startY;
            float t = cosA * sx + sinA * sy;
            float r = -sinA * sx + cosA * sy;

            double alpha = t / curlLength;
            float nt;
            if (alpha < Math.PI / 2) {
                nt = curlLength * ((float) Math.sin(alpha));
            } else {
                // As in the front mesh, this matches the sine branch at alpha = π/2, so both
                // pieces join at curlLength.
                nt = t - (float) (Math.PI / 2) * curlLength + curlLength;
            }
            shadowMeshVerts[i] = startX + cosA * nt - sinA * r;
            shadowMeshVerts[i + 1] = startY + sinA * nt + cosA * r;
        }

        // Finally, each bent vertex is mirrored across the fold line through meshMatrix.
        for (int i = 0; i < shadowMeshVerts.length; i += 2) {
            float u = shadowMeshVerts[i];
            float v = shadowMeshVerts[i + 1];
            float[] arr = new float[]{u, v};
            meshMatrix.mapPoints(arr);
            shadowMeshVerts[i] = arr[0];
            shadowMeshVerts[i + 1] = arr[1];
        }
    }

    @Override
    public void release() {
        // Drops both bitmaps; draw throws NullPointerException until setBitmaps runs again.
        frontBitmap = null;
        backBitmap = null;
    }
}
