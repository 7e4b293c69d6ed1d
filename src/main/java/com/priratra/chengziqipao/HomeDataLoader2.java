/*
 * Runs one of two coroutine bodies, chosen by stateIndex, which is fixed by whichever constructor
 * built the instance. Mode 0 refills two snapshot lists of book summaries from a BookListStore and
 * a SettingsStore. Mode 1 reads five MutableStates and publishes them as a BookstoreSnapshot in
 * BookListRow.banner. The four generic value fields hold lists and stores in mode 0 and states in
 * mode 1. invoke always builds a fresh copy through create and runs it, so the captured values
 * serve every launch.
 */
package com.priratra.chengziqipao;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.snapshots.SnapshotStateList;

import java.util.List;
import java.util.Map;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class HomeDataLoader2 extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public final Object firstValue;
    public final Object fourthValue;
    public final Object secondValue;
    /**
     * Holds 0 for the list refresh and 1 for the snapshot publish. create and invokeSuspend both
     * branch on it, so a new mode needs a case in each of them.
     */
    public final int stateIndex;
    public final Object thirdValue;
    /**
     * In mode 0 this is the page state compared with PageMain.INSTANCE. In mode 1 it holds the
     * HomeConfig state that becomes the snapshot's first argument.
     */
    public final MutableState configState;

    public HomeDataLoader2(SnapshotStateList<BookSummary> snapshotStateList, SnapshotStateList<BookSummary> snapshotStateList2, MutableState state, BookListStore bookListStore, SettingsStore settingsStore, Continuation continuation) {
        super(2, continuation);
        this.stateIndex = 0;
        this.firstValue = snapshotStateList;
        this.secondValue = snapshotStateList2;
        this.configState = state;
        this.thirdValue = bookListStore;
        this.fourthValue = settingsStore;
    }

    @Override
    public final Object invoke(CoroutineScope coroutineScope, Continuation<? super Unit> continuation) {
        switch (this.stateIndex) {
            case 0:
                // Both cases do the same thing. create copies the captured values into a new
                // instance of the same mode, and that instance then runs with Unit as its starting
                // result.
                return ((HomeDataLoader2) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
            default:
                return ((HomeDataLoader2) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
        }
    }

    @Override
    public final Object invokeSuspend(Object result) {
        switch (this.stateIndex) {
            case 0:
                ResultKt.throwOnFailure(result);
                // Both lists are refreshed only while configState holds the main page. Otherwise
                // they are left unchanged.
                if (this.configState.getValue() == PageMain.INSTANCE) {
                    SnapshotStateList<BookSummary> snapshotStateList = (SnapshotStateList) this.firstValue;
                    // Clearing before addAll replaces the contents instead of appending to them,
                    // so repeated runs don't duplicate entries.
                    snapshotStateList.clear();
                    snapshotStateList.addAll(BookCoverKt.loadSavedBooks((BookListStore) this.thirdValue, (SettingsStore) this.fourthValue));
                    SnapshotStateList<BookSummary> snapshotStateList2 = (SnapshotStateList) this.secondValue;
                    snapshotStateList2.clear();
                    snapshotStateList2.addAll(BookCoverKt.loadHistoryList((BookListStore) this.thirdValue, (SettingsStore) this.fourthValue));
                }
                return Unit.INSTANCE;
            default:
                ResultKt.throwOnFailure(result);
                // Each state's value is read when the coroutine runs, not when it was built. The
                // casts expect a HomeConfig, then a String, then three Maps.
                BookListRow.banner = new BookstoreSnapshot((HomeConfig) this.configState.getValue(), (String) ((MutableState) this.firstValue).getValue(), (Map) ((MutableState) this.secondValue).getValue(), (Map) ((MutableState) this.thirdValue).getValue(), (Map) ((MutableState) this.fourthValue).getValue());
                return Unit.INSTANCE;
        }
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        switch (this.stateIndex) {
            case 0:
                return new HomeDataLoader2((SnapshotStateList) this.firstValue, (SnapshotStateList) this.secondValue, this.configState, (BookListStore) this.thirdValue, (SettingsStore) this.fourthValue, continuation);
            default:
                // configState goes first because the mode 1 constructor stores its first argument
                // in that field.
                return new HomeDataLoader2(this.configState, (MutableState) this.firstValue, (MutableState) this.secondValue, (MutableState) this.thirdValue, (MutableState) this.fourthValue, continuation);
        }
    }

    public HomeDataLoader2(MutableState state, MutableState mutableState, MutableState mutableState2, MutableState mutableState3, MutableState mutableState4, Continuation continuation) {
        super(2, continuation);
        this.stateIndex = 1;
        this.configState = state;
        this.firstValue = mutableState;
        this.secondValue = mutableState2;
        this.thirdValue = mutableState3;
        this.fourthValue = mutableState4;
    }
}
