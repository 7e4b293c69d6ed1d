/*
 * Adapts a two-argument callback into a call of BookCoverKt.selectEpisode. It takes the clicked
 * BookSummary and Episode and forwards them together with ten captured MutableStates, an
 * AdManager, a CoroutineScope, an AppViewModel and a BookRepository. Whether a reward is required
 * is asked of the Detail at call time.
 */
package com.priratra.chengziqipao;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class ReaderActionLambda implements Function2 {
    public final Detail options;
    public final MutableState stateA;
    public final MutableState stateB;
    public final MutableState stateC;
    public final MutableState stateD;
    public final MutableState stateE;
    public final AdManager adManager;
    public final CoroutineScope scope;
    public final AppViewModel api;
    public final BookRepository repository;
    public final MutableState stateF;
    public final MutableState stateG;
    public final MutableState stateH;
    public final MutableState stateI;
    public final MutableState stateJ;
    /**
     * Set at construction. Both of its values run identical code.
     */
    public final int actionIndex;

    /**
     * The ten states reach selectEpisode in the order A through J, with the manager, scope, view
     * model and repository between E and F. Reordering these parameters changes which state
     * selectEpisode receives in each position.
     */
    public ReaderActionLambda(Detail detail, MutableState mutableState, MutableState mutableState2, MutableState mutableState3, MutableState mutableState4, MutableState mutableState5, AdManager adManager, CoroutineScope coroutineScope, AppViewModel navController, BookRepository bookRepository, MutableState mutableState6, MutableState mutableState7, MutableState mutableState8, MutableState mutableState9, MutableState mutableState10, int i) {
        this.actionIndex = i;
        this.options = detail;
        this.stateA = mutableState;
        this.stateB = mutableState2;
        this.stateC = mutableState3;
        this.stateD = mutableState4;
        this.stateE = mutableState5;
        this.adManager = adManager;
        this.scope = coroutineScope;
        this.api = navController;
        this.repository = bookRepository;
        this.stateF = mutableState6;
        this.stateG = mutableState7;
        this.stateH = mutableState8;
        this.stateI = mutableState9;
        this.stateJ = mutableState10;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = this.actionIndex;
        BookSummary summary = (BookSummary) obj;
        Episode episode = (Episode) obj2;
        switch (i) {
            case 0:
                // Throws a NullPointerException for a null summary before any state is passed on.
                summary.getClass();
                // Read on every call rather than cached, so the Detail's current answer becomes
                // the last argument.
                boolean zIsRequireReward = this.options.getRequireReward();
                BookCoverKt.selectEpisode(this.stateA, this.stateB, this.stateC, this.stateD, this.stateE, this.adManager, this.scope, this.api, this.repository, this.stateF, this.stateG, this.stateH, this.stateI, this.stateJ, summary, episode, zIsRequireReward);
                break;
            default:
                summary.getClass();
                boolean zIsRequireReward2 = this.options.getRequireReward();
                BookCoverKt.selectEpisode(this.stateA, this.stateB, this.stateC, this.stateD, this.stateE, this.adManager, this.scope, this.api, this.repository, this.stateF, this.stateG, this.stateH, this.stateI, this.stateJ, summary, episode, zIsRequireReward2);
                break;
        }
        // The result of selectEpisode is not used, and the callback always returns Unit.
        return Unit.INSTANCE;
    }
}
