package androidx.compose.animation.core;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.Updater;
import androidx.compose.ui.node.ComposeUiNode;
import androidx.compose.ui.platform.InspectorInfo;
import androidx.compose.ui.platform.ValueElementSequence;
import androidx.compose.ui.text.TextStyle;
import androidx.compose.ui.unit.Dp;
import androidx.compose.ui.util.ListUtilsKt;

import common.EndOfInputException;

import kotlin.jvm.functions.Function2;

/**
 * Shared helper methods for compose-related code.
 */
public abstract class c {

    // --- Composer-based instrumentation ---

    /**
     * Invokes a Function2<Composer, Int, Unit>, then endNode() and endReplaceGroup().
     */
    public static void x(Composer composer, int changed, Function2 block) {
        block.invoke(composer, changed);
        composer.endNode();
        composer.endReplaceGroup();
    }

    /**
     * Unwraps composer block invocation and endNode, returns isTraceInProgress().
     */
    public static boolean z(Composer composer, int changed, Function2 block) {
        block.invoke(composer, changed);
        composer.endNode();
        return ComposerKt.isTraceInProgress();
    }

    /** Reports a compose runtime error; returns an exception for the caller to throw. */
    public static EndOfInputException D(String message) {
        ComposerKt.composeRuntimeError(message);
        return new EndOfInputException();
    }

    /** Reports an immediate compose runtime error with a numeric suffix. */
    public static void w(int value, String prefix) {
        ComposerKt.composeImmediateRuntimeError(prefix + value);
    }

    /** Invokes a Function2 body with (Composer, Int) args and returns isTraceInProgress(). */
    public static boolean C(Composer composer, int changed, Function2 block) {
        block.invoke(composer, changed);
        return ComposerKt.isTraceInProgress();
    }

    /** Chains setCompositeKeyHash and reconciles on a ComposeUiNode.Companion. */
    public static Function2 v(ComposeUiNode.Companion nodeCompanion, Composer composer, Integer key, Composer composer2) {
        Updater.set_impl_2(composer, key, nodeCompanion.getSetCompositeKeyHash());
        Updater.reconcile_impl(composer2, nodeCompanion.getApplyOnDeactivatedNodeAssertion());
        return nodeCompanion.getSetModifier();
    }

    // --- String-building helpers ---

    public static String m(int firstInt, int secondInt, String prefix, String name) {
        StringBuilder sb = new StringBuilder(prefix);
        return sb.append(firstInt).append(name).append(secondInt).toString();
    }

    public static StringBuilder u(String s) {
        return new StringBuilder().append(s);
    }

    /** "builder.append(float).append(String).toString()" */
    public static String t(StringBuilder builder, String s, float value) {
        builder.append(value);
        return builder.append(s).toString();
    }

    /** "builder.append(String).append(char).toString()" */
    public static String s(StringBuilder builder, String s, char c) {
        builder.append(s);
        return builder.append(c).toString();
    }

    /** "builder.append(Object).append(char).toString()" */
    public static String r(StringBuilder builder, Object obj, char c) {
        builder.append(obj);
        return builder.append(c).toString();
    }

    /** s1 + s2 + s3 */
    public static String q(String s1, String s2, String s3) {
        return s1 + s2 + s3;
    }

    /** prefix + int + char via StringBuilder */
    public static String p(String s, int value, char c) {
        return new StringBuilder(s).append(value).append(c).toString();
    }

    /** prefix + long via StringBuilder */
    public static String o(long value, String s) {
        return new StringBuilder(s).append(value).toString();
    }

    /** prefix + int + suffix via StringBuilder */
    public static String n(int value, String prefix, String suffix) {
        return new StringBuilder(prefix).append(value).append(suffix).toString();
    }

    /** Appends Dp.toString(dp), then the string. */
    public static void y(StringBuilder builder, String s, float dp) {
        builder.append(Dp.toString_impl(dp));
        builder.append(s);
    }

    // --- Divide remaining space ---

    /** "(maxWidth - placeable.getWidth()) / divisor" */
    public static int A(int totalWidth, androidx.compose.ui.layout.Placeable placeable, int divisor) {
        return (totalWidth - placeable.getWidth()) / divisor;
    }

    /** "(maxHeight - placeable.getHeight()) / divisor" */
    public static int f(int totalHeight, androidx.compose.ui.layout.Placeable placeable, int divisor) {
        return (totalHeight - placeable.getHeight()) / divisor;
    }

    // --- Hashing with seed ---

    /** Dp.hashCode(dp) + seed multiplied by factor. */
    public static int c(float dp, int seed, int factor) {
        int hash = Dp.hashCode_impl(dp);
        return (hash + seed) * factor;
    }

    /** (hashCode + seed) * factor */
    public static int d(int value, int seed, int factor) {
        int hash = Integer.hashCode(value);
        return (hash + seed) * factor;
    }

    /** String.hashCode() + seed multiplied by factor */
    public static int e(int seed, int factor, String s) {
        return (s.hashCode() + seed) * factor;
    }

    // --- Text selection ---

    /** getState().resetCachedX(); return getText().length(); */
    public static int g(androidx.compose.foundation.text.selection.BaseTextPreparedSelection bts) {
        bts.getState().resetCachedX();
        return bts.getText$foundation().length();
    }

    // --- Measurable measure + accumulate ---

    /** list.add(measurable.measure_BRTryo0(constraints)); return width + w. */
    public static int h(androidx.compose.ui.layout.Measurable m, long constraints, java.util.ArrayList list, int width, int w) {
        androidx.compose.ui.layout.Placeable p = m.measure_BRTryo0(constraints);
        list.add(p);
        return width + w;
    }

    // --- InspectorInfo helpers ---

    /** props.set(key, Dp.box(dp)); return info.getProperties(); */
    public static ValueElementSequence j(float dp, ValueElementSequence props, String key, InspectorInfo info) {
        Dp boxed = Dp.box_impl(dp);
        props.set(key, boxed);
        return info.getProperties();
    }

    /** props.set(key, boolean); return info.getProperties(); */
    public static ValueElementSequence k(boolean value, ValueElementSequence props, String key, InspectorInfo info) {
        props.set(key, Boolean.valueOf(value));
        return info.getProperties();
    }

    // --- Hash text style ---

    /** (TextStyle.hashCode() + seed) * factor */
    public static int i(TextStyle ts, int seed, int factor) {
        return (ts.hashCode() + seed) * factor;
    }

    // --- Throw helpers ---

    /** ListUtilsKt.throwNoSuchElementException(msg); return new EndOfInputException() */
    public static EndOfInputException B(String message) {
        ListUtilsKt.throwNoSuchElementException(message);
        return new EndOfInputException();
    }

    /** InlineClassHelperKt.throwIllegalArgumentExceptionForNullCheck(msg) */
    public static EndOfInputException l(String name) {
        androidx.compose.foundation.internal.InlineClassHelperKt.throwIllegalArgumentExceptionForNullCheck(name);
        return new EndOfInputException();
    }

    // --- Division helpers ---

    /** double: (c - a*b) / e */
    public static double a(double a, double b, double c, double e) {
        return (c - a*b) / e;
    }

    /** float: (c - a*b) / d */
    public static float b(float a, float b, float c, float d) {
        return (c - a*b) / d;
    }

}
