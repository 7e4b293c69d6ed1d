/*
 * Serves as one callback object for many library listener and factory interfaces. It holds a
 * target captured at construction, and each interface method casts that target to the type its
 * callback needs and forwards the call and its arguments to a helper. Only accept, the
 * single-argument invoke and run read id, and each of them chooses between two forwards. A caller
 * must pair each target with the interface it will be used through, because a mismatched target
 * type fails with ClassCastException only when that callback fires.
 */
package app.callbacks;

import android.graphics.Canvas;
import android.os.Bundle;
import android.view.View;

import androidx.activity.compose.ActivityResultRegistryKt;
import androidx.activity.result.ActivityResultCallback;
import androidx.compose.runtime.State;
import androidx.constraintlayout.core.state.Interpolator;
import androidx.constraintlayout.core.state.Transition;
import androidx.core.view.accessibility.AccessibilityViewCommand;
import androidx.core.view.inputmethod.InputConnectionCompat;
import androidx.core.view.inputmethod.InputContentInfoCompat;
import androidx.media3.common.FlagSet;
import androidx.media3.common.MediaMetadata;
import androidx.media3.common.Player;
import androidx.media3.common.SimpleBasePlayer;
import androidx.media3.common.TrackGroup;
import androidx.media3.common.Tracks;
import androidx.media3.common.util.Consumer;
import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;
import androidx.media3.exoplayer.trackselection.ExoTrackSelection;
import androidx.media3.exoplayer.trackselection.RandomTrackSelection;
import androidx.media3.exoplayer.trackselection.TrackSelectionUtil;
import androidx.media3.extractor.BinarySearchSeeker;
import androidx.media3.extractor.FlacStreamMetadata;
import androidx.media3.extractor.mp4.FragmentedMp4Extractor;
import androidx.media3.extractor.mp4.Track;
import androidx.media3.extractor.text.CuesWithTiming;
import androidx.media3.extractor.text.SubtitleExtractor;

import coil.ImageLoader;
import coil.request.ImageRequest;

import com.google.android.material.bottomsheet.BottomSheetDragHandleView;
import com.google.android.material.canvas.CanvasCompat;
import com.google.android.material.carousel.MaskableFrameLayout;
import com.google.android.material.navigation.NavigationView;
import com.google.common.util.concurrent.AsyncFunction;
import com.google.common.util.concurrent.ListenableFuture;
import com.ishumei.smantifraud.l111l111llIl;
import com.ishumei.smantifraud.l111l11IlIlIl;
import com.ishumei.smantifraud.l11l111lllIl;
import com.ishumei.smantifraud.l11l11lIl1ll;
import com.ishumei.smantifraud.l1l11I1l;

import j3.t0;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.Call;
import okhttp3.EventListener;
import okhttp3.internal.Util;

import org.jsoup.nodes.Element;
import org.jsoup.nodes.Node;
import org.jsoup.select.NodeFilter;

public final class ListenerAdapter implements EventListener.Factory, ActivityResultCallback, Interpolator, InputConnectionCompat.OnCommitContentListener, y4.c, ListenerSet.Event, ListenerSet.IterationFinishedEvent, AsyncFunction, DefaultTrackSelector.TrackInfo.Factory, TrackSelectionUtil.AdaptiveTrackSelectionFactory, BinarySearchSeeker.SeekTimestampConverter, i3.c, Consumer, coil.EventListener.Factory, coil3.EventListener.Factory, AccessibilityViewCommand, CanvasCompat.CanvasOperation, l11l11lIl1ll.l1111l111111Il, l11l11lIl1ll.l111l11111lIl, NodeFilter {
    /**
     * Read only by accept, invoke(Object) and run. Any value other than the one each of them
     * checks takes that method's default branch.
     */
    public final int id;
    /**
     * Shared by every callback method and reinterpreted per interface, so an instance is
     * meaningful only for the callbacks whose cast matches what was stored here.
     */
    public final Object target;

    public ListenerAdapter(Object target, int id) {
        this.id = id;
        this.target = target;
    }

    @Override // okhttp3.EventListener.Factory
    public EventListener create(Call call) {
        // OkHttp asks the factory once per call, and the stored listener is passed with that call
        // to Util.a to produce the EventListener for it.
        return Util.a((EventListener) this.target, call);
    }

    @Override // coil.EventListener.Factory
    public coil.EventListener create(ImageRequest imageRequest) {
        // Builds a Coil listener for each image request from the stored listener and the request.
        return ImageLoader.Builder.d((coil.EventListener) this.target, imageRequest);
    }

    @Override // coil3.EventListener.Factory
    public coil3.EventListener create(coil3.request.ImageRequest imageRequest) {
        // Does the same as the Coil factory above, but with Coil 3 types.
        return coil3.ImageLoader.Builder.e((coil3.EventListener) this.target, imageRequest);
    }

    @Override // androidx.media3.common.util.Consumer
    public void accept(Object obj) {
        // Id 14 passes each cue batch to SubtitleExtractor.a with the extractor target. Every
        // other id hands the batch to the target's own a method, which requires a t0 target.
        switch (this.id) {
            case 14:
                SubtitleExtractor.a((SubtitleExtractor) this.target, (CuesWithTiming) obj);
                return;
            default:
                ((t0) this.target).a((CuesWithTiming) obj);
                return;
        }
    }

    @Override // com.google.common.util.concurrent.AsyncFunction
    public ListenableFuture apply(Object obj) {
        // As a Guava AsyncFunction, it passes the stored future and the incoming value to
        // SimpleBasePlayer.r, and the future that call returns becomes the result of the chained
        // transform.
        return SimpleBasePlayer.r((ListenableFuture) this.target, obj);
    }

    @Override
    public Object apply_2(Object obj) {
        // Lets the extractor target rewrite each Track and returns whatever modifyTrack produces.
        return ((FragmentedMp4Extractor) this.target).modifyTrack((Track) obj);
    }

    @Override // androidx.constraintlayout.core.state.Interpolator
    public float getInterpolation(float f) {
        // Here the target is a String, which is passed with the progress fraction f to
        // Transition.d to obtain the interpolated value.
        return Transition.d((String) this.target, f);
    }

    @Override // androidx.media3.common.util.ListenerSet.Event
    public void invoke(Object obj) {
        // Id 6 notifies a listener with the stored Tracks, and any other id notifies it with the
        // stored MediaMetadata, so the target type must match the id.
        switch (this.id) {
            case 6:
                SimpleBasePlayer.d((Tracks) this.target, (Player.Listener) obj);
                return;
            default:
                SimpleBasePlayer.F((MediaMetadata) this.target, (Player.Listener) obj);
                return;
        }
    }

    @Override // androidx.media3.common.util.ListenerSet.IterationFinishedEvent
    public void invoke(Object obj, FlagSet flagSet) {
        // ListenerSet calls this after an iteration of events, with the flags of the events raised
        // in that iteration, and both go to SimpleBasePlayer.s with the player target.
        SimpleBasePlayer.s((SimpleBasePlayer) this.target, (Player.Listener) obj, flagSet);
    }

    @Override // androidx.media3.extractor.BinarySearchSeeker.SeekTimestampConverter
    public long timeUsToTargetTime(long timeUs) {
        // Converts a seek time in microseconds to a FLAC sample number for the binary search. For
        // a 44100 Hz stream, 500000 us maps to sample 22050.
        return ((FlacStreamMetadata) this.target).getSampleNumber(timeUs);
    }

    @Override // l11l11lIl1ll.l1111l111111Il
    public void l1111l111111Il(Object obj) {
        ((l11l111lllIl) this.target).l1111l111111Il((l111l111llIl) obj);
    }

    /**
     * Passes the stored target and the item to a static helper of the same name.
     */
    @Override // l11l11lIl1ll.l111l11111lIl
    public void l1111l111111Il(l1l11I1l item) {
        l111l11IlIlIl.l1111l111111Il((l11l11lIl1ll.l1111l111111Il) this.target, item);
    }

    @Override // androidx.activity.result.ActivityResultCallback
    public void onActivityResult(Object obj) {
        // The result of an activity launched through the registry is handed, together with the
        // stored State, to ActivityResultRegistryKt.a.
        ActivityResultRegistryKt.a((State) this.target, obj);
    }

    @Override // androidx.core.view.inputmethod.InputConnectionCompat.OnCommitContentListener
    public boolean onCommitContent(InputContentInfoCompat inputContentInfoCompat, int flags, Bundle bundle) {
        // The returned boolean reports whether the committed content was handled, as decided by
        // InputConnectionCompat.a for the target View.
        return InputConnectionCompat.a((View) this.target, inputContentInfoCompat, flags, bundle);
    }

    @Override // androidx.core.view.accessibility.AccessibilityViewCommand
    public boolean perform(View view, AccessibilityViewCommand.CommandArguments commandArguments) {
        // Returns whether the accessibility action was performed, as decided by
        // BottomSheetDragHandleView.a for the handle view target.
        return BottomSheetDragHandleView.a((BottomSheetDragHandleView) this.target, view, commandArguments);
    }

    @Override // org.jsoup.select.NodeFilter
    public NodeFilter.FilterResult head(Node node, int i) {
        // jsoup calls head on entering each node, with its depth i, and the returned FilterResult
        // steers the traversal. The AtomicBoolean target gives the helper one flag that persists
        // across all nodes.
        return Element.c((AtomicBoolean) this.target, node, i);
    }

    @Override // com.google.android.material.canvas.CanvasCompat.CanvasOperation
    public void run(Canvas canvas) {
        // Id 20 runs the drawing operation for a MaskableFrameLayout target, and any other id
        // draws for a NavigationView target.
        switch (this.id) {
            case 20:
                MaskableFrameLayout.b((MaskableFrameLayout) this.target, canvas);
                return;
            default:
                NavigationView.a((NavigationView) this.target, canvas);
                return;
        }
    }

    @Override // androidx.media3.exoplayer.trackselection.DefaultTrackSelector.TrackInfo.Factory
    public List create(int i, TrackGroup trackGroup, int[] iArr) {
        // Builds the track info list for renderer index i, a track group and the per-format
        // support values in iArr, using the stored selector Parameters.
        return DefaultTrackSelector.a((DefaultTrackSelector.Parameters) this.target, i, trackGroup, iArr);
    }

    @Override // androidx.media3.exoplayer.trackselection.TrackSelectionUtil.AdaptiveTrackSelectionFactory
    public ExoTrackSelection createAdaptiveTrackSelection(ExoTrackSelection.Definition definition) {
        // Creates the selection for each adaptive definition through the stored
        // RandomTrackSelection.Factory.
        return RandomTrackSelection.Factory.a((RandomTrackSelection.Factory) this.target, definition);
    }
}
