/*
 * Acts as a single two-argument function for saving text and style values, with the target chosen
 * by the kind fixed at construction. invoke casts the first argument to SaverScope and the second
 * to the type the chosen case expects, then returns that saver's result. Kinds 0 to 23 go to
 * SaversKt, kinds 24 to 28 go to Savers_androidKt, and any other kind saves a TextFieldValue.
 */
package androidx.compose.ui.text;

import androidx.compose.runtime.saveable.SaverScope;
import androidx.compose.ui.geometry.Offset;
import androidx.compose.ui.graphics.Shadow;
import androidx.compose.ui.text.font.FontStyle;
import androidx.compose.ui.text.font.FontSynthesis;
import androidx.compose.ui.text.input.TextFieldValue;
import androidx.compose.ui.text.intl.Locale;
import androidx.compose.ui.text.intl.LocaleList;
import androidx.compose.ui.text.style.Hyphens;
import androidx.compose.ui.text.style.LineBreak;
import androidx.compose.ui.text.style.LineHeightStyle;
import androidx.compose.ui.text.style.TextAlign;
import androidx.compose.ui.text.style.TextDirection;
import androidx.compose.ui.text.style.TextMotion;
import androidx.compose.ui.unit.TextUnit;
import androidx.compose.ui.unit.TextUnitType;

import java.util.List;

import kotlin.jvm.functions.Function2;

public final class d implements Function2 {
    /**
     * Kind selector, set once in the constructor; it must match the value type callers pass, since
     * each case casts value to its own type.
     */
    public final int b;

    public d(int kind) {
        this.b = kind;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object value) {
        switch (this.b) {
            case 0:
                // A value whose type does not match the case fails with ClassCastException before
                // the saver runs; a null value passes the cast unchanged.
                return SaversKt.g0((SaverScope) obj, (List) value);
            case 1:
                return SaversKt.X((SaverScope) obj, (TextRange) value);
            case 2:
                return SaversKt.v((SaverScope) obj, (Shadow) value);
            case 3:
                return SaversKt.C((SaverScope) obj, (TextAlign) value);
            case 4:
                return SaversKt.h0((SaverScope) obj, (TextDirection) value);
            case 5:
                return SaversKt.c((SaverScope) obj, (Hyphens) value);
            case 6:
                return SaversKt.m((SaverScope) obj, (FontStyle) value);
            case 7:
                return SaversKt.i((SaverScope) obj, (FontSynthesis) value);
            case 8:
                return SaversKt.N((SaverScope) obj, (TextUnit) value);
            case 9:
                return SaversKt.t((SaverScope) obj, (LinkAnnotation.Clickable) value);
            case 10:
                return SaversKt.u((SaverScope) obj, (TextUnitType) value);
            case 11:
                return SaversKt.K((SaverScope) obj, (Offset) value);
            case 12:
                return SaversKt.Q((SaverScope) obj, (AnnotatedString.Range) value);
            case 13:
                return SaversKt.M((SaverScope) obj, (LocaleList) value);
            case 14:
                return SaversKt.a0((SaverScope) obj, (Locale) value);
            case 15:
                return SaversKt.l((SaverScope) obj, (LineHeightStyle) value);
            case 16:
                return SaversKt.O((SaverScope) obj, (LineHeightStyle.Alignment) value);
            case 17:
                return SaversKt.R((SaverScope) obj, (LineHeightStyle.Trim) value);
            case 18:
                return SaversKt.V((SaverScope) obj, (LineHeightStyle.Mode) value);
            case 19:
                return SaversKt.r((SaverScope) obj, (VerbatimTtsAnnotation) value);
            case 20:
                return SaversKt.e0((SaverScope) obj, (ParagraphStyle) value);
            case 21:
                return SaversKt.H((SaverScope) obj, (UrlAnnotation) value);
            case 22:
                return SaversKt.j((SaverScope) obj, (SpanStyle) value);
            case 23:
                return SaversKt.s((SaverScope) obj, (TextLinkStyles) value);
            // Kinds 24 to 28 handle platform paragraph, emoji, line break and text motion values
            // through Savers_androidKt rather than SaversKt.
            case 24:
                return Savers_androidKt.d((SaverScope) obj, (PlatformParagraphStyle) value);
            case 25:
                return Savers_androidKt.i((SaverScope) obj, (EmojiSupportMatch) value);
            case 26:
                return Savers_androidKt.g((SaverScope) obj, (LineBreak) value);
            case 27:
                return Savers_androidKt.e((SaverScope) obj, (TextMotion) value);
            case 28:
                return Savers_androidKt.c((SaverScope) obj, (TextMotion.Linearity) value);
            // Every kind outside 0 to 28, including negatives, saves a TextFieldValue, so an
            // unexpected kind ends in a cast failure unless value is a TextFieldValue.
            default:
                return TextFieldValue.a((SaverScope) obj, (TextFieldValue) value);
        }
    }
}
