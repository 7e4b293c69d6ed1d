/*
 * Holds every argument of one PlaybackScreen call and replays that call whenever the runtime
 * invokes it with a Composer, so the screen can be recomposed on its own. The constructor only
 * copies its seventeen parameters into fields, and invoke passes them back in the same order,
 * followed by the Composer and the two change-flag words.
 */
package com.priratra.chengziqipao;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class BookScreenLambda implements Function2 {
    public final boolean $isRead;
    public final boolean $isVip;
    /**
     * $listState holds the AppViewModel that the constructor receives as playbackController, and
     * it is handed to PlaybackScreen in that same position.
     */
    public final AppViewModel $listState;
    public final Function0 $onAddToShelf;
    public final Function1 $onBack;
    public final Function1 $onChapterSelected;
    public final Function0 $onDownload;
    public final Function0 $onPlayPreview;
    public final Function0 $onSeekBack;
    public final float $playbackSpeed;
    public final List $sessionChapters;
    public final Episode $sessionEpisode;
    public final BookSummary $this_PlaybackScreen;
    public final String $totalTime;
    /**
     * $$changed and $$changed1 are the caller's Compose change-flag words, kept as given so that
     * each replay can rebuild them.
     */
    public final int $$changed;
    public final int $$changed1;
    public final Function2 $content;

    public BookScreenLambda(BookSummary bookSummary, Episode episode, List list, boolean isVip, String str, boolean isRead, float f, AppViewModel playbackController, Function0 function0, Function0 function02, Function0 function03, Function1 function1, Function1 function12, Function0 function04, Function2 function2, int changed, int changed1) {
        this.$this_PlaybackScreen = bookSummary;
        this.$sessionEpisode = episode;
        this.$sessionChapters = list;
        this.$isVip = isVip;
        this.$totalTime = str;
        this.$isRead = isRead;
        this.$playbackSpeed = f;
        this.$listState = playbackController;
        this.$onPlayPreview = function0;
        this.$onSeekBack = function02;
        this.$onDownload = function03;
        this.$onChapterSelected = function1;
        this.$onBack = function12;
        this.$onAddToShelf = function04;
        this.$content = function2;
        this.$$changed = changed;
        this.$$changed1 = changed1;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer p0 = (Composer) obj;
        // The second invoke argument is not read. The lowest bit is ORed into the first flag word
        // before updateChangedFlags, while the second word goes through updateChangedFlags without
        // that bit.
        PlaybackScreenKtKt.PlaybackScreen(this.$this_PlaybackScreen, this.$sessionEpisode, this.$sessionChapters, this.$isVip, this.$totalTime, this.$isRead, this.$playbackSpeed, this.$listState, this.$onPlayPreview, this.$onSeekBack, this.$onDownload, this.$onChapterSelected, this.$onBack, this.$onAddToShelf, this.$content, p0, RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1), RecomposeScopeImplKt.updateChangedFlags(this.$$changed1));
        return Unit.INSTANCE;
    }
}
