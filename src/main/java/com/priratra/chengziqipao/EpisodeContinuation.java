package com.priratra.chengziqipao;

public final class EpisodeContinuation extends o4.ContinuationImpl {
    public Episode episode;
    public Object result;
    public int resumeState;

    public EpisodeContinuation(m4.Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.resumeState |= Integer.MIN_VALUE;
        EpisodeService episodeService = EpisodeService.instance;
        return EpisodeService.resolveEpisode(null, this);
    }
}
