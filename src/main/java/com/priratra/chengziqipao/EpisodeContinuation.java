/*
 * Carries the episode of EpisodeService.resolveEpisode across a suspension. invokeSuspend records
 * the resumed value, sets the sign bit of resumeState and calls resolveEpisode again with this
 * object.
 */
package com.priratra.chengziqipao;

public final class EpisodeContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Episode episode;
    public Object result;
    public int resumeState;

    public EpisodeContinuation(kotlin.coroutines.Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.resumeState |= Integer.MIN_VALUE;
        EpisodeService episodeService = EpisodeService.INSTANCE;
        return EpisodeService.resolveEpisode(null, this);
    }
}
