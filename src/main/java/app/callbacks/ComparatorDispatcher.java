/*
 * Picks one of twelve pairwise orderings by an integer fixed at construction and applies it in
 * compare. Each branch casts both arguments to the element type that ordering expects and returns
 * the result unchanged. Most branches hand off to a static comparison helper, while the Double
 * branch compares directly.
 */
package app.callbacks;

import androidx.compose.ui.node.LayoutNode;
import androidx.compose.ui.text.android.LayoutIntrinsics_androidKt;
import androidx.media3.datasource.cache.CacheSpan;
import androidx.media3.datasource.cache.LeastRecentlyUsedCacheEvictor;
import androidx.media3.extractor.metadata.mp4.SlowMotionData;

import b5.i;

import com.ishumei.smantifraud.l1l1l1ll;
import com.varbto.utils.anr.LoggingAnrRecorder;
import com.varbto.utils.crash.LoggingCrashRecorder;

import java.io.File;
import java.util.Comparator;

import org.json.JSONObject;
import org.jsoup.select.CombiningEvaluator;
import org.jsoup.select.Evaluator;

public final class ComparatorDispatcher implements Comparator {
    /**
     * This is final, so a given instance always applies one consistent ordering, which sorted
     * collections and sort calls rely on.
     */
    public final int id;

    public ComparatorDispatcher(int id) {
        this.id = id;
    }

    @Override // java.util.Comparator
    public final int compare(Object obj, Object obj2) {
        // Ids 0 to 10 select an explicit branch, and any other value, including a negative one,
        // falls to the Evaluator ordering. Arguments of the wrong type throw ClassCastException.
        switch (this.id) {
            case 0:
                return LoggingAnrRecorder.b((File) obj, (File) obj2);
            case 1:
                return LoggingAnrRecorder.a((File) obj, (File) obj2);
            case 2:
                return LayoutNode.a((LayoutNode) obj, (LayoutNode) obj2);
            case 3:
                return LayoutIntrinsics_androidKt.a((i) obj, (i) obj2);
            case 4:
                return LeastRecentlyUsedCacheEvictor.a((CacheSpan) obj, (CacheSpan) obj2);
            case 5:
                return SlowMotionData.Segment.c((SlowMotionData.Segment) obj, (SlowMotionData.Segment) obj2);
            case 6:
                return LoggingCrashRecorder.b((File) obj, (File) obj2);
            case 7:
                return LoggingCrashRecorder.c((File) obj, (File) obj2);
            case 8:
                return LoggingCrashRecorder.a((File) obj, (File) obj2);
            case 9:
                // Double.compareTo makes 1.5 against 2.0 give a negative result, sorts NaN after
                // every number and puts -0.0 before 0.0. A null argument throws
                // NullPointerException.
                return ((Double) obj).compareTo((Double) obj2);
            case 10:
                return l1l1l1ll.l1111l111111Il((JSONObject) obj, (JSONObject) obj2);
            default:
                return CombiningEvaluator.a((Evaluator) obj, (Evaluator) obj2);
        }
    }
}
