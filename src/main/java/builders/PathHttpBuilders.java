/*
 * Static helpers that append fixed runs of drawing commands to a Compose PathBuilder, build ktor
 * HttpRequestBuilder objects and run a caller's block on them, move a ByteBuffer's position before
 * a UTF-8 decode call, and store two values in a SparseArray. Helpers that take a builder change
 * it in place and leave its current point where their last command ends, so several can be chained
 * on one builder. The build... methods instead start a fresh builder with moveTo and return it
 * open for more commands. Commands named ...To take absolute coordinates, while the ...Relative
 * ones add to the current point. No state is kept between calls.
 */
package builders;

import android.util.SparseArray;

import androidx.compose.ui.graphics.vector.PathBuilder;

import io.ktor.client.request.HttpRequestBuilder;
import io.ktor.client.request.HttpRequestKt;
import io.ktor.http.URLUtilsKt;
import io.ktor.http.Url;
import io.ktor.utils.io.charsets.UTFKt;
import io.ktor.utils.io.core.StringsKt;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.List;

import kotlin.KotlinNothingValueException;
import kotlin.jvm.functions.Function1;

public abstract class PathHttpBuilders {

    /**
     * Absolute x moves and relative y moves form a step: from (0,0) with 10, 5, 2, 5 the point
     * goes to (10,0), (10,5), (2,5) and ends at (2,10).
     */
    public static void addStairStepsTopLeft(PathBuilder pathBuilder, float p1, float p2, float p3, float p4) {
        pathBuilder.horizontalLineTo(p1);
        pathBuilder.verticalLineToRelative(p2);
        pathBuilder.horizontalLineTo(p3);
        pathBuilder.verticalLineToRelative(p4);
    }

    /**
     * Same four segments, but the first horizontal move is an offset and the first vertical move
     * is a target y.
     */
    public static void addStairStepsTopRight(PathBuilder pathBuilder, float p1, float p2, float p3, float p4) {
        pathBuilder.horizontalLineToRelative(p1);
        pathBuilder.verticalLineTo(p2);
        pathBuilder.horizontalLineTo(p3);
        pathBuilder.verticalLineToRelative(p4);
    }

    /**
     * Only p2 is absolute: from (4,4) with 3, 10, 2, -1 the path visits (7,4), (7,10), (9,10) and
     * (9,9).
     */
    public static void addStairStepsBottomRight(PathBuilder pathBuilder, float p1, float p2, float p3, float p4) {
        pathBuilder.horizontalLineToRelative(p1);
        pathBuilder.verticalLineTo(p2);
        pathBuilder.horizontalLineToRelative(p3);
        pathBuilder.verticalLineToRelative(p4);
    }

    public static void addStairStepsClosed(PathBuilder pathBuilder, float p1, float p2, float p3, float p4) {
        pathBuilder.horizontalLineTo(p1);
        pathBuilder.verticalLineTo(p2);
        pathBuilder.horizontalLineToRelative(p3);
        pathBuilder.verticalLineTo(p4);
        // close draws a segment back to the start of the current subpath, so the shape ends closed
        // wherever p4 leaves the point.
        pathBuilder.close();
    }

    public static long decodeUtf8AfterRewind(ByteBuffer byteBuffer, int p1, int p2, int p3, int p4) {
        ((Buffer) byteBuffer).position(byteBuffer.position() - p1);
        int d = p2 - p3;
        // The value from decodeUtf8Result is returned unchanged; the only other effect is the new
        // buffer position.
        return UTFKt.decodeUtf8Result(d, p4);
    }

    /**
     * Starts at (x1, y1), drops p3 vertically, then draws a diagonal by (dx, dy).
     */
    public static PathBuilder buildVerticalStartPath(float x1, float y1, float p3, float dx, float dy) {
        PathBuilder pathBuilder = new PathBuilder();
        pathBuilder.moveTo(x1, y1);
        pathBuilder.verticalLineToRelative(p3);
        pathBuilder.lineToRelative(dx, dy);
        return pathBuilder;
    }

    /**
     * prematureEndOfStream is Nothing-typed and never returns normally, so this exception is built
     * only if that call returns; returning it lets call sites write throw throwEndOfInput(n) and
     * end the branch visibly.
     */
    public static KotlinNothingValueException throwEndOfInput(int p1) {
        StringsKt.prematureEndOfStream(p1);
        return new KotlinNothingValueException();
    }

    public static HttpRequestBuilder buildHttpRequestWithUrl(String url, Function1 block) {
        HttpRequestBuilder builder = new HttpRequestBuilder();
        // The URL is set before the block runs, so the block sees it, and any URL change made in
        // the block wins.
        HttpRequestKt.url(builder, url);
        block.invoke(builder);
        return builder;
    }

    public static HttpRequestBuilder buildHttpRequest(Function1 block) {
        HttpRequestBuilder builder = new HttpRequestBuilder();
        block.invoke(builder);
        return builder;
    }

    public static List buildTriangleNodes(PathBuilder pathBuilder, float p1, float p2, float p3) {
        pathBuilder.horizontalLineToRelative(p1);
        pathBuilder.lineTo(p2, p3);
        pathBuilder.close();
        // getNodes returns every node recorded on this builder, including commands added before
        // this call, not just the triangle.
        return pathBuilder.getNodes();
    }

    public static List buildQuadNodes(PathBuilder pathBuilder, float p1, float p2, float p3, float p4) {
        pathBuilder.horizontalLineToRelative(p1);
        pathBuilder.verticalLineTo(p2);
        pathBuilder.horizontalLineTo(p3);
        pathBuilder.verticalLineTo(p4);
        pathBuilder.close();
        return pathBuilder.getNodes();
    }

    /**
     * If keyA equals keyB, the Class object replaces the boxed int, because SparseArray.put
     * overwrites an existing key.
     */
    public static void putIntAndClassAt(int value, SparseArray sparseArray, int keyA, int keyB, Class clazz) {
        sparseArray.put(keyA, value);
        sparseArray.put(keyB, clazz);
    }

    public static void addVerticalThenRelSteps(PathBuilder pathBuilder, float p1, float p2, float p3) {
        pathBuilder.verticalLineTo(p1);
        pathBuilder.horizontalLineToRelative(p2);
        pathBuilder.verticalLineToRelative(p3);
    }

    /**
     * close ends the current subpath, so the moveTo starts a separate one, and the vertical line
     * from (p2, p3) belongs to that new subpath.
     */
    public static void addClosedVerticalMove(PathBuilder pathBuilder, float p1, float p2, float p3, float p4) {
        pathBuilder.verticalLineTo(p1);
        pathBuilder.close();
        pathBuilder.moveTo(p2, p3);
        pathBuilder.verticalLineToRelative(p4);
    }

    /**
     * The URL goes into dest, but the block runs on builder; the block sees that URL only when the
     * caller passes the same object for both.
     */
    public static void applyUrlAndConfigure(HttpRequestBuilder dest, Url url, Function1 block, HttpRequestBuilder builder) {
        URLUtilsKt.takeFrom(dest.getUrl(), url);
        block.invoke(builder);
    }

    public static long decodeUtf8AfterOffset(ByteBuffer byteBuffer, int p1, int p2, int p3, int p4) {
        // p1 is an index into the backing array, and subtracting arrayOffset turns it into a
        // buffer position: arrayOffset 16 and p1 20 give position 4. arrayOffset throws for
        // buffers with no accessible array.
        int pos = p1 - byteBuffer.arrayOffset();
        ((Buffer) byteBuffer).position(pos);
        int d = p2 - p3;
        return UTFKt.decodeUtf8Result(d, p4);
    }

    /**
     * The last command is an absolute vertical line, so the path ends at (x2, y3).
     */
    public static PathBuilder buildVerticalLinePath(float x1, float y1, float x2, float y2, float y3) {
        PathBuilder pathBuilder = new PathBuilder();
        pathBuilder.moveTo(x1, y1);
        pathBuilder.lineTo(x2, y2);
        pathBuilder.verticalLineTo(y3);
        return pathBuilder;
    }

    /**
     * Differs from buildQuadNodes only in which moves are offsets: here only the second horizontal
     * move (p3) is relative.
     */
    public static List buildQuadNodesAlt(PathBuilder pathBuilder, float p1, float p2, float p3, float p4) {
        pathBuilder.horizontalLineTo(p1);
        pathBuilder.verticalLineTo(p2);
        pathBuilder.horizontalLineToRelative(p3);
        pathBuilder.verticalLineTo(p4);
        pathBuilder.close();
        return pathBuilder.getNodes();
    }

    public static void addRelStepClosed(PathBuilder pathBuilder, float p1, float p2, float p3) {
        pathBuilder.horizontalLineToRelative(p1);
        pathBuilder.verticalLineTo(p2);
        pathBuilder.horizontalLineTo(p3);
        pathBuilder.close();
    }

    public static void addRelLineSteps(PathBuilder pathBuilder, float p1, float p2, float p3, float p4) {
        pathBuilder.lineToRelative(p1, p2);
        pathBuilder.horizontalLineTo(p3);
        pathBuilder.verticalLineTo(p4);
    }

    public static void addMixedSteps(PathBuilder pathBuilder, float p1, float p2, float p3, float p4) {
        pathBuilder.horizontalLineTo(p1);
        pathBuilder.verticalLineTo(p2);
        pathBuilder.horizontalLineTo(p3);
        pathBuilder.verticalLineToRelative(p4);
    }

    public static PathBuilder buildRelativeStartPath(float x1, float y1, float p3, float p4, float p5) {
        PathBuilder pathBuilder = new PathBuilder();
        pathBuilder.moveTo(x1, y1);
        pathBuilder.verticalLineToRelative(p3);
        pathBuilder.horizontalLineToRelative(p4);
        pathBuilder.verticalLineTo(p5);
        return pathBuilder;
    }

    public static void addMoveHorizontal(PathBuilder pathBuilder, float p1, float p2, float p3) {
        // Closing first finishes the current shape, so the horizontal line to p3 starts a new
        // subpath at (p1, p2).
        pathBuilder.close();
        pathBuilder.moveTo(p1, p2);
        pathBuilder.horizontalLineTo(p3);
    }

    public static void addClosedMoveHorizontal(PathBuilder pathBuilder, float p1, float p2, float p3, float p4) {
        pathBuilder.horizontalLineTo(p1);
        pathBuilder.close();
        pathBuilder.moveTo(p2, p3);
        pathBuilder.horizontalLineTo(p4);
    }

    public static void addClosedMoveVertical(PathBuilder pathBuilder, float p1, float p2, float p3) {
        pathBuilder.close();
        pathBuilder.moveTo(p1, p2);
        pathBuilder.verticalLineTo(p3);
    }

    public static void addClosedMoveHorizontalRel(PathBuilder pathBuilder, float p1, float p2, float p3, float p4) {
        pathBuilder.horizontalLineTo(p1);
        pathBuilder.close();
        pathBuilder.moveTo(p2, p3);
        pathBuilder.horizontalLineToRelative(p4);
    }

    public static void addHorizontalLineClose(PathBuilder pathBuilder, float p1, float p2, float p3) {
        pathBuilder.horizontalLineTo(p1);
        pathBuilder.lineTo(p2, p3);
        pathBuilder.close();
    }

    public static void addClosedMoveVerticalHorizontal(PathBuilder pathBuilder, float p1, float p2, float p3, float p4) {
        pathBuilder.close();
        pathBuilder.moveTo(p1, p2);
        pathBuilder.verticalLineTo(p3);
        pathBuilder.horizontalLineTo(p4);
    }

    public static void addRelVerticalSteps(PathBuilder pathBuilder, float p1, float p2, float p3) {
        pathBuilder.verticalLineToRelative(p1);
        pathBuilder.horizontalLineTo(p2);
        pathBuilder.verticalLineTo(p3);
    }

    public static void addRelRectClose(PathBuilder pathBuilder, float p1, float p2, float p3, float p4) {
        pathBuilder.verticalLineToRelative(p1);
        pathBuilder.horizontalLineToRelative(p2);
        // lineTo takes absolute coordinates even after the relative moves, and close then returns
        // to the start of the subpath.
        pathBuilder.lineTo(p3, p4);
        pathBuilder.close();
    }
}
