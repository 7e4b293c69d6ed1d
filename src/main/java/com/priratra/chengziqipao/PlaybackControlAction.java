package com.priratra.chengziqipao;

import common.AdPlacementStore;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import okhttp3.OkHttpClient;

public final class PlaybackControlAction implements Function0 {
    public final int kind;
    public final PlayerState controller;

    public PlaybackControlAction(PlayerState playerState, int i) {
        this.kind = i;
        this.controller = playerState;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        int i = this.kind;
        Unit unit = Unit.INSTANCE;
        PlayerState playerState = this.controller;
        switch (i) {
            case 0:
                int max = Math.max(0, playerState.episodeIndex - 1);
                OkHttpClient okHttpClient = EpisodeUrlResolver.client;
                PlayerHolder.instance.selectEpisode(max);
                return unit;
            case 1:
                if (playerState.playing) {
                    OkHttpClient okHttpClient2 = EpisodeUrlResolver.client;
                    PlayerHolder.instance.pause();
                    return unit;
                }
                OkHttpClient okHttpClient3 = EpisodeUrlResolver.client;
                PlayerHolder.instance.play();
                return unit;
            case 2:
                int min = Math.min(AdPlacementStore.lastIndex(playerState.episodes), playerState.episodeIndex + 1);
                OkHttpClient okHttpClient4 = EpisodeUrlResolver.client;
                PlayerHolder.instance.selectEpisode(min);
                return unit;
            default:
                if (playerState.playing) {
                    OkHttpClient okHttpClient5 = EpisodeUrlResolver.client;
                    PlayerHolder.instance.pause();
                    return unit;
                }
                OkHttpClient okHttpClient6 = EpisodeUrlResolver.client;
                PlayerHolder.instance.play();
                return unit;
        }
    }
}
