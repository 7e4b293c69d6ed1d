/*
 * Computes page-curl geometry for a FlipRenderState in one of five steps, picked by $r8$classId
 * each time invoke runs. Step 0 builds a tinted Paint, and step 1 derives the fold line and its
 * offset lines from the touch point. Step 2 wraps the front mesh around the curl, and step 3 wraps
 * the back mesh and mirrors it across the quarter-turn line. Any other id turns both meshes into
 * outline, clip and shadow paths. The steps share data only through fields of the render state, so
 * step 1 must run before steps 2 and 3, and those before the path step.
 */
package jallavo;

import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;

import app.util.IoUtil;


import geometry.MathUtils;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.internal.ProgressionUtilKt;
import kotlin.jvm.functions.Function0;

/**
 * Each instance is bound to one render state and one step id, both fixed at construction.
 */
public final class CurlCalculator implements Function0 {
    /**
     * Step selector: 0 to 3 pick the matching case, and any other value falls to the path-building
     * branch.
     */
    public final int $r8$classId;
    /**
     * Render state that every branch reads and writes; the calculator holds no other state.
     */
    public final FlipRenderState this$0;

    public CurlCalculator(FlipRenderState jallaVoView, int i) {
        this.$r8$classId = i;
        this.this$0 = jallaVoView;
    }

    @Override
    public final Object invoke() {
        Unit unit;
        switch (this.$r8$classId) {
            case 0:
                // Each call makes a new Paint and a new ColorMatrixColorFilter, while
                // colorMatrixValues and colorMatrix on the render state are overwritten in place.
                Paint paint = new Paint();
                float[] matrixValues = this.this$0.colorMatrixValues;
                int paintColor = this.this$0.tintColor;
                // Each channel of the tint is weighted by one minus tintRatio, so a ratio of 1
                // adds no offset and a ratio of 0 adds the full channel value.
                float brightScale = 1.0f - this.this$0.tintRatio;
                // Entries 4, 9 and 14 are the constant-offset column of the red, green and blue
                // rows of Android's 4x5 color matrix. Every other entry keeps what
                // colorMatrixValues already held. Example: a red channel of 200 with tintRatio
                // 0.25 gives an offset of 200 * 0.75 = 150.
                matrixValues[4] = ((float) ((paintColor >> 16) & 255)) * brightScale;
                matrixValues[9] = ((float) ((paintColor >> 8) & 255)) * brightScale;
                matrixValues[14] = ((float) (paintColor & 255)) * brightScale;
                this.this$0.colorMatrix.set(matrixValues);
                paint.setColorFilter(new ColorMatrixColorFilter(this.this$0.colorMatrix));
                return paint;
            case 1:
                // Corner ordinals drive both switches below: 0 is TopRightCorner, 1 is
                // BottomRightCorner, and anything else is Landscape.
                CurlCorner corner = this.this$0.getCurlCorner();
                // The anchor sits on the right edge at the height where the press began, and the
                // drag direction runs from the touch point toward it.
                this.this$0.edgeAnchor.x = this.this$0.topRight.x;
                this.this$0.edgeAnchor.y = this.this$0.downPoint.y;
                float dx = this.this$0.edgeAnchor.x - this.this$0.touchPoint.x;
                float dy = this.this$0.edgeAnchor.y - this.this$0.touchPoint.y;
                // If the touch point lands on the anchor, dist is 0 and cosAlpha and sinAlpha
                // become NaN, which then spreads to every point derived below.
                float dist = (float) Math.hypot(dx, dy);
                float cosAlpha = dx / dist;
                float sinAlpha = dy / dist;
                // The fold line passes through the touch point at right angles to (cosAlpha,
                // sinAlpha). foldHEdge is where it meets a horizontal page edge and foldVEdge is
                // where it meets the right edge, both found from (x - ox) * cos + (y - oy) * sin =
                // 0.
                this.this$0.foldOrigin.x = this.this$0.touchPoint.x;
                this.this$0.foldOrigin.y = this.this$0.touchPoint.y;
                switch (corner.ordinal()) {
                    case 1:
                        this.this$0.foldHEdge.x = (this.this$0.foldOrigin.y - this.this$0.bottomLeft.y) * (sinAlpha / cosAlpha) + this.this$0.foldOrigin.x;
                        this.this$0.foldHEdge.y = this.this$0.bottomLeft.y;
                        this.this$0.foldVEdge.x = this.this$0.topRight.x;
                        this.this$0.foldVEdge.y = (this.this$0.foldVEdge.x - this.this$0.foldOrigin.x) * (-cosAlpha / sinAlpha) + this.this$0.foldOrigin.y;
                        break;
                    case 0:
                        // Example: origin (100, 300), cos 0.6, sin 0.8 and a top edge at y 0 give
                        // x = 300 * 0.8 / 0.6 + 100 = 500, so foldHEdge is (500, 0). Check: (400,
                        // -300) dotted with (0.6, 0.8) is 0.
                        this.this$0.foldHEdge.x = (this.this$0.foldOrigin.y - this.this$0.topLeft.y) * (sinAlpha / cosAlpha) + this.this$0.foldOrigin.x;
                        this.this$0.foldHEdge.y = this.this$0.topLeft.y;
                        this.this$0.foldVEdge.x = this.this$0.topRight.x;
                        this.this$0.foldVEdge.y = (this.this$0.foldVEdge.x - this.this$0.foldOrigin.x) * (-cosAlpha / sinAlpha) + this.this$0.foldOrigin.y;
                        break;
                    default:
                        // Landscape ignores the drag angle for the fold line, which is vertical at
                        // the touch x and spans top to bottom.
                        this.this$0.foldHEdge.x = this.this$0.foldOrigin.x;
                        this.this$0.foldHEdge.y = this.this$0.topLeft.y;
                        this.this$0.foldVEdge.x = this.this$0.foldOrigin.x;
                        this.this$0.foldVEdge.y = this.this$0.bottomLeft.y;
                        break;
                }
                // rightEdgeHit is written in place into the render state's PointF.
                PointF point = this.this$0.rightEdgeHit;
                CurlCorner currentCorner = this.this$0.getCurlCorner();
                if (currentCorner == CurlCorner.Landscape) {
                    point.x = this.this$0.foldVEdge.x;
                    point.y = this.this$0.foldVEdge.y;
                } else {
                    // Outside Landscape, the fold line is intersected with the right edge from
                    // topRight to bottomRight, and intersectLines writes into point.
                    boolean crossed = MathUtils.intersectLines(this.this$0.foldOrigin, this.this$0.foldHEdge, this.this$0.topRight, this.this$0.bottomRight, point);
                    // For BottomRightCorner, a missing crossing or one above topRight is replaced
                    // by projecting topRight onto the fold line. For TopRightCorner, the same
                    // happens below bottomRight, and bottomRight is the point projected.
                    if (currentCorner != CurlCorner.TopRightCorner) {
                        if (!crossed || point.y < this.this$0.topRight.y) {
                            MathUtils.projectOnLine(this.this$0.topRight.x, this.this$0.topRight.y, this.this$0.foldOrigin.x, this.this$0.foldOrigin.y, this.this$0.foldHEdge.x, this.this$0.foldHEdge.y, point);
                        }
                    } else if (!crossed || point.y > this.this$0.bottomRight.y) {
                        MathUtils.projectOnLine(this.this$0.bottomRight.x, this.this$0.bottomRight.y, this.this$0.foldOrigin.x, this.this$0.foldOrigin.y, this.this$0.foldHEdge.x, this.this$0.foldHEdge.y, point);
                    }
                }
                // The three offset points lie along the drag direction from the touch point, at
                // distances r, r * pi / 2 and r * pi. Those are a quarter and a half of the
                // circumference of a curl cylinder of radius r. Example: r 40 gives 40, about 62.8
                // and about 125.7.
                this.this$0.radiusPoint.x = this.this$0.getCurlRadius() * cosAlpha + this.this$0.foldOrigin.x;
                this.this$0.radiusPoint.y = this.this$0.getCurlRadius() * sinAlpha + this.this$0.foldOrigin.y;
                this.this$0.quarterTurnPoint.x = (float) (((double) this.this$0.foldOrigin.x) + ((this.this$0.getCurlRadius() * cosAlpha) * 0.5d * 3.141592653589793d));
                this.this$0.quarterTurnPoint.y = (float) (((double) this.this$0.foldOrigin.y) + ((this.this$0.getCurlRadius() * sinAlpha) * 0.5d * 3.141592653589793d));
                this.this$0.halfTurnPoint.x = (float) (((double) this.this$0.foldOrigin.x) + ((this.this$0.getCurlRadius() * cosAlpha) * 3.141592653589793d));
                this.this$0.halfTurnPoint.y = (float) (((double) this.this$0.foldOrigin.y) + (3.141592653589793d * (this.this$0.getCurlRadius() * sinAlpha)));
                // Each offset point gets its own line parallel to the fold line, built with the
                // same edge formulas. activeCorner is bottomRight only for BottomRightCorner and
                // topRight otherwise, including Landscape.
                switch (corner.ordinal()) {
                    case 1:
                        this.this$0.activeCorner.x = this.this$0.bottomRight.x;
                        this.this$0.activeCorner.y = this.this$0.bottomRight.y;
                        this.this$0.radiusHEdge.x = (this.this$0.radiusPoint.y - this.this$0.bottomLeft.y) * (sinAlpha / cosAlpha) + this.this$0.radiusPoint.x;
                        this.this$0.radiusHEdge.y = this.this$0.bottomLeft.y;
                        this.this$0.radiusVEdge.x = this.this$0.topRight.x;
                        this.this$0.radiusVEdge.y = (this.this$0.radiusVEdge.x - this.this$0.radiusPoint.x) * (-cosAlpha / sinAlpha) + this.this$0.radiusPoint.y;
                        this.this$0.quarterTurnHEdge.x = (this.this$0.quarterTurnPoint.y - this.this$0.bottomLeft.y) * (sinAlpha / cosAlpha) + this.this$0.quarterTurnPoint.x;
                        this.this$0.quarterTurnHEdge.y = this.this$0.bottomLeft.y;
                        this.this$0.quarterTurnVEdge.x = this.this$0.topRight.x;
                        this.this$0.quarterTurnVEdge.y = (this.this$0.quarterTurnVEdge.x - this.this$0.quarterTurnPoint.x) * (-cosAlpha / sinAlpha) + this.this$0.quarterTurnPoint.y;
                        this.this$0.halfTurnHEdge.x = (this.this$0.halfTurnPoint.y - this.this$0.bottomLeft.y) * (sinAlpha / cosAlpha) + this.this$0.halfTurnPoint.x;
                        this.this$0.halfTurnHEdge.y = this.this$0.bottomLeft.y;
                        this.this$0.halfTurnVEdge.x = this.this$0.topRight.x;
                        this.this$0.halfTurnVEdge.y = (this.this$0.halfTurnVEdge.x - this.this$0.halfTurnPoint.x) * (-cosAlpha / sinAlpha) + this.this$0.halfTurnPoint.y;
                        break;
                    case 0:
                        this.this$0.activeCorner.x = this.this$0.topRight.x;
                        this.this$0.activeCorner.y = this.this$0.topRight.y;
                        this.this$0.radiusHEdge.x = (this.this$0.radiusPoint.y - this.this$0.topLeft.y) * (sinAlpha / cosAlpha) + this.this$0.radiusPoint.x;
                        this.this$0.radiusHEdge.y = this.this$0.topLeft.y;
                        this.this$0.radiusVEdge.x = this.this$0.topRight.x;
                        this.this$0.radiusVEdge.y = (this.this$0.radiusVEdge.x - this.this$0.radiusPoint.x) * (-cosAlpha / sinAlpha) + this.this$0.radiusPoint.y;
                        this.this$0.quarterTurnHEdge.x = (this.this$0.quarterTurnPoint.y - this.this$0.topLeft.y) * (sinAlpha / cosAlpha) + this.this$0.quarterTurnPoint.x;
                        this.this$0.quarterTurnHEdge.y = this.this$0.topLeft.y;
                        this.this$0.quarterTurnVEdge.x = this.this$0.topRight.x;
                        this.this$0.quarterTurnVEdge.y = (this.this$0.quarterTurnVEdge.x - this.this$0.quarterTurnPoint.x) * (-cosAlpha / sinAlpha) + this.this$0.quarterTurnPoint.y;
                        this.this$0.halfTurnHEdge.x = (this.this$0.halfTurnPoint.y - this.this$0.topLeft.y) * (sinAlpha / cosAlpha) + this.this$0.halfTurnPoint.x;
                        this.this$0.halfTurnHEdge.y = this.this$0.topLeft.y;
                        this.this$0.halfTurnVEdge.x = this.this$0.topRight.x;
                        this.this$0.halfTurnVEdge.y = (this.this$0.halfTurnVEdge.x - this.this$0.halfTurnPoint.x) * (-cosAlpha / sinAlpha) + this.this$0.halfTurnPoint.y;
                        break;
                    // In Landscape these lines stay vertical at each offset point's x and run from
                    // top to bottom.
                    default:
                        this.this$0.activeCorner.x = this.this$0.topRight.x;
                        this.this$0.activeCorner.y = this.this$0.topRight.y;
                        this.this$0.radiusHEdge.x = this.this$0.radiusPoint.x;
                        this.this$0.radiusHEdge.y = this.this$0.topLeft.y;
                        this.this$0.radiusVEdge.x = this.this$0.radiusPoint.x;
                        this.this$0.radiusVEdge.y = this.this$0.bottomLeft.y;
                        this.this$0.quarterTurnHEdge.x = this.this$0.quarterTurnPoint.x;
                        this.this$0.quarterTurnHEdge.y = this.this$0.topLeft.y;
                        this.this$0.quarterTurnVEdge.x = this.this$0.quarterTurnPoint.x;
                        this.this$0.quarterTurnVEdge.y = this.this$0.bottomLeft.y;
                        this.this$0.halfTurnHEdge.x = this.this$0.halfTurnPoint.x;
                        this.this$0.halfTurnHEdge.y = this.this$0.topLeft.y;
                        this.this$0.halfTurnVEdge.x = this.this$0.halfTurnPoint.x;
                        this.this$0.halfTurnVEdge.y = this.this$0.bottomLeft.y;
                        break;
                }
                // Mirror the curled corner across the line through quarterTurnHEdge and quarterTurnPoint.
                float cornerX = this.this$0.activeCorner.x;
                float cornerY = this.this$0.activeCorner.y;
                float lineX = this.this$0.quarterTurnHEdge.x;
                float lineY = this.this$0.quarterTurnHEdge.y;
                float lineDx = this.this$0.quarterTurnPoint.x - lineX;
                float lineDy = this.this$0.quarterTurnPoint.y - lineY;
                // This reflects C across the line L + tD: t = ((C - L) . D) / |D|^2 gives the foot
                // L + tD, and the mirror image is twice the foot minus C.
                float lengthSquared = lineDy * lineDy + lineDx * lineDx;
                Float zero = 0.0F;
                Pair<Float, Float> result;
                // When quarterTurnHEdge and quarterTurnPoint coincide, the line has no direction
                // and the reflected corner is set to (0, 0).
                if (lengthSquared == 0.0F) {
                    result = new Pair<>(zero, zero);
                } else {
                    // Example: L (0, 0), D (0, 1) and C (10, 5) give t 5, foot (0, 5) and
                    // reflection (-10, 5).
                    float projection = ((cornerY - lineY) * lineDy + (cornerX - lineX) * lineDx) / lengthSquared;
                    Float reflectedX = (lineDx * projection + lineX) * 2.0F - cornerX;
                    Float reflectedY = (projection * lineDy + lineY) * 2.0F - cornerY;
                    result = new Pair<>(reflectedX, reflectedY);
                }
                this.this$0.reflectedCorner.x = result.getFirst();
                this.this$0.reflectedCorner.y = result.getSecond();
                unit = Unit.INSTANCE;
                break;
            case 2:
                // frontMesh is warped in place, so the warp starts from whatever initMesh leaves
                // in it.
                this.this$0.initMesh(this.this$0.frontMesh);
                // The direction from foldOrigin to edgeAnchor matches the drag direction of step 1
                // as long as foldOrigin still equals the touch point.
                PointF point2 = this.this$0.edgeAnchor;
                float ndx = point2.x - this.this$0.foldOrigin.x;
                float ndy = point2.y - this.this$0.foldOrigin.y;
                float ndist = (float) Math.hypot(ndx, ndy);
                float ncosAlpha = ndx / ndist;
                float nsinAlpha = ndy / ndist;
                int k = 0;
                float originX = this.this$0.foldOrigin.x;
                float originY = this.this$0.foldOrigin.y;
                // frontMesh holds x,y pairs, so its length is expected to be even. to$iv is the
                // last even index, for example 8 for a length of 10. For an empty array it is -1,
                // which skips the loop.
                int to$iv = ProgressionUtilKt.getProgressionLastElement(0, this.this$0.frontMesh.length - 1, 2);
                if (0 <= to$iv) {
                    do {
                        float px = this.this$0.frontMesh[k];
                        float py = this.this$0.frontMesh[k + 1];
                        float ex2 = px - originX;
                        float ey2 = py - originY;
                        // par is the vertex's distance past the fold line along the drag
                        // direction, and per is its signed offset along the fold line.
                        float par = (ex2 * ncosAlpha) + (ey2 * nsinAlpha);
                        float per = (ex2 * (-nsinAlpha)) + (ey2 * ncosAlpha);
                        // Vertices past the fold line are wrapped around a cylinder of the curl radius.
                        if (!(par < 0.0f)) {
                            // Distances up to r * pi / 2 map to r * sin(par / r), the flat
                            // projection of an arc on a cylinder of radius r, and anything farther
                            // sits at r. Example: r 40 with par 20 gives 40 * sin 0.5, about 19.2;
                            // par 100 gives 40.
                            double falloff_x = (double) (par / this.this$0.getCurlRadius());
                            float curled;
                            if (falloff_x < 1.5707963267948966d) {
                                curled = this.this$0.getCurlRadius() * ((float) Math.sin(falloff_x));
                            } else {
                                curled = this.this$0.getCurlRadius();
                            }
                            // The vertex is rebuilt from curled and the unchanged per in the
                            // rotated frame. Vertices before the fold line, where par < 0, are
                            // left untouched.
                            this.this$0.frontMesh[k] = curled * ncosAlpha + originX - per * nsinAlpha;
                            this.this$0.frontMesh[k + 1] = per * ncosAlpha + (curled * nsinAlpha + originY);
                        }
                        if (k != to$iv) {
                            k += 2;
                        } else {
                            break;
                        }
                    } while (true);
                }
                unit = Unit.INSTANCE;
                break;
            case 3:
                // This is the unit direction of the quarter-turn line; a zero length makes both
                // components NaN.
                float len = (float) Math.hypot(this.this$0.quarterTurnPoint.x - this.this$0.quarterTurnHEdge.x, this.this$0.quarterTurnPoint.y - this.this$0.quarterTurnHEdge.y);
                float cosFlip = (this.this$0.quarterTurnPoint.x - this.this$0.quarterTurnHEdge.x) / len;
                float sinFlip = (this.this$0.quarterTurnPoint.y - this.this$0.quarterTurnHEdge.y) / len;
                // The 2x2 block is the reflection [[2c^2 - 1, 2cs], [2cs, 1 - 2c^2]] across a line
                // at that angle, and other entries of flipMatrixValues are used as stored.
                // Example: a vertical line (c 0, s 1) gives [[-1, 0], [0, 1]], which mirrors x.
                this.this$0.flipMatrixValues[0] = -(1.0f - ((2.0f * cosFlip) * cosFlip));
                this.this$0.flipMatrixValues[3] = (2.0f * cosFlip) * sinFlip;
                this.this$0.flipMatrixValues[1] = this.this$0.flipMatrixValues[3];
                this.this$0.flipMatrixValues[4] = 1.0f - ((2.0f * cosFlip) * cosFlip);
                this.this$0.flipMatrix.reset();
                this.this$0.flipMatrix.setValues(this.this$0.flipMatrixValues);
                // Translating by -quarterTurnPoint before and back afterwards moves the mirror
                // line through quarterTurnPoint instead of the origin.
                this.this$0.flipMatrix.preTranslate(-this.this$0.quarterTurnPoint.x, -this.this$0.quarterTurnPoint.y);
                this.this$0.flipMatrix.postTranslate(this.this$0.quarterTurnPoint.x, this.this$0.quarterTurnPoint.y);
                this.this$0.initMesh(this.this$0.backMesh);
                // The back mesh curls the opposite way to the front: the direction is reversed and
                // the cylinder starts at halfTurnPoint instead of foldOrigin.
                float ndx2 = this.this$0.foldOrigin.x - this.this$0.edgeAnchor.x;
                float ndy2 = this.this$0.foldOrigin.y - this.this$0.edgeAnchor.y;
                float ndist2 = (float) Math.hypot(ndx2, ndy2);
                float ncosAlpha2 = ndx2 / ndist2;
                float nsinAlpha2 = ndy2 / ndist2;
                int index = 0;
                float originX2 = this.this$0.halfTurnPoint.x;
                float originY2 = this.this$0.halfTurnPoint.y;
                int to$iv_2 = ProgressionUtilKt.getProgressionLastElement(0, this.this$0.backMesh.length - 1, 2);
                if (0 <= to$iv_2) {
                    do {
                        float px2 = this.this$0.backMesh[index];
                        float py2 = this.this$0.backMesh[index + 1];
                        float ex3 = px2 - originX2;
                        float ey3 = py2 - originY2;
                        float par2 = (ex3 * ncosAlpha2) + (ey3 * nsinAlpha2);
                        float per2 = (ex3 * (-nsinAlpha2)) + (ey3 * ncosAlpha2);
                        // This is the same cylinder wrap as for the front mesh, with par2 measured
                        // from halfTurnPoint.
                        if (!(par2 < 0.0f)) {
                            double falloff_x2 = (double) (par2 / this.this$0.getCurlRadius());
                            float curled2;
                            if (falloff_x2 < 1.5707963267948966d) {
                                curled2 = this.this$0.getCurlRadius() * ((float) Math.sin(falloff_x2));
                            } else {
                                curled2 = this.this$0.getCurlRadius();
                            }
                            this.this$0.backMesh[index] = curled2 * ncosAlpha2 + originX2 - per2 * nsinAlpha2;
                            this.this$0.backMesh[index + 1] = per2 * ncosAlpha2 + (curled2 * nsinAlpha2 + originY2);
                        }
                        if (index != to$iv_2) {
                            index += 2;
                        } else {
                            break;
                        }
                    } while (true);
                }
                // Mirroring runs last, so the curl is computed in unflipped coordinates and the
                // whole mesh is then flipped across the quarter-turn line.
                this.this$0.flipMatrix.mapPoints(this.this$0.backMesh);
                unit = Unit.INSTANCE;
                break;
            default:
                Path path = this.this$0.backPath;
                Path pathShadow = this.this$0.flatPagePath;
                Path pathPage = this.this$0.frontPath;
                Path path2 = this.this$0.frontClip;
                Path path3 = this.this$0.frontOutline;
                Path path4 = this.this$0.backOutline;
                // Meshes are row-major x,y pairs with meshColumns + 1 vertices per row. The loops
                // below read the first row, the row at index meshRows, the first column and the
                // last column. Example: meshColumns 2 and meshRows 2 give 6 floats per row and a
                // bottom offset of 12; for the second vertex, the left offset is 6 and the right
                // offset is 10.
                int curlSurfaceVerts = this.this$0.meshRows;
                // The local names differ from the fields they hold: bmpTexCoords is backRightEdge,
                // backTexCoords is backLeftEdge, backVertices is backBottomEdge and frontVertices
                // is backTopEdge.
                float[] bmpTexCoords = this.this$0.backRightEdge;
                float[] backTexCoords = this.this$0.backLeftEdge;
                int curlVerticesLength = this.this$0.meshColumns;
                float[] backVertices = this.this$0.backBottomEdge;
                float[] curlVertices = this.this$0.backMesh;
                float[] frontVertices = this.this$0.backTopEdge;
                // Each copy loop runs for the length of its edge array, so the edge arrays set how
                // many vertices are taken and must fit within the mesh at those offsets.
                int to$iv_3 = ProgressionUtilKt.getProgressionLastElement(0, frontVertices.length - 1, 2);
                if (0 <= to$iv_3) {
                    int topK = 0;
                    do {
                        frontVertices[topK] = curlVertices[topK];
                        frontVertices[topK + 1] = curlVertices[topK + 1];
                        if (topK != to$iv_3) {
                            topK += 2;
                        } else {
                            break;
                        }
                    } while (true);
                }
                int to$iv_4 = ProgressionUtilKt.getProgressionLastElement(0, backVertices.length - 1, 2);
                if (0 <= to$iv_4) {
                    int bottomK = 0;
                    do {
                        // bottomOffset does not change inside the loop and points at the start of
                        // the row at index meshRows.
                        int bottomOffset = (curlVerticesLength + 1) * curlSurfaceVerts * 2;
                        backVertices[bottomK] = curlVertices[bottomOffset + bottomK];
                        backVertices[bottomK + 1] = curlVertices[bottomOffset + bottomK + 1];
                        if (bottomK != to$iv_4) {
                            bottomK += 2;
                        } else {
                            break;
                        }
                    } while (true);
                }
                int to$iv_5 = ProgressionUtilKt.getProgressionLastElement(0, backTexCoords.length - 1, 2);
                if (0 <= to$iv_5) {
                    int leftK = 0;
                    do {
                        // leftK steps by 2, so the offset advances one full row of (meshColumns +
                        // 1) * 2 floats per vertex.
                        int leftOffset = (curlVerticesLength + 1) * leftK;
                        backTexCoords[leftK] = curlVertices[leftOffset + 0];
                        backTexCoords[leftK + 1] = curlVertices[leftOffset + 1];
                        if (leftK != to$iv_5) {
                            leftK += 2;
                        } else {
                            break;
                        }
                    } while (true);
                }
                int to$iv_6 = ProgressionUtilKt.getProgressionLastElement(0, bmpTexCoords.length - 1, 2);
                if (0 <= to$iv_6) {
                    int rightK = 0;
                    do {
                        // The row start plus meshColumns * 2 lands on the last vertex of that row.
                        int rightOffset = (rightK * (curlVerticesLength + 1)) + (curlVerticesLength * 2);
                        bmpTexCoords[rightK] = curlVertices[rightOffset];
                        bmpTexCoords[rightK + 1] = curlVertices[rightOffset + 1];
                        if (rightK != to$iv_6) {
                            rightK += 2;
                        } else {
                            break;
                        }
                    } while (true);
                }
                // Edges go to buildPath in the order top, bottom, left, right for both meshes.
                IoUtil.buildPath(path4, frontVertices, backVertices, backTexCoords, bmpTexCoords);
                // The same four extractions repeat for frontMesh into the front edge arrays; here
                // bmpTexCoords2 is frontLeftEdge and backTexCoords2 is frontRightEdge.
                float[] backTexCoords2 = this.this$0.frontRightEdge;
                float[] bmpTexCoords2 = this.this$0.frontLeftEdge;
                float[] backVertices2 = this.this$0.frontBottomEdge;
                float[] curlVertices2 = this.this$0.frontMesh;
                float[] frontVertices2 = this.this$0.frontTopEdge;
                int to$iv_7 = ProgressionUtilKt.getProgressionLastElement(0, frontVertices2.length - 1, 2);
                if (0 <= to$iv_7) {
                    int topK2 = 0;
                    do {
                        frontVertices2[topK2] = curlVertices2[topK2];
                        frontVertices2[topK2 + 1] = curlVertices2[topK2 + 1];
                        if (topK2 != to$iv_7) {
                            topK2 += 2;
                        } else {
                            break;
                        }
                    } while (true);
                }
                int to$iv_8 = ProgressionUtilKt.getProgressionLastElement(0, backVertices2.length - 1, 2);
                if (0 <= to$iv_8) {
                    int bottomK2 = 0;
                    do {
                        int bottomOffset2 = (curlVerticesLength + 1) * curlSurfaceVerts * 2;
                        backVertices2[bottomK2] = curlVertices2[bottomOffset2 + bottomK2];
                        backVertices2[bottomK2 + 1] = curlVertices2[bottomOffset2 + bottomK2 + 1];
                        if (bottomK2 != to$iv_8) {
                            bottomK2 += 2;
                        } else {
                            break;
                        }
                    } while (true);
                }
                int to$iv_9 = ProgressionUtilKt.getProgressionLastElement(0, bmpTexCoords2.length - 1, 2);
                if (0 <= to$iv_9) {
                    int leftK2 = 0;
                    do {
                        int leftOffset2 = (curlVerticesLength + 1) * leftK2;
                        bmpTexCoords2[leftK2] = curlVertices2[leftOffset2 + 0];
                        bmpTexCoords2[leftK2 + 1] = curlVertices2[leftOffset2 + 1];
                        if (leftK2 != to$iv_9) {
                            leftK2 += 2;
                        } else {
                            break;
                        }
                    } while (true);
                }
                int to$iv_10 = ProgressionUtilKt.getProgressionLastElement(0, backTexCoords2.length - 1, 2);
                if (0 <= to$iv_10) {
                    int rightK2 = 0;
                    do {
                        int rightOffset2 = (rightK2 * (curlVerticesLength + 1)) + (curlVerticesLength * 2);
                        backTexCoords2[rightK2] = curlVertices2[rightOffset2];
                        backTexCoords2[rightK2 + 1] = curlVertices2[rightOffset2 + 1];
                        if (rightK2 != to$iv_10) {
                            rightK2 += 2;
                        } else {
                            break;
                        }
                    } while (true);
                }
                IoUtil.buildPath(path3, frontVertices2, backVertices2, bmpTexCoords2, backTexCoords2);
                // frontClip and frontPath both become copies of frontOutline, and backPath becomes
                // a copy of backOutline.
                path2.reset();
                path2.addPath(path3);
                path.reset();
                path.addPath(path4);
                // Elapsed times are measured but not used.
                long startTime = System.nanoTime();
                pathPage.reset();
                pathPage.addPath(path3);
                long elapsed = System.nanoTime() - startTime;
                long nanosPerMicro = 1000;
                long elapsedMicros = elapsed / nanosPerMicro;
                long shadowStart = System.nanoTime();
                // The flat-page path is pagePath with the front outline cut away by
                // Path.Op.DIFFERENCE.
                pathShadow.reset();
                pathShadow.addPath(this.this$0.pagePath);
                pathShadow.op(path2, Path.Op.DIFFERENCE);
                long duration = (System.nanoTime() - shadowStart) / nanosPerMicro;
                unit = Unit.INSTANCE;
                break;
        }
        // Step 0 returns from inside its case, and every other branch ends here with Unit.
        return unit;
    }
}
